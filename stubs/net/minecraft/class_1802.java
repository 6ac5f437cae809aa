// Stand-in for Minecraft's Items (class_1802): the vanilla items this mod names, registered under their minecraft ids.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air");
    /**
     * Grass_block, cobblestone, chest, hopper, dragon_head, the glass panes, repeater and the
     * other block-backed entries are made as plain items, not as block items (class_1747) as in
     * vanilla. So a block's asItem never finds them.
     */
    public static final class_1792 field_8270 = register("grass_block");
    public static final class_1792 field_20412 = register("cobblestone");
    public static final class_1792 field_8106 = register("chest");
    public static final class_1792 field_8466 = register("ender_chest");
    public static final class_1792 field_8239 = register("hopper");
    public static final class_1792 field_8077 = register("barrier");
    public static final class_1792 field_8840 = register("dragon_egg");
    public static final class_1792 field_8712 = register("dragon_head");
    public static final class_1792 field_8581 = register("lime_stained_glass_pane");
    public static final class_1792 field_8879 = register("red_stained_glass_pane");
    public static final class_1792 field_8703 = register("yellow_stained_glass_pane");
    public static final class_1792 field_8871 = register("gray_stained_glass_pane");
    public static final class_1792 field_8745 = register("leather");
    public static final class_1792 field_8620 = register("iron_ingot");
    public static final class_1792 field_8695 = register("gold_ingot");
    public static final class_1792 field_8477 = register("diamond");
    public static final class_1792 field_22021 = register("netherite_scrap");
    public static final class_1792 field_18138 = register("leather_horse_armor", 1);
    public static final class_1792 field_8371 = sword("iron_sword", 5.0);
    public static final class_1792 field_8802 = sword("diamond_sword", 6.0);
    public static final class_1792 field_22022 = sword("netherite_sword", 7.0);
    public static final class_1792 field_16998 = register("sweet_berries");
    public static final class_1792 field_8544 = register("cooked_chicken");
    public static final class_1792 field_8347 = register("cooked_mutton");
    public static final class_1792 field_8752 = register("cooked_rabbit");
    public static final class_1792 field_8373 = register("cooked_cod");
    public static final class_1792 field_8509 = register("cooked_salmon");
    public static final class_1792 field_8176 = register("cooked_beef");
    public static final class_1792 field_8261 = register("cooked_porkchop");
    public static final class_1792 field_8463 = register("golden_apple");
    public static final class_1792 field_8367 = register("enchanted_golden_apple");
    public static final class_1792 field_8308 = register("bread");
    public static final class_1792 field_8423 = register("cookie");
    public static final class_1792 field_8175 = register("saddle", 1);
    public static final class_1792 field_8137 = register("nether_star");
    public static final class_1792 field_8606 = register("bone");
    public static final class_1792 field_8287 = register("experience_bottle");
    public static final class_1792 field_8183 = register("blaze_powder");
    public static final class_1792 field_8814 = register("fire_charge");
    public static final class_1792 field_8634 = register("ender_pearl", 16);
    public static final class_1792 field_8449 = register("ender_eye");
    public static final class_1792 field_8288 = register("totem_of_undying", 1);
    public static final class_1792 field_8680 = register("spider_eye");
    public static final class_1792 field_38746 = register("echo_shard");
    public static final class_1792 field_39057 = register("goat_horn", 1);
    public static final class_1792 field_47315 = register("armadillo_scute");
    public static final class_1792 field_8360 = register("written_book", 16);
    public static final class_1792 field_8674 = register("writable_book", 1);
    public static final class_1792 field_8529 = register("book");
    public static final class_1792 field_8407 = register("paper");
    public static final class_1792 field_8107 = register("arrow");
    public static final class_1792 field_8448 = register("name_tag");
    public static final class_1792 field_8131 = register("lime_dye");
    public static final class_1792 field_8298 = register("gray_dye");
    public static final class_1792 field_8264 = register("red_dye");
    public static final class_1792 field_8073 = register("rabbit_foot");
    public static final class_1792 field_8153 = register("feather");
    public static final class_1792 field_8251 = register("compass");
    public static final class_1792 field_8557 = register("clock");
    public static final class_1792 field_8479 = register("sugar");
    public static final class_1792 field_8523 = register("iron_chestplate", 1);
    public static final class_1792 field_8485 = register("wolf_spawn_egg");
    public static final class_1792 field_8598 = register("glowstone_dust");
    public static final class_1792 field_8301 = register("dragon_breath");
    public static final class_1792 field_8713 = register("coal");
    public static final class_1792 field_8236 = register("repeater");
    public static final class_1792 field_8694 = register("stick");

    // The other vanilla swords, so #minecraft:swords holds them all.
    private static final class_1792 WOODEN_SWORD = sword("wooden_sword", 3.0);
    private static final class_1792 STONE_SWORD = sword("stone_sword", 4.0);
    private static final class_1792 GOLDEN_SWORD = sword("golden_sword", 3.0);
    private static final class_1792 COPPER_SWORD = sword("copper_sword", 4.0);

    private class_1802() {
    }

    private static class_1792 register(String path) {
        return register(path, 64);
    }

    private static class_1792 register(String path, int maxCount) {
        // Items made this way carry only a max stack size and their registry key. They lack
        // vanilla's other default components, such as food on the cooked meats and bread, or
        // durability on the iron chestplate.
        return register(path, new class_1792.class_1793().method_7889(maxCount));
    }

    private static class_1792 register(String path, class_1792.class_1793 settings) {
        class_2960 id = class_2960.method_60656(path);
        class_1792 item = new class_1792(settings.method_63686(class_5321.method_29179(class_7924.field_41197, id)));
        return class_2378.method_10230(class_7923.field_41178, id, item);
    }

    /** A sword: stack size 1, +damage attack damage in the main hand, tagged #minecraft:swords. */
    private static class_1792 sword(String path, double damage) {
        // Only the attack-damage modifier is set here. Vanilla swords also carry an attack-speed
        // modifier, along with tool and durability components.
        class_9285 modifiers = class_9285.field_49326.with(class_5134.field_23721,
                new class_1322(class_2960.method_60656("base_attack_damage"), damage, class_1322.class_1323.field_6328),
                class_1304.field_6173);
        class_1792 item = register(path, new class_1792.class_1793().method_7889(1).method_57349(class_9334.field_49636, modifiers));
        class_7923.field_41178.addToTag(class_3489.field_42611, item);
        return item;
    }
}
