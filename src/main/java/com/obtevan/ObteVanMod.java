/*
 * Mod entry point that wires up the rest of the Battle Fox content at startup. onInitialize
 * registers blocks, entities and items, starts the named-wolf teleport and progress managers and
 * the resource setup, marks the Polymer resource pack as required, then builds the creative tab.
 * Polydex integration starts only when that mod is loaded. registerCreativeTab runs after the
 * registrations because it reads ModItems and ModBlocks fields, both for its own tab and for the
 * entries it adds to four vanilla tabs.
 */
package com.obtevan;

import com.obtevan.block.ModBlocks;
import com.obtevan.compat.PolydexCompat;
import com.obtevan.entity.ModEntities;
import com.obtevan.entity.NamedWolfTeleportParity;
import com.obtevan.entity.wolf.NamedWolfProgressManager;
import com.obtevan.item.ModItems;
import com.obtevan.resource.ObteVanResourceSetup;

import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObteVanMod implements ModInitializer {
    public static final String MOD_ID = "obtevan";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Blocks are registered before items, and both before the creative tab code below, which
        // adds ModBlocks.PET_CEMETERY_ITEM and ModBlocks.FOX_DEN_ITEM next to ModItems entries.
        ModBlocks.register();
        ModEntities.register();
        ModItems.register();
        NamedWolfTeleportParity.init();
        NamedWolfProgressManager.init();
        ObteVanResourceSetup.init();

        // Mark the resource pack as required for clients
        PolymerResourcePackUtils.markAsRequired();

        // Register creative mode tab
        registerCreativeTab();

        // Polydex integration (optional)
        if (FabricLoader.getInstance().isModLoaded("polydex")) {
            // PolydexCompat is referenced only inside this branch, so the integration runs only
            // when the polydex mod is present.
            PolydexCompat.init();
            LOGGER.info("Polydex integration enabled!");
        }

        // Logged on every start, whether or not the Polydex branch ran.
        LOGGER.info("Battle Fox initialized!");
    }

    private void registerCreativeTab() {
        // The tab is keyed obtevan:main. The same registry key type is used below to look up the
        // vanilla tabs by their minecraft ids.
        class_5321<class_1761> key = class_5321.method_29179(class_7924.field_44688,
                class_2960.method_60655(MOD_ID, "main"));
        // The builder takes the "Battle Fox" title styled with 0xFF8800, an icon supplier that
        // makes a new FOX_BOND_CHARM stack on each call, and an entries callback that lists the
        // eleven items in the order they appear in the tab.
        class_1761 group = FabricItemGroup.builder()
                .method_47321(class_2561.method_43470("Battle Fox").method_27694(s -> s.method_36139(0xFF8800)))
                .method_47320(() -> new class_1799(ModItems.FOX_BOND_CHARM))
                .method_47317((params, output) -> {
                    output.method_45421(ModItems.FOX_BOND_CHARM);
                    output.method_45421(ModItems.FOX_COMMAND_WHISTLE);
                    output.method_45421(ModItems.FOX_GUIDE_BOOK);
                    output.method_45421(ModBlocks.PET_CEMETERY_ITEM);
                    output.method_45421(ModBlocks.FOX_DEN_ITEM);
                    output.method_45421(ModItems.FOX_LEATHER_ARMOR);
                    output.method_45421(ModItems.FOX_IRON_ARMOR);
                    output.method_45421(ModItems.FOX_DIAMOND_ARMOR);
                    output.method_45421(ModItems.FOX_NETHERITE_ARMOR);
                    output.method_45421(ModItems.TRAINING_TREAT);
                    output.method_45421(ModItems.BATTLE_RATIONS);
                })
                .method_47324();
        // Registers the finished tab under the obtevan:main key built above.
        class_2378.method_39197(class_7923.field_44687, key, group);

        // Also list the charm, whistle and guide book in the vanilla Tools tab
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688,
                class_2960.method_60656("tools_and_utilities"))).register(entries -> {
            // Each vanilla tab listener only adds entries, so these items stay in the Battle Fox
            // tab as well. method_60656 builds an id in the minecraft namespace, while the mod tab
            // used method_60655 with MOD_ID.
            entries.method_45421(ModItems.FOX_BOND_CHARM);
            entries.method_45421(ModItems.FOX_COMMAND_WHISTLE);
            entries.method_45421(ModItems.FOX_GUIDE_BOOK);
        });
        // Cemetery + Den in Functional Blocks so they're findable.
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688,
                class_2960.method_60656("functional_blocks"))).register(entries -> {
            entries.method_45421(ModBlocks.PET_CEMETERY_ITEM);
            entries.method_45421(ModBlocks.FOX_DEN_ITEM);
        });
        // Armor in vanilla Combat tab.
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688,
                class_2960.method_60656("combat"))).register(entries -> {
            // The four armour tiers are added in the same leather, iron, diamond, netherite order
            // used in the mod tab.
            entries.method_45421(ModItems.FOX_LEATHER_ARMOR);
            entries.method_45421(ModItems.FOX_IRON_ARMOR);
            entries.method_45421(ModItems.FOX_DIAMOND_ARMOR);
            entries.method_45421(ModItems.FOX_NETHERITE_ARMOR);
        });
        // Training Treat and Battle Rations in vanilla Food tab.
        ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688,
                class_2960.method_60656("food_and_drinks"))).register(entries -> {
            // The two consumables go to the vanilla food tab in the same order as in the mod tab.
            entries.method_45421(ModItems.TRAINING_TREAT);
            entries.method_45421(ModItems.BATTLE_RATIONS);
        });
    }
}
