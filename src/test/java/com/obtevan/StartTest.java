/*
 * Checks that Main.initializeMods registers the mod's content under the obtevan namespace: one
 * entity type with a default attribute, eleven items, four blocks, two entries in
 * class_7923.field_41181 and a mod item tab of eleven stacks. It also checks how many entries the
 * mod adds to four vanilla item tabs.
 */
package com.obtevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1761;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

/** J1 and J2: the mod is loaded from fabric.mod.json by the start and registers its content. */
class StartTest {
    /**
     * Builds an identifier in the obtevan namespace, so lookups below find only the mod's own
     * entries.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("obtevan", path);
    }

    /**
     * Counts the entries ItemGroupEvents.collectEntries returns for the tab key built from a
     * vanilla id such as tools_and_utilities.
     */
    private static int vanillaTabSize(String tab) {
        return ItemGroupEvents.collectEntries(
                class_5321.method_29179(class_7924.field_44688, class_2960.method_60656(tab))).size();
    }

    @Test
    void startRegistersTheBattleFoxContentAndTabs() {
        // Must run before the lookups, because the registry checks below rely on the content it
        // registers.
        Main.initializeMods();

        var fox = class_7923.field_41177.method_17966(id("battle_fox")).orElseThrow();
        // The fox's entity type must have a registered default attribute container that includes
        // class_5134.field_23716.
        assertTrue(FabricDefaultAttributeRegistry.get(fox).has(class_5134.field_23716));
        for (String item : List.of("fox_bond_charm", "fox_command_whistle", "fox_guide_book",
                "fox_leather_armor", "fox_iron_armor", "fox_diamond_armor", "fox_netherite_armor",
                "training_treat", "battle_rations", "pet_cemetery", "fox_den")) {
            assertTrue(class_7923.field_41178.method_17966(id(item)).isPresent(), item);
        }
        for (String block : List.of("pet_cemetery", "fox_grave", "fox_den", "fox_den_shell")) {
            assertTrue(class_7923.field_41175.method_17966(id(block)).isPresent(), block);
        }
        assertTrue(class_7923.field_41181.method_17966(id("pet_cemetery")).isPresent());
        assertTrue(class_7923.field_41181.method_17966(id("fox_grave")).isPresent());

        class_1761 tab = class_7923.field_44687.method_17966(id("main")).orElseThrow();
        assertEquals("Battle Fox", tab.getDisplayName().getString());
        // The mod's own tab must show exactly eleven stacks.
        assertEquals(11, tab.getDisplayStacks().size());
        // Expected counts per vanilla tab: 3, 2, 4 and 2.
        assertEquals(3, vanillaTabSize("tools_and_utilities"));
        assertEquals(2, vanillaTabSize("functional_blocks"));
        assertEquals(4, vanillaTabSize("combat"));
        assertEquals(2, vanillaTabSize("food_and_drinks"));
    }
}
