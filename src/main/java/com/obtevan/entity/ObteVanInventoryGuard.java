package com.obtevan.entity;

import com.obtevan.ObteVanMod;
import com.obtevan.item.FoxArmorTier;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Guards player armor slots across fox interactions so that ObteVan items cannot slip into or
 * out of them.
 */
public final class ObteVanInventoryGuard {

    private static final class_1304[] PLAYER_ARMOR_SLOTS = new class_1304[] {
        class_1304.field_6169,
        class_1304.field_6174,
        class_1304.field_6172,
        class_1304.field_6166
    };

    private ObteVanInventoryGuard() {
    }

    /**
     * Copies each stack so later changes to the equipped items do not alter the snapshot; order
     * follows PLAYER_ARMOR_SLOTS.
     */
    public static class_1799[] snapshotArmor(class_3222 player) {
        class_1799[] snapshot = new class_1799[PLAYER_ARMOR_SLOTS.length];
        for (int i = 0; i < PLAYER_ARMOR_SLOTS.length; i++) {
            snapshot[i] = player.method_6118(PLAYER_ARMOR_SLOTS[i]).method_7972();
        }
        return snapshot;
    }

    /**
     * Restore runs before the menu sync so the client receives the corrected armor.
     */
    public static void finish(class_3222 player, class_1799[] armorSnapshot, String context) {
        restoreUnexpectedArmorOverride(player, armorSnapshot, context);
        syncMenu(player);
    }

    public static void syncMenu(class_3222 player) {
        player.field_7512.method_7623();
        player.field_7512.method_34252();
    }

    // Puts back armor slots that changed to or from a ObteVan item during a fox interaction
    private static void restoreUnexpectedArmorOverride(class_3222 player, class_1799[] armorSnapshot, String context) {
        for (int i = 0; i < PLAYER_ARMOR_SLOTS.length; i++) {
            class_1304 slot = PLAYER_ARMOR_SLOTS[i];
            class_1799 before = armorSnapshot[i];
            class_1799 after = player.method_6118(slot);

            if (stacksEqual(before, after)) {
                continue;
            }

            // Changes that involve only non-ObteVan items on both sides are left in place.
            if (!isObteVanRelatedItem(before) && !isObteVanRelatedItem(after)) {
                continue;
            }

            player.method_5673(slot, before.method_7972());
            ObteVanMod.LOGGER.warn(
                "[ObteVan] Restored player armor slot {} after fox interaction ({}). player={}, before={}, after={}",
                slot.name(), context, player.method_7334().name(), itemId(before), itemId(after)
            );
        }
    }

    private static boolean stacksEqual(class_1799 a, class_1799 b) {
        // Count is compared explicitly alongside method_31577, so a stack that only grew or shrank
        // still counts as changed.
        return a.method_7947() == b.method_7947() && class_1799.method_31577(a, b);
    }

    private static boolean isObteVanRelatedItem(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }

        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        // Because && binds tighter than ||, any polymer fallback item counts even when its
        // registry id is outside the obtevan namespace.
        return id != null && "obtevan".equals(id.method_12836()) || FoxArmorTier.isPolymerFallbackItem(stack.method_7909());
    }

    private static String itemId(class_1799 stack) {
        if (stack.method_7960()) {
            return "minecraft:air";
        }
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return id == null ? "<unknown>" : id.toString();
    }
}
