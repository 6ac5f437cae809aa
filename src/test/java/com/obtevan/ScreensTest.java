/*
 * Drives the guide book and its sgui screens the way a player would: each test builds a floored
 * area and a player with TestWorld, then opens the roster by sneak-using the book. From there it
 * left-clicks screen slots or types anvil text and asserts on the foxes, the book's StoredFoxes
 * list and the messages sent. Every click goes through GuiHelpers.getCurrentGui, so a click that
 * opens, swaps or closes a screen is seen by the next helper call. Some roster labels change only
 * after TestWorld.tick(1), so tests tick before reading them.
 */
package com.obtevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtevan.entity.FoxCommandMode;
import com.obtevan.entity.FoxSpecialMove;
import com.obtevan.entity.FoxUpgradeType;
import com.obtevan.entity.ObteVan;
import com.obtevan.entity.wolf.NamedWolfProgressManager;
import com.obtevan.entity.wolf.WolfUpgradeType;
import com.obtevan.gui.FoxRenameGui;
import com.obtevan.gui.FoxRosterGui;
import com.obtevan.gui.FoxStatusGui;
import com.obtevan.gui.WolfRosterGui;
import com.obtevan.item.FoxArmorTier;
import com.obtevan.item.ModItems;

import eu.pb4.polymer.core.api.item.PolymerItemUtils;
import eu.pb4.sgui.GuiHelpers;
import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.gui.AnvilInputGui;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_10185;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1493;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_3895;
import net.minecraft.class_9279;
import net.minecraft.class_9302;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

import xyz.nucleoid.packettweaker.PacketContext;

/** J7, J19, J20, J21, J24: the guide book and the sgui screens, driven by slot clicks and typed text. */
class ScreensTest {
    private static final class_1268 MAIN = class_1268.field_5808;
    // roster: header row, then one row of 9 per fox from slot 9; status: fixed rows
    private static final int RECALL_ALL = 6, WOLVES = 7, PREV = 45, CLOSE = 49, NEXT = 53;
    /**
     * Offsets inside one fox's row on the roster: fox n on the page (from 0) starts at slot 9 + 9
     * * n, so 18 + SUMMON_OR_RELEASE = 24 is the second fox's summon or release button. Rows 9 to
     * 44 hold four foxes, and the bottom row from 45 carries the page controls.
     */
    private static final int PORTRAIT = 0, MODE = 2, STATS = 5, SUMMON_OR_RELEASE = 6, STORE = 7;
    /**
     * Fixed slot numbers on the status screen of a single fox; BACK shares slot 0 with the
     * roster's PORTRAIT offset but lives on the other screen.
     */
    private static final int BACK = 0, STATUS_MODE = 8, BITE = 9, SWORD = 18, SWORD_OFF = 19, SADDLE = 20,
            ARMOR = 21, ARMOR_OFF = 22, FLAME_POUNCE = 28, CYCLE_MOVE = 37;
    /** Screen index of hotbar slot 0 below a 54-slot chest screen. */
    private static final int HOTBAR = 54 + 27;

    // ── setup through the game's own paths ──

    private static void sneak(class_3222 player, boolean sneaking) {
        // Only the sixth constructor argument carries the sneak flag; every other input flag is
        // passed as false.
        player.setPlayerInput(new class_10185(false, false, false, false, false, sneaking, false));
    }

    /** Holds the guide book and sneak-uses it: the Fox Roster. */
    private static SimpleGui openRoster(class_3222 player) {
        // The stack is replaced only when the main-hand item is not already the guide book, so a
        // book whose data already holds stored foxes keeps that data across reopenings.
        if (player.method_5998(MAIN).method_7909() != ModItems.FOX_GUIDE_BOOK) {
            player.setStackInHand(MAIN, new class_1799(ModItems.FOX_GUIDE_BOOK));
        }
        // Sneaking is switched on just for the use call and back off straight after, so later
        // plain uses in the same test still open the written book rather than the roster.
        sneak(player, true);
        player.useItem(MAIN);
        sneak(player, false);
        return assertInstanceOf(FoxRosterGui.class, GuiHelpers.getCurrentGui(player));
    }

    /**
     * Left-clicks the current screen, then returns whatever screen is current afterwards: the same
     * gui, a new one the click opened, or null if the click closed it.
     */
    private static SimpleGui click(class_3222 player, int slot) {
        GuiHelpers.getCurrentGui(player).click(slot, ClickType.MOUSE_LEFT);
        return GuiHelpers.getCurrentGui(player);
    }

    private static String shownName(class_3222 player, int slot) {
        return GuiHelpers.getCurrentGui(player).getShown(slot).nameString();
    }

    private static class_2499 storedFoxes(class_3222 player) {
        // Reads the data component of the main-hand stack, giving class_9279.field_49302 as the
        // fallback argument, and takes its StoredFoxes list; callers hold the book in the main
        // hand.
        class_9279 data = player.method_5998(MAIN).method_58695(class_9334.field_49628, class_9279.field_49302);
        return data.method_57461().method_68569("StoredFoxes");
    }

    /**
     * Searches the text's style tree depth first, the root style before each sibling in turn, and
     * reports true as soon as any style passes the test.
     */
    private static boolean anyStyle(class_2561 text, Predicate<class_2583> test) {
        if (test.test(text.getStyle())) return true;
        return text.getSiblings().stream().anyMatch(t -> anyStyle(t, test));
    }

    // ── one test per job ──

    @Test
    void guideBookOpensTheWrittenBookAndSneakUseOpensTheRoster() {
        class_3222 p = TestWorld.player("BookReader", TestWorld.area());
        p.setStackInHand(MAIN, new class_1799(ModItems.FOX_GUIDE_BOOK));

        // A plain use, with no sneak, must be accepted, send exactly one class_3895 packet and
        // leave no sgui screen open.
        assertTrue(p.useItem(MAIN).isAccepted());
        assertEquals(List.of(new class_3895(MAIN)), p.field_13987.getSentPackets(class_3895.class));
        assertNull(GuiHelpers.getCurrentGui(p));
        // The item is checked as Polymer would send it to this player: its client item and the
        // pages component it carries, not the server-side stack.
        class_1799 shown = PolymerItemUtils.getPolymerItemStack(p.method_5998(MAIN), PacketContext.create(p));
        assertEquals(class_1802.field_8360, shown.method_7909());
        class_9302 book = shown.get(class_9334.field_49606);
        assertEquals(19, book.pages().size());
        List<class_2561> pages = book.pages().stream().map(f -> f.raw()).toList();
        // Page 0 must carry a click event of type class_2558.class_10605 somewhere in its sibling
        // tree, and page 2 a hover event of type class_2568.class_10613.
        assertTrue(anyStyle(pages.get(0), s -> s.getClickEvent() instanceof class_2558.class_10605));
        assertTrue(anyStyle(pages.get(2), s -> s.getHoverEvent() instanceof class_2568.class_10613));

        SimpleGui roster = openRoster(p);
        assertTrue(roster.getTitle().getString().endsWith("Fox Roster"));
        // Still one class_3895 packet after the sneak-use, so opening the roster sends no further
        // packet of that type.
        assertEquals(1, p.field_13987.getSentPackets(class_3895.class).size());
    }

    @Test
    void rosterSummonsRecallsStoresAndReleasesFoxes() {
        class_2338 at = TestWorld.area();
        class_3222 p = TestWorld.player("Roster", at);
        ObteVan near = TestWorld.bondFox(p, at.method_10069(2, 0, 0));
        ObteVan far = TestWorld.bondFox(p, at.method_10069(10, 0, 6));
        far.addFoxXp(80 + 110); // level 3, one upgrade point
        openRoster(p);

        // The second row belongs to the far fox, which is out in the world, so its button reads
        // Summon.
        assertEquals("▶ Summon", shownName(p, 18 + SUMMON_OR_RELEASE));
        click(p, 18 + SUMMON_OR_RELEASE);
        assertTrue(far.method_5858(p) <= 9.0);
        // Both foxes are put on opposite sides of the floor, 11.5 from its centre and inside its
        // 32-block span, so Recall All must move each one.
        near.method_5814(at.method_10263() - 11.5, 64, at.method_10260() + 0.5);
        far.method_5814(at.method_10263() + 11.5, 64, at.method_10260() + 0.5);
        click(p, RECALL_ALL);
        assertTrue(near.method_5858(p) <= 9.0 && far.method_5858(p) <= 9.0);

        // Storing the far fox removes it from the world, leaves near as the only active fox and
        // writes its level into the book; the button label turns to Release only after a tick.
        click(p, 18 + STORE);
        assertTrue(far.method_31481());
        assertEquals(List.of(near), ObteVan.getActiveFoxes(p.method_5667()));
        class_2487 stored = storedFoxes(p).method_68582(0);
        assertEquals(3, stored.method_68083("FoxLevel", 0));
        TestWorld.tick(1);
        assertEquals("▶ Release", shownName(p, 18 + SUMMON_OR_RELEASE));

        // Stored data that loads as another kind of entity keeps the fox in the book.
        class_1799 book = p.method_5998(MAIN);
        class_2487 bookTag = book.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
        class_2487 storedFox = bookTag.method_68569("StoredFoxes").method_68582(0);
        String foxId = storedFox.method_68564("id", "");
        // Changing the saved id makes the stored data load as another entity type, so the release
        // must fail and the entry must stay in the book.
        storedFox.method_10582("id", "minecraft:fox");
        book.method_57379(class_9334.field_49628, class_9279.method_57456(bookTag));
        click(p, 18 + SUMMON_OR_RELEASE);
        assertEquals("Failed to restore fox entity!", TestWorld.lastMessage(p));
        assertEquals(1, storedFoxes(p).size());
        storedFox.method_10582("id", foxId);
        book.method_57379(class_9334.field_49628, class_9279.method_57456(bookTag));

        // With the id restored, the release empties the list and brings back the same UUID with
        // its level 3 and one upgrade point.
        click(p, 18 + SUMMON_OR_RELEASE);
        assertEquals(0, storedFoxes(p).size());
        // Index 1 because the released fox is added after near, which stayed active throughout.
        ObteVan back = ObteVan.getActiveFoxes(p.method_5667()).get(1);
        assertEquals(far.method_5667(), back.method_5667());
        assertEquals(3, back.getFoxLevel());
        assertEquals(1, back.getUpgradePoints());
        assertTrue(back.method_5858(p) <= 8.0 && !back.method_31481());
        // Messages 2 to 6 must be the five roster results in click order, the failed restore
        // included.
        assertEquals(List.of("Your fox has been summoned to you.", "✦ Recalled 2!",
                "Your fox has been stored in the guide book.", "Failed to restore fox entity!",
                "Your fox has been released from the guide book."), p.getMessageStrings().subList(2, 7));
    }

    @Test
    void rosterCyclesModesTurnsPagesOpensStatsAndWolvesAndCloses() {
        class_2338 at = TestWorld.area();
        class_3222 p = TestWorld.player("Pager", at);
        for (int i = 0; i < 5; i++) TestWorld.bondFox(p, at.method_10069(2, 0, i));
        ObteVan first = ObteVan.getActiveFoxes(p.method_5667()).get(0);
        ObteVan fifth = ObteVan.getActiveFoxes(p.method_5667()).get(4);
        openRoster(p);

        // The mode button cycles the first fox's mode: the first click gives AGGRESSIVE and the
        // second gives STAND.
        click(p, 9 + MODE);
        assertEquals(FoxCommandMode.AGGRESSIVE, first.getCommandMode());
        click(p, 9 + MODE);
        assertEquals(FoxCommandMode.STAND, first.getCommandMode());
        // Choosing STAND records the fox's current method_24515 value as its guard point.
        assertEquals(first.method_24515(), first.getGuardPoint());

        // Slot 8 of the header row shows the page counter; five foxes at four per page give two
        // pages.
        assertEquals("Page 1 / 2", shownName(p, 8));
        click(p, NEXT);
        assertEquals("Page 2 / 2", shownName(p, 8));
        // Page 2 holds only the fifth fox at slot 9, so the second row's portrait is empty and
        // slot 9 + MODE now acts on the fifth fox.
        assertTrue(GuiHelpers.getCurrentGui(p).getShown(18 + PORTRAIT).isEmpty());
        click(p, 9 + MODE);
        assertEquals(FoxCommandMode.AGGRESSIVE, fifth.getCommandMode());
        click(p, PREV);
        assertEquals("Page 1 / 2", shownName(p, 8));

        // Stats opens the status screen of the first fox, whose mode slot shows STAND from the
        // clicks above.
        SimpleGui status = click(p, 9 + STATS);
        assertInstanceOf(FoxStatusGui.class, status);
        assertEquals(FoxCommandMode.STAND.displayName(), shownName(p, STATUS_MODE));
        assertInstanceOf(FoxRosterGui.class, click(p, BACK));
        assertInstanceOf(WolfRosterGui.class, click(p, WOLVES));
        assertInstanceOf(FoxRosterGui.class, click(p, BACK));

        SimpleGui roster = GuiHelpers.getCurrentGui(p);
        // Close leaves no current gui, marks the roster closed and puts the player's handler back
        // to playerScreenHandler.
        assertNull(click(p, CLOSE));
        assertFalse(roster.isOpen());
        assertSame(p.playerScreenHandler, p.field_7512);
    }

    @Test
    void renameScreenRenamesLiveAndStoredFoxesAndClearsNames() {
        class_2338 at = TestWorld.area();
        class_3222 p = TestWorld.player("Namer", at);
        ObteVan live = TestWorld.bondFox(p, at.method_10069(2, 0, 0));
        ObteVan kept = TestWorld.bondFox(p, at.method_10069(-2, 0, 0));
        openRoster(p);
        click(p, 18 + STORE);

        // Clicking a portrait opens the anvil rename screen for that fox; here slot 9 holds the
        // live fox, since the second fox was just stored.
        AnvilInputGui anvil = assertInstanceOf(FoxRenameGui.class, click(p, 9 + PORTRAIT));
        // Typing updates the confirm button in slot 2 at once, and the name is applied only when
        // slot 2 is clicked, which returns to the roster.
        anvil.typeInput("Rex");
        assertEquals("✔ Rename to: Rex", shownName(p, 2));
        assertInstanceOf(FoxRosterGui.class, click(p, 2));
        assertEquals("Rex", live.method_5797().getString());
        assertTrue(live.isCustomNameVisible());
        // The roster picks up the new name only after a server tick.
        TestWorld.tick(1);
        assertEquals("Rex", shownName(p, 9 + PORTRAIT));

        anvil = assertInstanceOf(FoxRenameGui.class, click(p, 18 + PORTRAIT));
        assertEquals("", anvil.getInput());
        anvil.typeInput("Ember");
        click(p, 2);
        // A stored fox is renamed inside the book data: its CustomName is saved as the JSON text
        // string, and the anvil starts empty for it.
        assertEquals("{\"text\":\"Ember\"}", storedFoxes(p).method_68582(0).method_68564("CustomName", ""));
        TestWorld.tick(1);
        assertEquals("Ember", shownName(p, 18 + PORTRAIT));

        anvil = assertInstanceOf(FoxRenameGui.class, click(p, 9 + PORTRAIT));
        assertEquals("Rex", anvil.getInput());
        // Empty input turns the confirm button into Clear Name, and confirming removes the live
        // fox's custom name.
        anvil.typeInput("");
        assertEquals("✖ Clear Name", shownName(p, 2));
        click(p, 2);
        assertFalse(live.method_16914());
        // Releasing the stored fox shows that the name written into the book comes back on the
        // entity.
        click(p, 18 + SUMMON_OR_RELEASE);
        ObteVan released = ObteVan.getActiveFoxes(p.method_5667()).get(1);
        assertEquals(kept.method_5667(), released.method_5667());
        assertEquals("Ember", released.method_5797().getString());
        // Each confirmed rename or clear sends exactly one action-bar message, in order.
        assertEquals(List.of("✔ Renamed to: Rex", "✔ Renamed to: Ember", "✔ Name cleared!"),
                p.getActionBarMessages().stream().map(class_2561::getString).toList());
    }

    @Test
    void statusScreenSpendsPointsAndPutsSwordAndArmorOnAndOffFromTheCursor() {
        class_2338 at = TestWorld.area();
        class_3222 p = TestWorld.player("Outfitter", at);
        ObteVan fox = TestWorld.bondFox(p, at.method_10069(2, 0, 0));
        fox.addFoxXp(2530); // level 12: 6 points
        openRoster(p);
        click(p, 9 + STATS);
        p.method_31548().setStack(1, new class_1799(class_1802.field_8802));
        p.method_31548().setStack(2, new class_1799(ModItems.FOX_IRON_ARMOR));
        p.method_31548().setStack(3, new class_1799(class_1802.field_8308));

        // Six points and six clicks, yet level 5 and one point left: one click spent nothing, and
        // the header in slot 4 then shows the singular label.
        for (int i = 0; i < 6; i++) click(p, BITE);
        assertEquals(5, fox.getUpgradeLevel(FoxUpgradeType.BITE));
        assertEquals(1, fox.getUpgradePoints());
        assertEquals("1 Upgrade Point", shownName(p, 4));

        // Clicking hotbar slot 1 below the screen lifts the item from inventory slot 1 onto the
        // cursor, and clicking SWORD hands it to the fox, leaving the cursor empty.
        click(p, HOTBAR + 1);
        click(p, SWORD);
        assertEquals(class_1802.field_8802, fox.getHeldSword().method_7909());
        assertTrue(p.field_7512.method_34255().method_7960());
        click(p, HOTBAR + 2);
        click(p, ARMOR);
        assertEquals(FoxArmorTier.IRON, fox.getArmorTier());
        assertTrue(p.method_31548().getStack(2).method_7960());

        click(p, HOTBAR + 3);
        click(p, SWORD);
        click(p, ARMOR);
        assertEquals(class_1802.field_8308, p.field_7512.method_34255().method_7909());
        assertEquals(class_1802.field_8802, fox.getHeldSword().method_7909());
        click(p, HOTBAR + 3);

        // The two removal buttons return the sword and the armor to inventory slots 1 and 2, where
        // they came from.
        click(p, SWORD_OFF);
        click(p, ARMOR_OFF);
        assertTrue(fox.getHeldSword().method_7960());
        assertNull(fox.getArmorTier());
        assertEquals(class_1802.field_8802, p.method_31548().getStack(1).method_7909());
        assertEquals(ModItems.FOX_IRON_ARMOR, p.method_31548().getStack(2).method_7909());

        click(p, STATUS_MODE);
        assertEquals(FoxCommandMode.AGGRESSIVE, fox.getCommandMode());
        // Only the sword actions, the two rejections and the mode change send action-bar messages;
        // putting armor on or off adds none.
        assertEquals(List.of("⚔ Sword equipped!", "✖ Only swords can be equipped!",
                "✖ Only Fox Armor can be equipped here!", "⚔ Sword removed!", "▶ Mode: Aggressive"),
                p.getActionBarMessages().stream().map(class_2561::getString).toList());
    }

    @Test
    void evolvedFoxStatusScreenTakesTheSaddleOffAndUpgradesAndCyclesSpecialMoves() {
        class_2338 at = TestWorld.area();
        class_3222 p = TestWorld.player("Evolver", at);
        ObteVan fox = TestWorld.bondFox(p, at.method_10069(2, 0, 0));
        fox.addFoxXp(39_200); // level 50
        p.setStackInHand(MAIN, new class_1799(class_1802.field_8367));
        p.interactEntity(fox, MAIN);
        fox.addFoxXp(1550 + 1580); // level 52: one evolution point
        p.setStackInHand(MAIN, new class_1799(class_1802.field_8175));
        p.interactEntity(fox, MAIN);
        assertTrue(fox.isEvolved() && fox.method_66672() && fox.getEvolutionPoints() == 1);
        openRoster(p);
        click(p, 9 + STATS);

        // Taking the saddle off gives the item that was used on the fox back to inventory slot 1.
        click(p, SADDLE);
        assertFalse(fox.method_66672());
        assertEquals(class_1802.field_8175, p.method_31548().getStack(1).method_7909());
        click(p, FLAME_POUNCE);
        // The second click finds no evolution point left, so the move stays at level 1.
        click(p, FLAME_POUNCE);
        assertEquals(1, fox.getSpecialMoveLevel(FoxSpecialMove.FLAME_POUNCE));
        assertEquals(0, fox.getEvolutionPoints());
        FoxSpecialMove before = fox.getActiveSpecialMove();
        click(p, CYCLE_MOVE);
        // Cycling moves the active special move to the next constant in declaration order; this
        // assumes the move before the click is not the last constant.
        assertEquals(FoxSpecialMove.values()[before.ordinal() + 1], fox.getActiveSpecialMove());
        assertEquals("Current: " + fox.getActiveSpecialMove().getDisplayName(),
                GuiHelpers.getCurrentGui(p).getShown(CYCLE_MOVE).loreStrings().get(0));
    }

    @Test
    void wolfRosterListsNamedWolvesSpendsPointsAndRecalls() {
        class_2338 at = TestWorld.area();
        class_3222 p = TestWorld.player("Packleader", at);
        class_1493 wolf = class_1299.WOLF.method_5883(TestWorld.overworld(), class_3730.field_16471);
        wolf.method_5814(at.method_10263() + 10.5, 64, at.method_10260() + 0.5);
        TestWorld.overworld().method_8649(wolf);
        wolf.setTamedBy(p);
        wolf.method_5665(class_2561.method_43470("Fang"));
        NamedWolfProgressManager.addXp(TestWorld.server(), wolf.method_5667(), 75 + 100); // level 2: one point
        openRoster(p);
        click(p, WOLVES);

        // On the wolf screen the first wolf's row starts at slot 9: name at 9, points at 11,
        // Vitality at 13 and recall at 16.
        assertEquals("🐺 Fang", shownName(p, 9));
        assertEquals("1 Upgrade Point", shownName(p, 11));
        float health = wolf.method_6063();
        // With one point, the second Vitality click spends nothing, so Vitality stays at 1 and the
        // method_6063 value rises by 2.0 only once.
        click(p, 13);
        click(p, 13);
        var progress = NamedWolfProgressManager.getProgress(TestWorld.server(), wolf.method_5667());
        assertEquals(1, progress.getUpgradeLevel(WolfUpgradeType.VITALITY));
        assertEquals(0, progress.getUpgradePoints());
        assertEquals(health + 2.0f, wolf.method_6063());
        assertEquals("Vitality 1/5", shownName(p, 13));

        // The wolf starts 10 blocks from the player, and the recall must bring it within the 9.0
        // bound.
        click(p, 16);
        assertTrue(wolf.method_5858(p) <= 9.0);
    }

    // ── rules the screens rest on ──

    @Test
    void releasingWithTheBookOnTheCursorKeepsTheFoxInTheBook() {
        class_2338 at = TestWorld.area();
        class_3222 p = TestWorld.player("Fumbler", at);
        TestWorld.bondFox(p, at.method_10069(2, 0, 0));
        openRoster(p);
        click(p, 9 + STORE);
        TestWorld.tick(1);

        // Hotbar slot 0 is the main hand, so this click moves the book onto the cursor before the
        // release is tried.
        click(p, HOTBAR); // the book leaves the hand for the cursor
        class_1799 book = p.field_7512.method_34255();
        // With no book in hand the release is refused: no fox comes out, and the cursor stack
        // keeps its one stored entry.
        click(p, 9 + SUMMON_OR_RELEASE);
        assertEquals(List.of(), ObteVan.getActiveFoxes(p.method_5667()));
        assertEquals(1, book.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461()
                .method_68569("StoredFoxes").size());
        assertEquals("Book not found in hand!", p.getMessageStrings().get(p.getMessageStrings().size() - 1));
        TestWorld.tick(1);
        // After a tick the header total reads 0: no fox is active, and the stored one is not
        // counted while the book is off the hand.
        assertEquals("Total: 0", shownName(p, 4));
    }

    @Test
    void renameTrimsCapsAndOnlyAppliesOnConfirm() {
        class_2338 at = TestWorld.area();
        class_3222 p = TestWorld.player("Scribe", at);
        ObteVan fox = TestWorld.bondFox(p, at.method_10069(2, 0, 0));
        openRoster(p);

        AnvilInputGui anvil = assertInstanceOf(FoxRenameGui.class, click(p, 9 + PORTRAIT));
        anvil.typeInput("Never Saved");
        // Closing the anvil without confirming must leave the fox unnamed and no screen current.
        p.closeScreen();
        assertFalse(fox.method_16914());
        assertNull(GuiHelpers.getCurrentGui(p));

        openRoster(p);
        anvil = assertInstanceOf(FoxRenameGui.class, click(p, 9 + PORTRAIT));
        // Leading spaces are trimmed before the name is capped, so 3 spaces and 40 letters become
        // exactly 32 letters.
        anvil.typeInput("   " + "A".repeat(40));
        click(p, 2);
        assertEquals("A".repeat(32), fox.method_5797().getString());

        anvil = assertInstanceOf(FoxRenameGui.class, click(p, 9 + PORTRAIT));
        // Input made only of spaces counts as empty after trimming, so it clears the name.
        anvil.typeInput("    ");
        assertEquals("✖ Clear Name", shownName(p, 2));
        click(p, 2);
        assertFalse(fox.method_16914());
    }

    @Test
    void statusScreenClosesWhenItsFoxDies() {
        class_2338 at = TestWorld.area();
        class_3222 p = TestWorld.player("Watcher", at);
        ObteVan fox = TestWorld.bondFox(p, at.method_10069(2, 0, 0));
        openRoster(p);
        SimpleGui status = click(p, 9 + STATS);

        // After this call on the fox and one server tick, its status screen must be closed and no
        // gui left current.
        fox.method_5768(TestWorld.overworld());
        TestWorld.tick(1);
        assertFalse(status.isOpen());
        assertNull(GuiHelpers.getCurrentGui(p));
    }
}
