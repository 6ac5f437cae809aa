/*
 * Builds the generated half of the resource pack: a listener registered in init writes the PNG
 * textures produced by ObteVanTextureGenerator into the pack under assets/obtevan/, along with
 * block and item model JSON, item definition JSON and a GUI font. Items and GUI icons follow a
 * fixed chain: items/<name>.json points at models/item/<name>.json, which points at
 * textures/item/<name>.png. itemModel and itemDefinition build the two JSON links from the same
 * name. The four Fox Den block models are written inline, and each points at its own
 * textures/block PNG. init must run before Polymer builds the pack, because nothing is written
 * until the listener fires.
 */
package com.obtevan.resource;

import com.obtevan.ObteVanMod;

import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;

import java.nio.charset.StandardCharsets;

/**
 * Simple resource pack setup for Battle Fox.
 */
public final class ObteVanResourceSetup {

    /**
     * Namespace put into every %s of the JSON templates below. It must equal the "obtevan" segment
     * hard-coded in the asset paths, or the model and texture references name files that are not
     * in the pack.
     */
    private static final String NS = "obtevan";

    /**
     * The class holds only static helpers, so no instances are created.
     */
    private ObteVanResourceSetup() {}

    public static void init() {
        // The textures are drawn and encoded inside this callback, so the generator runs when the
        // pack is built, not when init is called. builder.addData stores each byte array under the
        // given path in the pack.
        PolymerResourcePackUtils.RESOURCE_PACK_AFTER_INITIAL_CREATION_EVENT.register(builder -> {
            // ── Item textures ────────────────────────────────────────────
            String texBase = "assets/obtevan/textures/item/";
            // Each texture path must equal what itemModel() builds for the same name. For example,
            // "fox_bond_charm" becomes "obtevan:item/fox_bond_charm", which resolves to
            // textures/item/fox_bond_charm.png.
            builder.addData(texBase + "fox_bond_charm.png",
                    ObteVanTextureGenerator.generateBondCharmTexture());
            // Each item texture here follows the same rule: its file name without .png must match
            // a name passed to itemModel further down, or that model's layer0 reference finds no
            // image.
            builder.addData(texBase + "fox_command_whistle.png",
                    ObteVanTextureGenerator.generateCommandWhistleTexture());
            builder.addData(texBase + "fox_guide_book.png",
                    ObteVanTextureGenerator.generateGuideBookTexture());
            builder.addData(texBase + "pet_cemetery.png",
                    ObteVanTextureGenerator.generatePetCemeteryTexture());
            builder.addData(texBase + "fox_den.png",
                    ObteVanTextureGenerator.generateFoxDenTexture());

            // ── Armor textures ───────────────────────────────────────────
            builder.addData(texBase + "fox_leather_armor.png",
                    ObteVanTextureGenerator.generateFoxLeatherArmorTexture());
            builder.addData(texBase + "fox_iron_armor.png",
                    ObteVanTextureGenerator.generateFoxIronArmorTexture());
            builder.addData(texBase + "fox_diamond_armor.png",
                    ObteVanTextureGenerator.generateFoxDiamondArmorTexture());
            builder.addData(texBase + "fox_netherite_armor.png",
                    ObteVanTextureGenerator.generateFoxNetheriteArmorTexture());

            // ── Training Treat & Battle Rations textures ────────────────
            builder.addData(texBase + "training_treat.png",
                    ObteVanTextureGenerator.generateTrainingTreatTexture());
            builder.addData(texBase + "battle_rations.png",
                    ObteVanTextureGenerator.generateBattleRationsTexture());

            // ── Fox Den block textures ─────────────────────────────────────
            String blockTexBase = "assets/obtevan/textures/block/";
            // Block textures live under textures/block/ because the block models below refer to
            // them as "obtevan:block/<name>".
            builder.addData(blockTexBase + "fox_den_center.png",
                    ObteVanTextureGenerator.generateFoxDenCenterTexture());
            // Each Fox Den block texture has a matching block model JSON below whose "all"
            // reference carries the same name.
            builder.addData(blockTexBase + "fox_den_corner.png",
                    ObteVanTextureGenerator.generateFoxDenCornerTexture());
            builder.addData(blockTexBase + "fox_den_ns_edge.png",
                    ObteVanTextureGenerator.generateFoxDenNSEdgeTexture());
            builder.addData(blockTexBase + "fox_den_ew_edge.png",
                    ObteVanTextureGenerator.generateFoxDenEWEdgeTexture());

            // ── Block models ─────────────────────────────────────────────────
            String denCenterModel = """
                    {
                      "parent": "minecraft:block/cube_all",
                      "textures": {
                        "all": "obtevan:block/fox_den_center"
                      }
                    }
                    """;
            // cube_all puts the single "all" texture on all six faces, so each den part shows one
            // texture on every side. This file's id is obtevan:block/fox_den_center.
            builder.addData("assets/obtevan/models/block/fox_den_center.json",
                    denCenterModel.getBytes(StandardCharsets.UTF_8));

            String denCornerModel = """
                    {
                      "parent": "minecraft:block/cube_all",
                      "textures": {
                        "all": "obtevan:block/fox_den_corner"
                      }
                    }
                    """;
            // Same layout as the center model, but pointing at the corner texture; the two edge
            // models below differ only in name.
            builder.addData("assets/obtevan/models/block/fox_den_corner.json",
                    denCornerModel.getBytes(StandardCharsets.UTF_8));

            String denNSEdgeModel = """
                    {
                      "parent": "minecraft:block/cube_all",
                      "textures": {
                        "all": "obtevan:block/fox_den_ns_edge"
                      }
                    }
                    """;
            builder.addData("assets/obtevan/models/block/fox_den_ns_edge.json",
                    denNSEdgeModel.getBytes(StandardCharsets.UTF_8));

            String denEWEdgeModel = """
                    {
                      "parent": "minecraft:block/cube_all",
                      "textures": {
                        "all": "obtevan:block/fox_den_ew_edge"
                      }
                    }
                    """;
            builder.addData("assets/obtevan/models/block/fox_den_ew_edge.json",
                    denEWEdgeModel.getBytes(StandardCharsets.UTF_8));

            // ── Item models + definitions ───────────────────────────────────
            builder.addData("assets/obtevan/models/item/fox_bond_charm.json",
                    itemModel("fox_bond_charm").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/models/item/fox_command_whistle.json",
                    itemModel("fox_command_whistle").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/models/item/fox_guide_book.json",
                    itemModel("fox_guide_book").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/models/item/pet_cemetery.json",
                    itemModel("pet_cemetery").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/models/item/fox_den.json",
                    itemModel("fox_den").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/models/item/fox_leather_armor.json",
                    itemModel("fox_leather_armor").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/models/item/fox_iron_armor.json",
                    itemModel("fox_iron_armor").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/models/item/fox_diamond_armor.json",
                    itemModel("fox_diamond_armor").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/models/item/fox_netherite_armor.json",
                    itemModel("fox_netherite_armor").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/models/item/training_treat.json",
                    itemModel("training_treat").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/models/item/battle_rations.json",
                    itemModel("battle_rations").getBytes(StandardCharsets.UTF_8));

            // Item definitions live under assets/obtevan/items/ and are what an item model id such
            // as obtevan:fox_bond_charm resolves to. Each one names the model written above for
            // the same item, so renaming an item means changing its texture, model and definition
            // paths together.
            builder.addData("assets/obtevan/items/fox_bond_charm.json",
                    itemDefinition("fox_bond_charm").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/items/fox_command_whistle.json",
                    itemDefinition("fox_command_whistle").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/items/fox_guide_book.json",
                    itemDefinition("fox_guide_book").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/items/pet_cemetery.json",
                    itemDefinition("pet_cemetery").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/items/fox_den.json",
                    itemDefinition("fox_den").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/items/fox_leather_armor.json",
                    itemDefinition("fox_leather_armor").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/items/fox_iron_armor.json",
                    itemDefinition("fox_iron_armor").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/items/fox_diamond_armor.json",
                    itemDefinition("fox_diamond_armor").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/items/fox_netherite_armor.json",
                    itemDefinition("fox_netherite_armor").getBytes(StandardCharsets.UTF_8));
            // TrainingTreatItem.getPolymerItemModel returns obtevan:training_treat, which selects
            // this definition, which in turn selects models/item/training_treat.json and
            // training_treat.png.
            builder.addData("assets/obtevan/items/training_treat.json",
                    itemDefinition("training_treat").getBytes(StandardCharsets.UTF_8));
            builder.addData("assets/obtevan/items/battle_rations.json",
                    itemDefinition("battle_rations").getBytes(StandardCharsets.UTF_8));

            // ── GUI icon textures ───────────────────────────────────────────
            builder.addData(texBase + "gui_fox_portrait_t1.png",
                    ObteVanTextureGenerator.generateFoxPortraitTier1());
            builder.addData(texBase + "gui_fox_portrait_t2.png",
                    ObteVanTextureGenerator.generateFoxPortraitTier2());
            builder.addData(texBase + "gui_fox_portrait_t3.png",
                    ObteVanTextureGenerator.generateFoxPortraitTier3());
            builder.addData(texBase + "gui_fox_portrait_t4.png",
                    ObteVanTextureGenerator.generateFoxPortraitTier4());
            builder.addData(texBase + "gui_stat_bite.png",
                    ObteVanTextureGenerator.generateStatBite());
            builder.addData(texBase + "gui_stat_armor.png",
                    ObteVanTextureGenerator.generateStatArmor());
            builder.addData(texBase + "gui_stat_speed.png",
                    ObteVanTextureGenerator.generateStatSpeed());
            builder.addData(texBase + "gui_stat_leap.png",
                    ObteVanTextureGenerator.generateStatLeap());
            builder.addData(texBase + "gui_stat_recovery.png",
                    ObteVanTextureGenerator.generateStatRecovery());

            // GUI icon models + definitions
            String[] guiIcons = {
                    "gui_fox_portrait_t1", "gui_fox_portrait_t2",
                    "gui_fox_portrait_t3", "gui_fox_portrait_t4",
                    "gui_stat_bite", "gui_stat_armor", "gui_stat_speed",
                    "gui_stat_leap", "gui_stat_recovery"
            };
            // The GUI icons get their model and definition in one loop. Each name must also have a
            // PNG added above under textures/item/. For example, "gui_stat_bite" yields
            // models/item/gui_stat_bite.json and items/gui_stat_bite.json, with a layer0 of
            // obtevan:item/gui_stat_bite.
            for (String icon : guiIcons) {
                builder.addData("assets/obtevan/models/item/" + icon + ".json",
                        itemModel(icon).getBytes(StandardCharsets.UTF_8));
                builder.addData("assets/obtevan/items/" + icon + ".json",
                        itemDefinition(icon).getBytes(StandardCharsets.UTF_8));
            }

            // ── GUI backgrounds + font ──────────────────────────────────────
            builder.addData("assets/obtevan/textures/gui/roster_bg.png",
                    ObteVanTextureGenerator.generateRosterBackground());
            // These backgrounds go under textures/gui/ rather than textures/item/ because the
            // font's bitmap providers reference them as obtevan:gui/roster_bg.png and
            // obtevan:gui/status_bg.png.
            builder.addData("assets/obtevan/textures/gui/status_bg.png",
                    ObteVanTextureGenerator.generateStatusBackground());
            // The font id is obtevan:gui_font. Text styled with this font can draw the two
            // backgrounds as single characters and shift them with the negative space characters.
            builder.addData("assets/obtevan/font/gui_font.json",
                    guiFontJson().getBytes(StandardCharsets.UTF_8));

            ObteVanMod.LOGGER.info("Injected Battle Fox item textures + models into resource pack");
        });

        // Also adds the assets bundled with the mod under the obtevan id, alongside the generated
        // files above.
        PolymerResourcePackUtils.addModAssets("obtevan");
    }

    /**
     * The "%s" placeholders take NS, then the item name, giving a layer0 path of
     * "obtevan:item/<name>".
     */
    private static String itemModel(String name) {
        // item/generated renders the layer0 texture as a flat sprite, which is why each item
        // texture here is a single 2D image. formatted fills the placeholders by position, so the
        // argument order NS, then name, matters.
        return """
            {
              "parent": "minecraft:item/generated",
              "textures": {
                "layer0": "%s:item/%s"
              }
            }
            """.formatted(NS, name);
    }

    /**
     * The model reference "obtevan:item/<name>" resolves to models/item/<name>.json from
     * itemModel().
     */
    private static String itemDefinition(String name) {
        // "minecraft:model" is the plain definition type that shows one fixed model. For "fox_den"
        // this yields a definition whose model is obtevan:item/fox_den.
        return """
            {
              "model": {
                "type": "minecraft:model",
                "model": "%s:item/%s"
              }
            }
            """.formatted(NS, name);
    }

    // ─── GUI font providers ────────────────────────────────────────────
    // Codepoints:
    //   U+F801 .. U+F808  space advances: -1 -2 -4 -8 -16 -32 -64 -128
    //   U+EC00            roster background bitmap
    //   U+EC01            status background bitmap
    private static String guiFontJson() {
        return """
            {
              "providers": [
                {
                  "type": "space",
                  "advances": {
                    "\\uF801": -1,
                    "\\uF802": -2,
                    "\\uF803": -4,
                    "\\uF804": -8,
                    "\\uF805": -16,
                    "\\uF806": -32,
                    "\\uF807": -64,
                    "\\uF808": -128
                  }
                },
                {
                  "type": "bitmap",
                  "file": "%s:gui/roster_bg.png",
                  "ascent": 13,
                  "height": 256,
                  "chars": ["\\uEC00"]
                },
                {
                  "type": "bitmap",
                  "file": "%s:gui/status_bg.png",
                  "ascent": 13,
                  "height": 256,
                  "chars": ["\\uEC01"]
                }
              ]
            }
            """.formatted(NS, NS);
    }
}
