/*
 * Checks what a player without the mod receives: the generated resource pack, the vanilla items,
 * blocks and entity data substituted for mod content, and the hover lines built by Polydex.
 * builtPack reads the pack zip into a map from entry path to bytes. json and assertImage then
 * follow item, model and font references through that map down to PNG textures, each of which must
 * have at least one visible pixel. The view tests place blocks and bond foxes in TestWorld, then
 * ask the Polymer utilities what would be sent to that player's PacketContext.
 */
package com.obtevan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtevan.block.ModBlocks;
import com.obtevan.entity.FoxUpgradeType;
import com.obtevan.entity.ObteVan;

import eu.pb4.polydex.api.v1.hover.HoverDisplayBuilder;
import eu.pb4.polymer.core.api.block.PolymerBlockUtils;
import eu.pb4.polymer.core.api.entity.PolymerEntityUtils;
import eu.pb4.polymer.core.api.item.PolymerItemUtils;
import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;
import eu.pb4.polymer.virtualentity.api.attachment.EntityAttachment;
import eu.pb4.polymer.virtualentity.api.elements.TextDisplayElement;
import eu.pb4.sgui.GuiHelpers;
import eu.pb4.sgui.api.ClickType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2622;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4019;
import net.minecraft.class_7923;
import net.minecraft.class_8109;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

import xyz.nucleoid.packettweaker.PacketContext;

/** J3 (resource pack), J25 (what a vanilla client is shown) and J26 (Polydex hover lines). */
class ClientViewTest {
    /**
     * The first 11 names are items checked in the vanilla-client test; the rest are only checked
     * for their pack models and textures.
     */
    private static final List<String> ITEM_ICONS = List.of("fox_bond_charm", "fox_command_whistle",
            "fox_guide_book", "pet_cemetery", "fox_den", "fox_leather_armor", "fox_iron_armor",
            "fox_diamond_armor", "fox_netherite_armor", "training_treat", "battle_rations",
            "gui_fox_portrait_t1", "gui_fox_portrait_t2", "gui_fox_portrait_t3", "gui_fox_portrait_t4",
            "gui_stat_bite", "gui_stat_armor", "gui_stat_speed", "gui_stat_leap", "gui_stat_recovery");
    /**
     * Block models for the den's four tile shapes; each must name an "all" texture that exists in
     * the pack.
     */
    private static final List<String> DEN_PARTS = List.of("fox_den_center", "fox_den_corner",
            "fox_den_ns_edge", "fox_den_ew_edge");

    private static Map<String, byte[]> builtPack() throws Exception {
        // The server is obtained first because the pack is expected to exist once the server has
        // started.
        TestWorld.server();
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(PolymerResourcePackUtils.getMainPath()))) {
            // Every zip entry is read fully into memory, keyed by its path inside the zip.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) files.put(e.getName(), zip.readAllBytes());
        }
        return files;
    }

    private static JsonObject json(Map<String, byte[]> pack, String path) {
        // The path is also the failure message, so a missing file is named in the report.
        assertTrue(pack.containsKey(path), path);
        return JsonParser.parseString(new String(pack.get(path), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The texture a model/font names ("obtevan:item/x") is a PNG image in the pack. */
    private static void assertImage(Map<String, byte[]> pack, String textureId) throws Exception {
        // Turns an id like obtevan:item/x into assets/obtevan/textures/item/x.png by replacing the
        // single colon.
        String path = "assets/" + textureId.replace(":", "/textures/") + ".png";
        assertTrue(pack.containsKey(path), path);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(pack.get(path)));
        // ImageIO.read returns null for bytes it cannot decode, so this also catches a file that
        // is not an image.
        assertNotNull(image, path);
        boolean drawn = false;
        for (int x = 0; x < image.getWidth() && !drawn; x++) {
            // The top 8 bits of getRGB are alpha. The loops stop at the first pixel with non-zero
            // alpha, so a fully transparent image fails.
            for (int y = 0; y < image.getHeight() && !drawn; y++) drawn = (image.getRGB(x, y) >>> 24) != 0;
        }
        assertTrue(drawn, path + " is blank");
    }

    private static Object variantSent(List<class_2945.class_7834<?>> data) {
        // Picks the sent entry whose id equals that of class_4019.field_17949 and returns its
        // value, or null when no such entry was sent.
        int id = class_4019.field_17949.comp_2327();
        return data.stream().filter(d -> d.comp_1115() == id).map(class_2945.class_7834::comp_1117).findFirst().orElse(null);
    }

    private static void placeCemetery(class_3222 owner, class_2338 cemetery) {
        owner.setStackInHand(class_1268.field_5808, new class_1799(ModBlocks.PET_CEMETERY_ITEM));
        assertTrue(owner.placeBlock(cemetery, class_1268.field_5808));
    }

    /** Names the fox (as a name tag does) and lets it die; returns the grave made above the owner's cemetery. */
    private static class_2338 namedFoxDies(ObteVan fox, class_3222 owner, class_2338 cemetery, String name) {
        fox.method_5665(class_2561.method_43470(name));
        // After the lethal damage, one tick is given before the grave is looked for one block
        // above the cemetery.
        fox.method_64397(owner.method_51469(), new class_8109().generic(), 1000f);
        TestWorld.tick(1);
        class_2338 grave = cemetery.method_10084();
        assertEquals(ModBlocks.FOX_GRAVE, owner.method_51469().method_8320(grave).getBlock());
        return grave;
    }

    @Test
    void startBuildsTheResourcePackWithTheModAssetsAndGeneratedFiles() throws Exception {
        Map<String, byte[]> pack = builtPack();

        assertTrue(json(pack, "pack.mcmeta").getAsJsonObject("pack").has("pack_format"));
        try (InputStream lang = getClass().getResourceAsStream("/assets/obtevan/lang/en_us.json")) {
            // The lang file must be copied into the pack byte for byte.
            assertArrayEquals(lang.readAllBytes(), pack.get("assets/obtevan/lang/en_us.json"));
        }
        for (String name : ITEM_ICONS) {
            // Each item is followed from its item definition to its model and then to the model's
            // layer0 texture; a model id becomes a path by turning the colon into /models/.
            String model = json(pack, "assets/obtevan/items/" + name + ".json")
                    .getAsJsonObject("model").get("model").getAsString();
            String texture = json(pack, "assets/" + model.replace(":", "/models/") + ".json")
                    .getAsJsonObject("textures").get("layer0").getAsString();
            assertImage(pack, texture);
        }
        for (String part : DEN_PARTS) {
            assertImage(pack, json(pack, "assets/obtevan/models/block/" + part + ".json")
                    .getAsJsonObject("textures").get("all").getAsString());
        }
        List<String> bitmaps = new ArrayList<>();
        json(pack, "assets/obtevan/font/gui_font.json").getAsJsonArray("providers").forEach(p -> {
            if (p.getAsJsonObject().has("file")) bitmaps.add(p.getAsJsonObject().get("file").getAsString());
        });
        // Only providers with a file entry are bitmaps; the list must hold exactly these two, in
        // this order.
        assertEquals(List.of("obtevan:gui/roster_bg.png", "obtevan:gui/status_bg.png"), bitmaps);
        // The .png suffix is stripped because assertImage adds it back.
        for (String file : bitmaps) assertImage(pack, file.replace(".png", ""));
    }

    @Test
    void vanillaClientIsSentFallbackItemsAndVanillaBlocks() throws Exception {
        Map<String, byte[]> pack = builtPack();
        class_2338 at = TestWorld.area();
        class_3222 player = TestWorld.player("ViewItems", at);
        PacketContext context = PacketContext.create(player);

        for (String name : ITEM_ICONS.subList(0, 11)) {
            class_1792 item = class_7923.field_41178.get(class_2960.method_60655("obtevan", name));
            class_1799 sent = PolymerItemUtils.getPolymerItemStack(new class_1799(item, 3), context);
            // The stack sent must be of a minecraft-namespace item and keep the original count of
            // 3.
            assertEquals("minecraft", class_7923.field_41178.method_10221(sent.method_7909()).method_12836(), name);
            assertEquals(3, sent.method_7947());
            assertNotNull(sent.get(class_9334.field_50239), name);
            // The model the client is told to use is an item definition of the pack.
            String model = sent.get(class_9334.ITEM_MODEL).toString();
            // The item model named on the sent stack must resolve to an item definition in the
            // pack, by the same colon-to-path rule.
            assertTrue(pack.containsKey("assets/" + model.replace(":", "/items/") + ".json"), model);
        }

        player.setStackInHand(class_1268.field_5808, new class_1799(ModBlocks.PET_CEMETERY_ITEM));
        assertTrue(player.placeBlock(at, class_1268.field_5808));
        assertEquals(class_2246.field_10219.method_9564(), PolymerBlockUtils.sendBlock(player, at));
        player.setStackInHand(class_1268.field_5808, new class_1799(ModBlocks.FOX_DEN_ITEM));
        // The offset of 4 keeps the den's 3x3 footprint clear of the cemetery placed at at.
        assertTrue(player.placeBlock(at.method_10069(4, 0, 0), class_1268.field_5808));
        assertEquals(class_2246.field_10458.method_9564(), PolymerBlockUtils.sendBlock(player, at.method_10069(4, 0, 0)));
    }

    @Test
    void vanillaClientSeesAFoxSnowFromLevelTenLabelAndGraveSign() {
        class_2338 at = TestWorld.area();
        class_3222 owner = TestWorld.player("ViewFox", at);
        ObteVan fox = TestWorld.bondFox(owner, at.method_10069(0, 0, 2));
        PacketContext context = PacketContext.create(owner);

        assertEquals(class_1299.field_17943, PolymerEntityUtils.getClientEntityType(fox, context));
        assertEquals(class_4019.class_4039.field_17996.method_18317(),
                variantSent(PolymerEntityUtils.getClientTrackedData(fox, owner, true)));
        owner.setStackInHand(class_1268.field_5808, new class_1799(class_1802.field_8137, 9));
        // Nine uses of the held stack take the fox to level 10, where the sent variant must change
        // from the first value to the second.
        for (int i = 0; i < 9; i++) owner.interactEntity(fox, class_1268.field_5808);
        assertEquals(10, fox.getFoxLevel());
        assertEquals(class_4019.class_4039.field_17997.method_18317(),
                variantSent(PolymerEntityUtils.getClientTrackedData(fox, owner, true)));

        // No label until the ARMOR upgrade is taken in the Fox Status screen.
        TestWorld.tick(2);
        assertTrue(EntityAttachment.getAttachments(fox).isEmpty());
        owner.interactEntity(fox, class_1268.field_5808);
        // Clicks slot 10 of the screen the interaction opened; the assertion after it shows this
        // takes the ARMOR upgrade.
        GuiHelpers.getCurrentGui(owner).click(10, ClickType.MOUSE_LEFT);
        assertEquals(1, fox.getUpgradeLevel(FoxUpgradeType.ARMOR));
        TestWorld.tick(2);
        EntityAttachment label = EntityAttachment.getAttachments(fox).get(0);
        TextDisplayElement text = (TextDisplayElement) label.holder().getElements().get(0);
        String shown = text.getSentText().getString();
        assertTrue(shown.contains("Leather") && shown.contains("Lv.10"), shown);
        // The label follows the fox's health.
        fox.method_64397(owner.method_51469(), new class_8109().generic(), 5f);
        TestWorld.tick(20);
        shown = text.getSentText().getString();
        // Current health is rounded up and max health truncated, so a health of 14.6 with a
        // maximum of 20.0 must appear as 15/20.
        assertTrue(shown.contains((int) Math.ceil(fox.method_6032()) + "/" + (int) fox.method_6063()), shown);

        // The grave reaches the client as a standing sign with the fox's (shortened) name.
        placeCemetery(owner, at.method_10069(3, 0, 3));
        class_2338 grave = namedFoxDies(fox, owner, at.method_10069(3, 0, 3), "Sir Reginald Foxington");
        TestWorld.tick(20);
        // The fox's death must also destroy its label.
        assertTrue(label.isDestroyed());
        // Cleared so that the first block entity packet read below is the one sendBlock produced
        // for the grave.
        owner.field_13987.clearSentPackets();
        class_2680 sign = PolymerBlockUtils.sendBlock(owner, grave);
        assertEquals(class_2246.field_10121, sign.getBlock());
        assertEquals(0, sign.method_11654(class_2741.field_12532));
        class_2622 packet = owner.field_13987.getSentPackets(class_2622.class).get(0);
        assertEquals(grave, packet.getPos());
        var lines = ((class_2625) packet.getBlockEntity()).getFrontText();
        // The 22-character name is cut to its first 14 characters, "Sir Reginald F", plus an
        // ellipsis on the middle line.
        assertEquals("\u26b1|Sir Reginald F\u2026|R.I.P.", lines.getMessage(0).getString() + "|"
                + lines.getMessage(1).getString() + "|" + lines.getMessage(2).getString());
    }

    @Test
    void polydexHoverLinesForCemeteryAndGrave() {
        class_2338 at = TestWorld.area();
        class_3222 owner = TestWorld.player("Hoverer", at);
        class_3218 world = owner.method_51469();
        ObteVan fox = TestWorld.bondFox(owner, at.method_10069(0, 0, 2));
        class_2338 cemetery = at.method_10069(3, 0, 3);

        placeCemetery(owner, cemetery);
        // Before any fox has died the cemetery shows its owner and a waiting status.
        assertEquals(List.of("Pet Cemetery — Hoverer", "Status: Waiting"),
                HoverDisplayBuilder.build(owner, world, cemetery).stream().map(class_2561::getString).toList());

        class_2338 grave = namedFoxDies(fox, owner, cemetery, "Ember");
        assertEquals(List.of("Pet Cemetery — Hoverer", "Status: Grave Active ⚰"),
                HoverDisplayBuilder.build(owner, world, cemetery).stream().map(class_2561::getString).toList());
        // The grave line shows the fox's level, and the second line shows a bone count of 0 out of
        // 6.
        assertEquals(List.of("⚰ Ember's Grave — Lv.1", "Bones: 0/6 - Right-click with bone"),
                HoverDisplayBuilder.build(owner, world, grave).stream().map(class_2561::getString).toList());

        owner.setStackInHand(class_1268.field_5808, new class_1799(class_1802.field_8606, 6));
        for (int i = 0; i < 6; i++) owner.useItemOnBlock(grave, class_2350.UP, class_1268.field_5808);
        // After the sixth bone the second line changes from the bone count to the countdown.
        assertEquals("Resurrecting in 6m 0s (-1m per bone)",
                HoverDisplayBuilder.build(owner, world, grave).get(1).getString());
    }
}
