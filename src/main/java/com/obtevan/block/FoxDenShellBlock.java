package com.obtevan.block;

import eu.pb4.polymer.core.api.block.PolymerBlock;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_4970;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Non-pickupable 3x3 shell tile for Fox Den structures.
 *
 * <p>The {@link #ROCK_VARIANT} state selects which vanilla stand-in block the
 * client sees for this tile.
 *
 * <p>This block is not in the creative tab and should not be player-obtainable.
 * Breaking it forwards to the nearby {@link FoxDenBlock} center so the 3x3
 * structure stays coherent.
 */
public class FoxDenShellBlock extends class_2248 implements PolymerBlock {

    /** Variant index 0..2 — drives which client block the shell uses. */
    public static final class_2758 ROCK_VARIANT = class_2758.method_11867("variant", 0, 2);

    public FoxDenShellBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state uses variant 0, the corner look. tryAssemble sets the real variant for
        // each tile.
        method_9590(field_10647.method_11664().method_11657(ROCK_VARIANT, 0));
    }

    @Override
    public class_2680 getPolymerBlockState(class_2680 state, PacketContext context) {
        // Map the variant property to the corresponding vanilla block.
        return switch (state.method_11654(ROCK_VARIANT)) {
            // Variant 1 goes to the dx == 0 edges and 2 to the dz == 0 edges. Any other value,
            // including corner 0, falls to default.
            case 1 -> class_2246.field_10115.method_9564();
            case 2 -> class_2246.field_10340.method_9564();
            default -> class_2246.field_10445.method_9564();
        };
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // The property must be added here, or setting ROCK_VARIANT on this block's states fails.
        builder.method_11667(ROCK_VARIANT);
    }

    @Override
    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
        // If the Den center still exists when this shell is removed, tear down the full 3x3.
        if (!FoxDenBlock.isStructureCallbacksSuppressed()) {
            class_2338 corePos = FoxDenBlock.findNearbyCore(world, pos);
            if (corePos != null) {
                // The center drops as an item, so breaking any shell tile returns the den. The
                // center's own removal callback stays suppressed inside disassemble.
                FoxDenBlock.disassemble(world, corePos, null, true);
            }
        }
        super.method_66388(state, world, pos, moved);
    }
}
