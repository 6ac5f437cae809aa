/*
 * Creates and registers every item under the obtevan namespace as static final fields. The
 * registrations run once, in declaration order, when the class is first initialized. Each field
 * goes through registerItem, which builds the id and registry key and hands the key to a factory,
 * so the item settings carry the key before the item is constructed.
 */
package com.obtevan.item;

import com.obtevan.ObteVanMod;

import java.util.function.Function;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9334;

/**
 * Registers all Battle Fox items.
 *
 * The items are Polymer items, so vanilla clients see a vanilla fallback
 * item; clients with the resource pack see the custom models.
 */
public class ModItems {

    /**
     * For example, name "battle_rations" gives id obtevan:battle_rations and an item-registry key
     * with that id. The factory gets the key, and the object it returns is both registered and
     * returned.
     */
    private static class_1792 registerItem(String name,
                                           Function<class_5321<class_1792>, class_1792> factory) {
        class_2960 id = class_2960.method_60655("obtevan", name);
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id);
        // The value returned is the registered instance, so the static fields hold the same
        // objects as the registry.
        return class_2378.method_10230(class_7923.field_41178, id, factory.apply(key));
    }

    /**
     * Charm, treat and rations stack to 16; the whistle, guide book and armor stack to 1.
     */
    public static final class_1792 FOX_BOND_CHARM = registerItem(
            "fox_bond_charm",
            key -> new FoxBondCharmItem(
                    new class_1792.class_1793().method_63686(key).method_7889(16)
            )
    );

    public static final class_1792 FOX_COMMAND_WHISTLE = registerItem(
            "fox_command_whistle",
            key -> new FoxCommandWhistleItem(
                    new class_1792.class_1793().method_63686(key).method_7889(1)
            )
    );

    /**
     * The book content is built once, at class initialization, and is set as a component on the
     * item's default settings.
     */
    public static final class_1792 FOX_GUIDE_BOOK = registerItem(
            "fox_guide_book",
            key -> new FoxGuideBookItem(
                    new class_1792.class_1793().method_63686(key).method_7889(1)
                    .method_57349(class_9334.field_49606,
                            FoxGuideBookItem.bookContent())
            )
    );

    // ── Armor tiers ──────────────────────────────────────────────────────────

    public static final class_1792 FOX_LEATHER_ARMOR = registerItem(
            "fox_leather_armor",
            key -> new FoxArmorItem(new class_1792.class_1793().method_63686(key).method_7889(1), FoxArmorTier.LEATHER)
    );
    /**
     * FoxArmorTier.getArmorItem returns these four fields, so renaming or removing one breaks that
     * switch as well.
     */
    public static final class_1792 FOX_IRON_ARMOR = registerItem(
            "fox_iron_armor",
            key -> new FoxArmorItem(new class_1792.class_1793().method_63686(key).method_7889(1), FoxArmorTier.IRON)
    );
    public static final class_1792 FOX_DIAMOND_ARMOR = registerItem(
            "fox_diamond_armor",
            key -> new FoxArmorItem(new class_1792.class_1793().method_63686(key).method_7889(1), FoxArmorTier.DIAMOND)
    );
    public static final class_1792 FOX_NETHERITE_ARMOR = registerItem(
            "fox_netherite_armor",
            key -> new FoxArmorItem(new class_1792.class_1793().method_63686(key).method_7889(1), FoxArmorTier.NETHERITE)
    );

    // ── Tactical items ────────────────────────────────────────────────────────

    public static final class_1792 TRAINING_TREAT = registerItem(
            "training_treat",
            key -> new TrainingTreatItem(
                    new class_1792.class_1793().method_63686(key).method_7889(16)
            )
    );

    /**
     * A BattleRationsItem with its own settings; its heal, radius and cooldown are constants in
     * that class.
     */
    public static final class_1792 BATTLE_RATIONS = registerItem(
            "battle_rations",
            key -> new BattleRationsItem(
                    new class_1792.class_1793().method_63686(key).method_7889(16)
            )
    );

    /**
     * Call once at startup to force class loading and item registration.
     */
    public static void register() {
        // The body only logs. Calling it forces the class to initialize, and that runs every
        // registration above.
        ObteVanMod.LOGGER.info("Registered Battle Fox items.");
    }
}
