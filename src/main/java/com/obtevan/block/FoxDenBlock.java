package com.obtevan.block;

import eu.pb4.polymer.core.api.block.PolymerBlock;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * The Fox Den block.
 *
 * <h3>Multiblock pattern</h3>
 * This block is the center tile of a 3x3 "Fox Den" footprint.  The other
 * eight tiles use {@link FoxDenShellBlock}, which are not in the creative tab
 * and are shown to clients as vanilla stand-in blocks.
 *
 * <h3>Breaking behaviour</h3>
 * Breaking any tile of the 3x3 tears down the whole structure.
 */
public class FoxDenBlock extends class_2248 implements PolymerBlock {
    /**
     * Re-entrancy guard.  Writing or removing the structure's tiles fires their
     * state-replaced callbacks, which would otherwise start another assembly or
     * teardown. Suppressing the callbacks while assembling/disassembling
     * breaks that loop deterministically.
     */
    private static boolean structureCallbacksSuppressed = false;

    public FoxDenBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2680 getPolymerBlockState(class_2680 state, PacketContext context) {
        // Client sees a vanilla stand-in block.
        return class_2246.field_10458.method_9564();
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state,
                            @Nullable class_1309 placer, class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);
        // All structure work runs only on the server world.
        if (!(world instanceof class_3218)) return;

        if (tryAssemble(world, pos)) return;

        // No room for the 3x3 structure: remove silently and refund unless the
        // placer is in creative. Suppress our own state-replaced callback so we
        // don't accidentally tear down someone else's 3x3.
        structureCallbacksSuppressed = true;
        try {
            world.method_8650(pos, false);
        } finally {
            structureCallbacksSuppressed = false;
        }
        // The refund goes to the inventory first and is dropped at the player if it does not fit.
        // Creative placers get no refund but still see the message.
        if (placer instanceof class_3222 player) {
            if (!player.method_31549().field_7477) {
                class_1799 refund = new class_1799(ModBlocks.FOX_DEN_ITEM);
                if (!player.method_31548().method_7394(refund)) {
                    player.method_7328(refund, false);
                }
            }
            player.method_64398(class_2561.method_43470("Need a clear 3x3 area to place the Fox Den.")
                    .method_27692(class_124.field_1054));
        }
    }

    @Override
    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
        // Skipped while tryAssemble, disassemble or the failed-placement cleanup is writing, so
        // removing the center during those steps does not start another teardown.
        if (!isStructureCallbacksSuppressed()) {
            // Center removed — tear down the surrounding shell ring.
            disassemble(world, pos, null, false);
        }
        super.method_66388(state, world, pos, moved);
    }

    static boolean isStructureCallbacksSuppressed() {
        return structureCallbacksSuppressed;
    }

    /**
     * Fills the 8 surrounding tiles with {@link FoxDenShellBlock} if every tile
     * of the ring is replaceable. Returns false (and does nothing) if any of
     * the 8 tiles is not — the caller can then refund and place nothing.
     * Sets the re-entrancy flag so the shell placement doesn't re-trigger
     * disassemble() while we're writing.
     */
    static boolean tryAssemble(class_1937 world, class_2338 center) {
        // All eight ring tiles are checked before any is written, so a refused placement never
        // leaves a partial ring.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                class_2338 target = center.method_10069(dx, 0, dz);
                if (!world.method_8320(target).method_45474()) return false;
            }
        }
        // Suppressed while writing, so no state-replaced callback set off by these writes can
        // trigger a teardown.
        structureCallbacksSuppressed = true;
        try {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dz == 0) continue;
                    class_2338 target = center.method_10069(dx, 0, dz);
                    int variant = shellVariantFor(dx, dz);
                    class_2680 shellState = ModBlocks.FOX_DEN_SHELL.method_9564()
                            .method_11657(FoxDenShellBlock.ROCK_VARIANT, variant);
                    // Flag 3 both notifies neighbours and sends the change to clients.
                    world.method_8652(target, shellState, 3);
                }
            }
        } finally {
            structureCallbacksSuppressed = false;
        }
        return true;
    }

    /**
     * Removes any {@link FoxDenShellBlock} in the 8 surrounding tiles. Optionally
     * breaks the center block with drops if the center is still present at the time
     * of the call. Sets the re-entrancy flag for the duration.
     */
    static void disassemble(class_1937 world, class_2338 center,
                            @Nullable class_1657 breaker,
                            boolean dropCenter) {
        // A nested call during any structure write returns at once. This stops a shell removal,
        // which calls back into here, from recursing.
        if (isStructureCallbacksSuppressed()) return;
        structureCallbacksSuppressed = true;
        try {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    class_2338 target = center.method_10069(dx, 0, dz);
                    class_2680 targetState = world.method_8320(target);
                    // The center is broken with drops only when asked and only if it is still a
                    // Fox Den. The breaker may be null.
                    if (dx == 0 && dz == 0) {
                        if (dropCenter && targetState.method_27852(ModBlocks.FOX_DEN)) {
                            world.method_8651(target, true, breaker);
                        }
                    } else if (targetState.method_27852(ModBlocks.FOX_DEN_SHELL)) {
                        // Shells are removed without drops. Only tiles that are still shells are
                        // touched, so other blocks in the ring stay.
                        world.method_8650(target, false);
                    }
                }
            }
        } finally {
            structureCallbacksSuppressed = false;
        }
    }

    /**
     * Walks the 3x3 around {@code around} looking for a Fox Den center.
     * Returns null if none found — the shell block's break handler uses
     * this to find which Den owns the broken tile.
     */
    @Nullable
    static class_2338 findNearbyCore(class_1937 world, class_2338 around) {
        // All nine tiles are scanned, including the tile itself, and the first center found in
        // dx-then-dz order is returned.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                class_2338 candidate = around.method_10069(dx, 0, dz);
                if (world.method_8320(candidate).method_27852(ModBlocks.FOX_DEN)) return candidate;
            }
        }
        return null;
    }

    /**
     * Variant grid: corners → 0, N/S (dz edge) → 1, E/W (dx edge) → 2.
     */
    private static int shellVariantFor(int dx, int dz) {
        // For example, (-1,-1) is a corner and maps to 0, (0,1) maps to 1, and (1,0) maps to 2.
        if (Math.abs(dx) == 1 && Math.abs(dz) == 1) return 0;
        if (dx == 0) return 1; // N/S
        return 2;              // E/W
    }
}
