/*
 * Shows a paged chest screen listing the player's foxes: live ones owned by the player come first,
 * followed by fox records saved in the guide book found in the player's hands. scanFoxes rebuilds
 * both lists, and refreshAll redraws the header row, the four fox rows and the navigation row from
 * them. Click callbacks act on a fox or on the book, then set dirty so the next tick rescans. The
 * screen also rescans every 80 ticks on its own. Store and release move a fox between the world
 * and the book's StoredFoxes list, rewriting the book item each time.
 */
package com.obtevan.gui;

import com.obtevan.ObteVanConfig;
import com.obtevan.ObteVanMod;
import com.obtevan.entity.ObteVan;
import com.obtevan.entity.FoxCommandMode;
import com.obtevan.entity.FoxUpgradeType;
import com.obtevan.item.FoxGuideBookItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.layered.Layer;
import eu.pb4.sgui.api.gui.layered.LayeredGui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_11362;
import net.minecraft.class_11719;
import net.minecraft.class_12259;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_3917;
import net.minecraft.class_8942;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * Compact fox roster showing the player's alive foxes and the foxes stored in the guide book.
 * Uses custom portrait models in the portrait slots.
 */
public class FoxRosterGui extends LayeredGui {

    // ── Custom model resources ──
    private static final class_2960 MODEL_PORTRAIT_T1 =
            class_2960.method_60655("obtevan", "gui_fox_portrait_t1");
    /**
     * One portrait model per tier; foxPortrait uses the tier 1 model for tier 1 and for any tier
     * other than 2 or 3.
     */
    private static final class_2960 MODEL_PORTRAIT_T2 =
            class_2960.method_60655("obtevan", "gui_fox_portrait_t2");
    private static final class_2960 MODEL_PORTRAIT_T3 =
            class_2960.method_60655("obtevan", "gui_fox_portrait_t3");

    /**
     * BG_CHAR is drawn in GUI_FONT at the start of the title, ahead of the title text.
     */
    private static final String BG_CHAR         = "";
    private static final class_11719 GUI_FONT =
            new class_11719.class_11721(class_2960.method_60655("obtevan", "gui_font"));

    /**
     * Owner whose foxes are listed; every click message goes to this player and every teleport
     * moves foxes to them.
     */
    private final class_3222 player;
    /**
     * Hand the screen was opened from; resolveBookStack checks this hand first, and it is passed
     * on to each screen opened from here.
     */
    private final class_1268 bookHand;

    /**
     * Zero-based page index; refreshFoxList clamps it into range whenever the fox count shrinks.
     */
    private int page = 0;
    private static final int FOXES_PER_PAGE = 4;

    /**
     * Counts ticks since the screen opened; onTick uses it to rescan every 80 ticks.
     */
    private int     tickCounter    = 0;
    /**
     * Set by click callbacks so the next tick rescans and redraws instead of waiting for the
     * 80-tick cycle.
     */
    private boolean dirty          = false;

    /**
     * Live foxes, indexed before stored ones; both lists are cleared and refilled by every
     * scanFoxes call.
     */
    private final List<ObteVan> aliveFoxes  = new ArrayList<>();
    /**
     * Book entries in the order read from StoredFoxes; a position in this list is the storedIndex
     * passed to rename and release.
     */
    private final List<class_2487>  storedFoxes = new ArrayList<>();

    /**
     * Header (1x9), fox list (4x9) and navigation (1x9) layers, stacked at rows 0, 1 and 5.
     */
    private final Layer headerLayer;
    private final Layer foxListLayer;
    private final Layer navLayer;

    // ── Constructor ───────────────────────────────────────────────────────────

    public FoxRosterGui(class_3222 player, class_1268 bookHand) {
        // The false argument is passed on to LayeredGui's constructor unchanged.
        super(class_3917.field_17327, player, false);
        this.player   = player;
        this.bookHand = bookHand;

        // The title joins three parts: BG_CHAR styled with the custom font and colour 0xFFFFFF, an
        // empty formatted part, and "Fox Roster" with two formats.
        setTitle(class_2561.method_43473()
                .method_10852(class_2561.method_43470(BG_CHAR)
                        .method_27694(s -> s
                                .method_27704(GUI_FONT)
                                .method_36139(0xFFFFFF)))
                .method_10852(class_2561.method_43470("").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("Fox Roster")
                        .method_27695(class_124.field_1077, class_124.field_1067)));

        // Every one of the 54 slots first gets a tooltip-less filler element, so any slot a layer
        // leaves empty still shows filler.
        for (int i = 0; i < 54; i++)
            setSlot(i, new GuiElementBuilder(class_1802.field_8162).hideDefaultTooltip().build());

        // Four list rows match FOXES_PER_PAGE, so each fox takes one full row of nine slots.
        headerLayer  = new Layer(1, 9);
        foxListLayer = new Layer(4, 9);
        navLayer     = new Layer(1, 9);

        // The second argument is the layer's row, so the header sits on row 0, foxes on rows 1 to
        // 4 and navigation on row 5.
        addLayer(headerLayer,  0, 0);
        addLayer(foxListLayer, 0, 1);
        addLayer(navLayer,     0, 5);

        // The lists must be filled before the first draw, because every refresh method reads them.
        scanFoxes();
        refreshAll();
    }

    /**
     * Builds a fresh screen, which scans foxes in its constructor, and shows it to the player.
     */
    public static void open(class_3222 player, class_1268 hand) {
        new FoxRosterGui(player, hand).open();
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    @Override
    public void onTick() {
        // Rescans when a callback set dirty, or on every 80th tick otherwise; tick 80 and tick 160
        // refresh even with no clicks.
        tickCounter++;
        if (dirty || tickCounter % 80 == 0) {
            // The flag is cleared before scanning, so a callback that fires during the rescan
            // still gets its own pass on the next tick.
            dirty = false;
            scanFoxes();
            refreshAll();
        }
        super.onTick();
    }

    // ── Refresh ───────────────────────────────────────────────────────────────

    private void refreshAll() {
        // refreshFoxList clamps page before refreshNav runs, so the navigation buttons always use
        // an in-range page.
        refreshHeader();
        refreshFoxList();
        refreshNav();
    }

    // ── Header ────────────────────────────────────────────────────────────────

    private void refreshHeader() {
        // Clearing first removes buttons from the previous draw, such as Recall All once no fox is
        // alive.
        headerLayer.clearSlots();

        // Counts live and stored foxes together, the same total the pager divides into pages.
        int totalFoxes = aliveFoxes.size() + storedFoxes.size();

        var rosterIcon = new GuiElementBuilder(class_1802.field_8529)
                .setName(class_2561.method_43470("🦊 Fox Roster")
                        .method_27695(class_124.field_1065, class_124.field_1067))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(class_2561.method_43470(aliveFoxes.size() + " alive")
                        .method_27692(class_124.field_1060))
                .addLoreLine(class_2561.method_43470(storedFoxes.size() + " stored")
                        .method_27692(class_124.field_1054))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(class_2561.method_43470("Sneak + use book → this screen")
                        .method_27692(class_124.field_1063))
                .addLoreLine(class_2561.method_43470("Normal use → guide book")
                        .method_27692(class_124.field_1063))
                .hideDefaultTooltip();
        // The roster icon always glows.
        rosterIcon.glow();
        headerLayer.setSlot(0, rosterIcon);

        // The stack count shows the total clamped to 1..64: zero foxes shows 1 and 70 foxes shows
        // 64.
        headerLayer.setSlot(4, new GuiElementBuilder(class_1802.field_8287)
                .setName(class_2561.method_43470("Total: " + totalFoxes + "" + (totalFoxes != 1 ? "" : ""))
                        .method_27695(class_124.field_1060, class_124.field_1067))
                .setCount(Math.max(1, Math.min(totalFoxes, 64)))
                .hideDefaultTooltip());

        // Rounds up with a floor of one page; 9 foxes give ceil(9/4) = 3 pages, and 0 foxes still
        // give 1.
        int totalPages = Math.max(1, (int) Math.ceil(totalFoxes / (double) FOXES_PER_PAGE));
        headerLayer.setSlot(8, new GuiElementBuilder(class_1802.field_8407)
                .setName(class_2561.method_43470("Page " + (page + 1) + " / " + totalPages)
                        .method_27692(class_124.field_1075))
                .hideDefaultTooltip());

        // Recall All is only placed when at least one live fox was found.
        if (!aliveFoxes.isEmpty()) {
            headerLayer.setSlot(6, new GuiElementBuilder(class_1802.field_8634)
                    .setName(class_2561.method_43470("▶ Recall All")
                            .method_27695(class_124.field_1076, class_124.field_1067))
                    .addLoreLine(class_2561.method_43470("Teleport all alive foxes to you")
                            .method_27692(class_124.field_1080))
                    .hideDefaultTooltip()
                    .setCallback((idx, click, act, gui) -> {
                        // Walks the list from the last scan, skipping foxes that are dead,
                        // removed, or within the 9.0 threshold, and counts only foxes that were
                        // moved.
                        int recalled = 0;
                        for (ObteVan fox : aliveFoxes) {
                            if (fox.method_5805() && !fox.method_31481() && fox.method_5858(player) > 9.0) {
                                fox.safeTeleportToEntity(player);
                                recalled++;
                            }
                        }
                        if (recalled > 0) {
                            player.method_64398(class_2561.method_43470("✦ Recalled " + recalled + "" + (recalled != 1 ? "" : "") + "!")
                                    .method_27692(class_124.field_1076));
                        } else {
                            player.method_64398(class_2561.method_43470("All foxes are already nearby.")
                                    .method_27692(class_124.field_1080));
                        }
                        // Forces a rescan on the next tick so positions and the Nearby buttons
                        // update.
                        dirty = true;
                    }));
        }

        // Slot 7 switches screens: it closes this one, then opens WolfRosterGui with the same
        // player and hand.
        headerLayer.setSlot(7, new GuiElementBuilder(class_1802.field_8606)
                .setName(class_2561.method_43470("")
                        .method_27695(class_124.field_1075, class_124.field_1067))
                .addLoreLine(class_2561.method_43470("Open named wolf progression menu")
                        .method_27692(class_124.field_1080))
                .hideDefaultTooltip()
                .setCallback((idx, click, act, gui) -> {
                    close();
                    WolfRosterGui.open(player, bookHand);
                }));
    }

    // ── Fox list ──────────────────────────────────────────────────────────────

    private void refreshFoxList() {
        // Clamps page before indexing, because foxes may have been stored, released or lost since
        // the last draw.
        foxListLayer.clearSlots();

        int totalFoxes = aliveFoxes.size() + storedFoxes.size();
        int totalPages = Math.max(1, (int) Math.ceil(totalFoxes / (double) FOXES_PER_PAGE));
        // With 5 foxes and page 3, totalPages is 2, so page becomes 1; the second check keeps the
        // page at 0 or above.
        if (page >= totalPages) page = totalPages - 1;
        if (page < 0) page = 0;

        // Maps a global index to a row. With 3 live and 5 stored foxes, page 1 starts at index 4,
        // which is stored entry 1.
        int startIndex = page * FOXES_PER_PAGE;
        for (int row = 0; row < FOXES_PER_PAGE; row++) {
            int foxIndex = startIndex + row;
            int baseSlot = row * 9;
            // Live foxes fill the lower indices; any index past them is shifted into the stored
            // list.
            if (foxIndex < aliveFoxes.size()) {
                renderAliveFoxRow(baseSlot, aliveFoxes.get(foxIndex));
            } else {
                // Rows past the last fox are left blank, so the filler shows through.
                int storedIndex = foxIndex - aliveFoxes.size();
                if (storedIndex >= 0 && storedIndex < storedFoxes.size())
                    renderStoredFoxRow(baseSlot, storedFoxes.get(storedIndex), storedIndex);
            }
        }
    }

    // ── Navigation ────────────────────────────────────────────────────────────

    private void refreshNav() {
        // Recomputes the page count rather than reading the header's value, so this method can
        // also be called on its own.
        navLayer.clearSlots();
        int totalFoxes = aliveFoxes.size() + storedFoxes.size();
        int totalPages = Math.max(1, (int) Math.ceil(totalFoxes / (double) FOXES_PER_PAGE));

        // The lore shows page, which is the 1-based number of the previous page; from index 1 of 3
        // it reads "Page 1 / 3".
        if (page > 0) {
            navLayer.setSlot(0, new GuiElementBuilder(class_1802.field_8107)
                    .setName(class_2561.method_43470("← Previous")
                            .method_27695(class_124.field_1054, class_124.field_1067))
                    .addLoreLine(class_2561.method_43470("Page " + page + " / " + totalPages)
                            .method_27692(class_124.field_1080))
                    .hideDefaultTooltip()
                    .setCallback((idx, click, act, gui) -> { page--; refreshAll(); }));
        }

        // The Close button is always in the middle slot, whatever the page count.
        navLayer.setSlot(4, new GuiElementBuilder(class_1802.field_8077)
                .setName(class_2561.method_43470("Close")
                        .method_27692(class_124.field_1061))
                .hideDefaultTooltip()
                .setCallback((idx, click, act, gui) -> close()));

        // Next's lore shows page + 2, the 1-based number of the following page; from index 1 of 3
        // it reads "Page 3 / 3".
        if (page < totalPages - 1) {
            navLayer.setSlot(8, new GuiElementBuilder(class_1802.field_8107)
                    .setName(class_2561.method_43470("Next →")
                            .method_27695(class_124.field_1054, class_124.field_1067))
                    .addLoreLine(class_2561.method_43470("Page " + (page + 2) + " / " + totalPages)
                            .method_27692(class_124.field_1080))
                    .hideDefaultTooltip()
                    .setCallback((idx, click, act, gui) -> { page++; refreshAll(); }));
        }
    }

    // ── Resolve guide book stack ──────────────────────────────────────────────

    @Nullable
    private class_1799 resolveBookStack() {
        // Checks the opening hand first, then the opposite hand, so the book still counts after
        // the player swaps hands; returns null if neither holds it.
        class_1799 held = player.method_5998(bookHand);
        if (held.method_7909() instanceof FoxGuideBookItem) return held;
        // Only two hands exist, so the opposite hand is whichever one bookHand is not.
        class_1268 otherHand = (bookHand == class_1268.field_5808)
                ? class_1268.field_5810 : class_1268.field_5808;
        class_1799 other = player.method_5998(otherHand);
        if (other.method_7909() instanceof FoxGuideBookItem) return other;
        return null;
    }

    // ── Fox scanning ──────────────────────────────────────────────────────────

    private void scanFoxes() {
        // Both lists are rebuilt from scratch, so a fox that died or was stored since the last
        // scan drops out.
        aliveFoxes.clear();
        storedFoxes.clear();

        UUID ownerUuid = player.method_5667();
        // Live foxes are looked up by the player's UUID.
        aliveFoxes.addAll(ObteVan.getActiveFoxes(ownerUuid));

        // Without a book in either hand, only live foxes are listed.
        class_1799 bookStack = resolveBookStack();
        if (bookStack == null) return;

        // Falls back to the default data when the book has none; empty data means no stored foxes.
        class_9279 data = bookStack.method_58695(class_9334.field_49628, class_9279.field_49302);
        if (data.method_57458()) return;

        class_2487 tag = data.method_57461();
        // Reads the StoredFoxes list from the book data.
        class_2499 foxList = tag.method_68569("StoredFoxes");
        // Only entries that come back as present compounds are added.
        for (int i = 0; i < foxList.size(); i++)
            foxList.method_10602(i).ifPresent(storedFoxes::add);
    }

    // ── Single-slot rows ──────────────────────────────────────────────────────

    private void renderAliveFoxRow(int baseSlot, ObteVan fox) {
        // Reads everything the row shows at draw time, so the row stays stale until the next
        // rescan.
        int   tier      = fox.getVisualTier();
        int   level     = fox.getFoxLevel();
        float hp        = fox.method_6032();
        float maxHp     = fox.method_6063();
        // The maxHp > 0 guard avoids dividing by zero; 7 of 20 health gives 35, which takes the
        // middle colour (above 25, not above 50).
        int   hpPct     = maxHp > 0 ? (int)(hp / maxHp * 100) : 0;
        class_124 hpColor = hpPct > 50 ? class_124.field_1060
                          : hpPct > 25 ? class_124.field_1054 : class_124.field_1061;

        // Foxes without a custom name are labelled "Battle Fox".
        String foxName = fox.method_16914() ? fox.method_5797().getString() : "Battle Fox";

        // Slot 0: Fox portrait
        GuiElementBuilder portrait = foxPortrait(tier, true, foxName);
        portrait.addLoreLine(class_2561.method_43470("Level " + level + " • Tier " + tier)
                .method_27692(class_124.field_1060));
        portrait.addLoreLine(class_2561.method_43470(fox.getCommandMode().displayName() + " mode")
                .method_27692(class_124.field_1075));
        portrait.addLoreLine(class_2561.method_43473());
        portrait.addLoreLine(class_2561.method_43470("✔ Alive")
                .method_27695(class_124.field_1060, class_124.field_1056));
        portrait.addLoreLine(class_2561.method_43473());
        portrait.addLoreLine(class_2561.method_43470("▶ Click to rename")
                .method_27692(class_124.field_1054));
        // The live fox object goes to the rename screen; this screen closes first.
        portrait.setCallback((idx, click, act, gui) -> {
            close();
            FoxRenameGui.open(player, bookHand, fox);
        });
        foxListLayer.setSlot(baseSlot, portrait);

        // Slot 1: Level + HP
        int barLen = 10; int filled = maxHp > 0 ? (int)(hp / maxHp * barLen) : 0;
        // The ten-segment bar fills in proportion to health, truncated: 7 of 20 health gives 3
        // filled segments.
        StringBuilder hpBar = new StringBuilder();
        for (int i = 0; i < barLen; i++) hpBar.append(i < filled ? "" : "");
        // Upgrade levels are shortened to "initial:level" pairs by buildUpgradeSummary.
        String upgradeSummary = buildUpgradeSummary(fox);

        // The count shows the level clamped to 1..64, so levels above 64 show as 64.
        var levelHp = new GuiElementBuilder(class_1802.field_8287)
                .setName(class_2561.method_43470("" + level + " ")
                        .method_27695(class_124.field_1060, class_124.field_1067)
                        .method_10852(class_2561.method_43470("" + String.format("", hp) + "/" + String.format("", maxHp))
                                .method_27692(hpColor)))
                .addLoreLine(class_2561.method_43470(hpBar.toString() + "  " + hpPct + "%")
                        .method_27692(hpColor))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(class_2561.method_43470("" + fox.getFoxXp() + " / " + fox.xpToNextLevel())
                        .method_27692(class_124.field_1075))
                .addLoreLine(class_2561.method_43470("Points: " + fox.getUpgradePoints())
                        .method_27692(fox.getUpgradePoints() > 0 ? class_124.field_1060 : class_124.field_1080))
                .addLoreLine(class_2561.method_43470(upgradeSummary)
                        .method_27692(class_124.field_1063))
                .setCount(Math.max(1, Math.min(level, 64)))
                .hideDefaultTooltip();
        // Glows only while the fox has unspent upgrade points.
        if (fox.getUpgradePoints() > 0) levelHp.glow();
        foxListLayer.setSlot(baseSlot + 1, levelHp);

        // Slot 2: Command mode
        FoxCommandMode mode = fox.getCommandMode();
        // Live foxes get a clickable mode button that changes the fox's mode directly.
        foxListLayer.setSlot(baseSlot + 2, buildModeButton(mode, fox, true));

        // Slot 3: Location
        String dim = fox.method_73183().method_27983().method_29177().method_12832();
        // The coordinates are cast to int, which truncates toward zero, so -3.7 becomes -3.
        String loc = String.format("", (int) fox.method_23317(), (int) fox.method_23318(), (int) fox.method_23321());
        foxListLayer.setSlot(baseSlot + 3, new GuiElementBuilder(class_1802.field_8251)
                .setName(class_2561.method_43470("Location")
                        .method_27695(class_124.field_1075, class_124.field_1067))
                .addLoreLine(class_2561.method_43470(dim).method_27692(class_124.field_1080))
                .addLoreLine(class_2561.method_43470(loc).method_27692(class_124.field_1068))
                .hideDefaultTooltip());

        // Slot 5: Stats screen
        foxListLayer.setSlot(baseSlot + 5, new GuiElementBuilder(class_1802.field_8674)
                .setName(class_2561.method_43470("▶ View Stats")
                        .method_27695(class_124.field_1054, class_124.field_1067))
                .addLoreLine(class_2561.method_43470("Open upgrade screen")
                        .method_27692(class_124.field_1080))
                .hideDefaultTooltip()
                .setCallback((idx, click, act, gui) -> {
                    // The fox may have died or been removed after the row was drawn, so this is
                    // checked again on click.
                    if (fox.method_5805() && !fox.method_31481()) {
                        close();
                        FoxStatusGui.open(player, fox, bookHand);
                    }
                }));

        // Slot 6: Summon/Nearby
        double distSq    = fox.method_5858(player);
        // Uses the same 9.0 threshold as Recall All; within it the button becomes a callback-free
        // Nearby marker.
        boolean canSummon = distSq > 9.0;

        GuiElementBuilder summonBtn = new GuiElementBuilder(
                canSummon ? class_1802.field_8634 : class_1802.field_8449)
                .setName(canSummon
                        ? class_2561.method_43470("▶ Summon")
                                .method_27695(class_124.field_1076, class_124.field_1067)
                        : class_2561.method_43470("✔ Nearby")
                                .method_27692(class_124.field_1080))
                .addLoreLine(canSummon
                        ? class_2561.method_43470("Teleport fox to you")
                                .method_27692(class_124.field_1080)
                        : class_2561.method_43470("Fox is within 3 blocks")
                                .method_27692(class_124.field_1063))
                .hideDefaultTooltip();
        // Only the summon variant gets a callback.
        if (canSummon) {
            summonBtn.setCallback((idx, click, act, gui) -> {
                // The checks are repeated on click, since the fox may have moved or died after the
                // row was drawn.
                if (fox.method_5805() && !fox.method_31481() && fox.method_5858(player) > 9.0) {
                    fox.safeTeleportToEntity(player);
                    player.method_64398(class_2561.method_43471("obtevan.message.summoned")
                            .method_27692(class_124.field_1076));
                    dirty = true;
                }
            });
        }
        foxListLayer.setSlot(baseSlot + 6, summonBtn);

        // Slot 7: Store
        foxListLayer.setSlot(baseSlot + 7, new GuiElementBuilder(class_1802.field_8106)
                .setName(class_2561.method_43470("▶ Store")
                        .method_27695(class_124.field_1061, class_124.field_1067))
                .addLoreLine(class_2561.method_43470("Save fox into book")
                        .method_27692(class_124.field_1080))
                .addLoreLine(class_2561.method_43470("Removes from world!")
                        .method_27692(class_124.field_1079))
                .hideDefaultTooltip()
                .setCallback((idx, click, act, gui) -> {
                    // storeFox reports its own failures to the player; dirty is set either way, so
                    // the row redraws.
                    if (fox.method_5805() && !fox.method_31481()) {
                        storeFox(fox);
                        dirty = true;
                    }
                }));
    }

    /**
     * storedIndex is this entry's position in storedFoxes; it is passed to rename and release and
     * is not re-read from the book until then.
     */
    private void renderStoredFoxRow(int baseSlot, class_2487 foxData, int storedIndex) {
        // A missing FoxLevel counts as level 1.
        int    level           = foxData.method_68083("FoxLevel", 1);
        // Tier comes from level thresholds in ObteVanConfig, because stored records have no tier
        // of their own; a level at or above TIER3_LEVEL gives 3.
        int    tier            = (level >= ObteVanConfig.TIER3_LEVEL) ? 3
                               : (level >= ObteVanConfig.TIER2_LEVEL) ? 2 : 1;
        // A missing CommandMode defaults to the string "FOLLOW", which is resolved through the
        // fallback chain further down.
        String modeName        = foxData.method_68564("CommandMode", "FOLLOW");
        int    xp              = foxData.method_68083("", 0);
        int    pts             = foxData.method_68083("UpgradePoints", 0);
        // Falls back to "Battle Fox" when the stored name is missing, empty or unreadable.
        String storedCustomName = getStoredFoxName(foxData);
        String foxName         = storedCustomName != null ? storedCustomName : "Battle Fox";

        // Slot 0: Fox portrait
        GuiElementBuilder portrait = foxPortrait(tier, false, foxName);
        portrait.addLoreLine(class_2561.method_43470("Level " + level + " • Tier " + tier)
                .method_27692(class_124.field_1060));
        portrait.addLoreLine(class_2561.method_43470(modeName + " mode")
                .method_27692(class_124.field_1075));
        portrait.addLoreLine(class_2561.method_43473());
        portrait.addLoreLine(class_2561.method_43470("✉ Stored in Book")
                .method_27695(class_124.field_1054, class_124.field_1056));
        portrait.addLoreLine(class_2561.method_43473());
        portrait.addLoreLine(class_2561.method_43470("▶ Click to rename")
                .method_27692(class_124.field_1054));
        // Stored foxes are renamed by index, with the current name, or an empty string if none,
        // passed in.
        portrait.setCallback((idx, click, act, gui) -> {
            close();
            String currentName = storedCustomName != null ? storedCustomName : "";
            FoxRenameGui.open(player, bookHand, storedIndex, currentName);
        });
        foxListLayer.setSlot(baseSlot, portrait);

        // Slot 1: Level + stats summary
        String upgradeSummary = buildStoredUpgradeSummary(foxData);
        // Same 1..64 count clamp as the live row, applied to the stored level.
        var levelStats = new GuiElementBuilder(class_1802.field_8287)
                .setName(class_2561.method_43470("" + level)
                        .method_27695(class_124.field_1060, class_124.field_1067))
                .addLoreLine(class_2561.method_43470("" + xp + "  Points: " + pts)
                        .method_27692(pts > 0 ? class_124.field_1060 : class_124.field_1080))
                .addLoreLine(class_2561.method_43470(upgradeSummary)
                        .method_27692(class_124.field_1063))
                .setCount(Math.max(1, Math.min(level, 64)))
                .hideDefaultTooltip();
        // Glows when the stored record has unspent points.
        if (pts > 0) levelStats.glow();
        foxListLayer.setSlot(baseSlot + 1, levelStats);

        // Slot 2: Command mode (non-clickable)
        FoxCommandMode mode;
        // Parses the stored name as an enum constant, then tries fromLegacyName, and falls back to
        // PASSIVE if both fail; the "FOLLOW" default takes this path.
        try { mode = FoxCommandMode.valueOf(modeName); }
        catch (IllegalArgumentException e) {
            FoxCommandMode legacy = FoxCommandMode.fromLegacyName(modeName);
            mode = (legacy != null) ? legacy : FoxCommandMode.PASSIVE;
        }
        // Passing null with clickable false gives a display-only button, since a stored fox has no
        // entity to change.
        foxListLayer.setSlot(baseSlot + 2, buildModeButton(mode, null, false));

        // Slot 3: Status
        foxListLayer.setSlot(baseSlot + 3, new GuiElementBuilder(class_1802.field_8466)
                .setName(class_2561.method_43470("Stored")
                        .method_27695(class_124.field_1054, class_124.field_1067))
                .addLoreLine(class_2561.method_43470("Fox is safely kept")
                        .method_27692(class_124.field_1080))
                .addLoreLine(class_2561.method_43470("inside your handbook")
                        .method_27692(class_124.field_1080))
                .hideDefaultTooltip());

        // Slot 5: Upgrades
        foxListLayer.setSlot(baseSlot + 5, new GuiElementBuilder(class_1802.field_8674)
                .setName(class_2561.method_43470("Upgrades")
                        .method_27695(class_124.field_1075, class_124.field_1067))
                .addLoreLine(class_2561.method_43470(upgradeSummary.isEmpty() ? "No upgrades" : upgradeSummary)
                        .method_27692(class_124.field_1080))
                .hideDefaultTooltip());

        // Slot 6: Release
        foxListLayer.setSlot(baseSlot + 6, new GuiElementBuilder(class_1802.field_8131)
                .setName(class_2561.method_43470("▶ Release")
                        .method_27695(class_124.field_1060, class_124.field_1067))
                .addLoreLine(class_2561.method_43470("Spawn fox at your location")
                        .method_27692(class_124.field_1080))
                .hideDefaultTooltip()
                .setCallback((idx, click, act, gui) -> {
                    // The index is checked again against the book's current list inside
                    // releaseFox.
                    releaseFox(storedIndex);
                    dirty = true;
                }));
    }

    // ── Model portrait helper ─────────────────────────────────────────────────

    /**
     * Creates a portrait {@link GuiElementBuilder} with the tier's item, custom
     * portrait model and tier label.
     *
     * @param tier     tier 1, 2 or 3
     * @param alive    whether the fox is currently in the world
     * @param foxName  plain display name of the fox
     */
    private GuiElementBuilder foxPortrait(int tier, boolean alive, String foxName) {
        class_1792 icon;
        class_2960 model;
        String tierLabel;
        class_124 tierColor;

        // Tiers 2 and 3 get their own item, model, label and colour; every other value falls to
        // default.
        switch (tier) {
            case 2 -> {
                icon      = class_1802.field_8695;
                model     = MODEL_PORTRAIT_T2;
                tierLabel = "★★ Veteran";
                tierColor = class_124.field_1065;
            }
            case 3 -> {
                icon      = class_1802.field_8137;
                model     = MODEL_PORTRAIT_T3;
                tierLabel = "";
                tierColor = class_124.field_1076;
            }
            default -> {
                icon      = class_1802.field_8620;
                model     = MODEL_PORTRAIT_T1;
                tierLabel = "★ Recruit";
                tierColor = class_124.field_1080;
            }
        }

        // Live foxes get the first name colour and stored foxes the second.
        class_124 nameColor = alive ? class_124.field_1065 : class_124.field_1080;

        GuiElementBuilder builder = new GuiElementBuilder(icon)
                .model(model)
                .setName(class_2561.method_43470("" + foxName)
                        .method_27695(nameColor, class_124.field_1067))
                .addLoreLine(class_2561.method_43470(tierLabel).method_27692(tierColor));
        // Only tier 3 portraits glow.
        if (tier == 3) builder.glow();
        builder.hideDefaultTooltip();
        return builder;
    }

    // ── Name extractor ────────────────────────────────────────────────────────

    @Nullable
    private String getStoredFoxName(class_2487 foxData) {
        // CustomName is read as a JSON string; an empty or missing value means no name.
        String json = foxData.method_68564("CustomName", "");
        if (json.isEmpty()) return null;
        try {
            // Only a JSON object with a non-empty "text" member gives a name; any parse or type
            // error is caught and returns null.
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            if (!obj.has("text")) return null;
            String text = obj.get("text").getAsString();
            return text.isEmpty() ? null : text;
        } catch (Exception e) { return null; }
    }

    // ── Mode button ───────────────────────────────────────────────────────────

    private GuiElementBuilder buildModeButton(FoxCommandMode mode, @Nullable ObteVan fox, boolean clickable) {
        // These switches have no default, so they compile only while PASSIVE, AGGRESSIVE and STAND
        // are every constant of FoxCommandMode.
        class_1792 pane = switch (mode) {
            case PASSIVE    -> class_1802.field_8581;
            case AGGRESSIVE -> class_1802.field_8879;
            case STAND      -> class_1802.field_8703;
        };
        class_124 modeColor = switch (mode) {
            case PASSIVE    -> class_124.field_1060;
            case AGGRESSIVE -> class_124.field_1061;
            case STAND      -> class_124.field_1054;
        };

        GuiElementBuilder builder = new GuiElementBuilder(pane)
                .setName(class_2561.method_43470(mode.displayName())
                        .method_27695(modeColor, class_124.field_1067))
                .hideDefaultTooltip();

        // Display-only buttons return here without lore or a callback; a null fox also stops here,
        // so the callback below always has a fox.
        if (!clickable || fox == null) return builder;

        builder.addLoreLine(class_2561.method_43473());
        builder.addLoreLine(class_2561.method_43470("▶ Click to cycle mode")
                .method_27692(class_124.field_1054));
        // Reads the fox's current mode at click time rather than the mode captured at draw time,
        // so repeated clicks advance one step each.
        builder.setCallback((idx, click, act, gui) -> {
            FoxCommandMode next = fox.getCommandMode().next();
            fox.setCommandMode(next);
            // Switching to STAND sets the guard point to the fox's current block position.
            if (next == FoxCommandMode.STAND) fox.setGuardPoint(fox.method_24515());
            player.method_7353(
                    class_2561.method_43470("▶ Mode: " + next.displayName())
                            .method_27692(class_124.field_1054),
                    true);
            // The button is redrawn with the new mode on the next tick.
            dirty = true;
        });
        return builder;
    }

    // ── Upgrade summary ───────────────────────────────────────────────────────

    private String buildUpgradeSummary(ObteVan fox) {
        StringBuilder sb = new StringBuilder();
        // Writes one "initial:level" pair per upgrade type in enum order, separated by spaces, for
        // example "A:2 B:0".
        for (FoxUpgradeType type : FoxUpgradeType.values()) {
            int lvl = fox.getUpgradeLevel(type);
            if (!sb.isEmpty()) sb.append(" ");
            // Only the first letter of each name is kept, so two types sharing an initial show the
            // same letter.
            sb.append(type.name().charAt(0)).append(":").append(lvl);
        }
        return sb.toString();
    }

    private String buildStoredUpgradeSummary(class_2487 foxData) {
        StringBuilder sb = new StringBuilder();
        // Stored records are read by the fixed key "Upgrade_" plus each of these five names; a
        // missing key counts as 0, giving for example "A:0 B:1 L:0 I:0 R:2".
        for (String type : new String[]{"ARMOR", "BITE", "LEAP", "INSTINCT", "RECOVERY"}) {
            int lvl = foxData.method_68083("Upgrade_" + type, 0);
            if (!sb.isEmpty()) sb.append(" ");
            sb.append(type.charAt(0)).append(":").append(lvl);
        }
        return sb.toString();
    }

    // ── Click action: Store ───────────────────────────────────────────────────

    private void storeFox(ObteVan fox) {
        // Every step is wrapped, so any exception is logged and reported to the player instead of
        // escaping the click.
        try {
            class_1799 bookStack = resolveBookStack();
            // The book is looked up again at click time, because the player may have put it away
            // since the screen opened.
            if (bookStack == null) {
                player.method_64398(class_2561.method_43470("Book not found in hand!")
                        .method_27692(class_124.field_1061));
                return;
            }

            // Serializes the fox into a fresh output; a false result aborts the store before the
            // book is touched.
            class_11362 output = class_11362.method_71458(
                    class_8942.field_60348);
            boolean saved = fox.method_5786(output);
            if (!saved) {
                ObteVanMod.LOGGER.error("[ObteVan] saveAsPassenger returned false — aborting store");
                player.method_64398(class_2561.method_43470("Failed to serialize fox!")
                        .method_27692(class_124.field_1061));
                return;
            }
            // The fox's serialized tag, which becomes the new book entry.
            class_2487 foxTag = output.method_71475();

            // Copies the existing present entries into a new list and appends the fox last, so
            // earlier stored indices keep their positions.
            class_9279 data    = bookStack.method_58695(class_9334.field_49628, class_9279.field_49302);
            class_2487 bookTag = data.method_57461();
            class_2499 existing = bookTag.method_68569("StoredFoxes");
            class_2499 newList  = new class_2499();
            for (int i = 0; i < existing.size(); i++)
                existing.method_10602(i).ifPresent(c -> newList.method_68586(newList.size(), c));
            newList.method_68586(newList.size(), foxTag);
            bookTag.method_10566("StoredFoxes", newList);

            // The rebuilt data is written back onto the stack before the fox is removed, so an
            // exception while writing leaves the fox in the world.
            bookStack.method_57379(class_9334.field_49628, class_9279.method_57456(bookTag));
            // Removes the live fox only after its record is in the book.
            fox.method_31472();
            player.method_64398(class_2561.method_43471("obtevan.message.stored")
                    .method_27692(class_124.field_1054));
            ObteVanMod.LOGGER.info("[ObteVan] Player {} stored a fox (level {})",
                    player.method_5477().getString(), fox.getFoxLevel());
        } catch (Exception e) {
            ObteVanMod.LOGGER.error("[ObteVan] Failed to store fox", e);
            player.method_64398(class_2561.method_43470("Failed to store fox!")
                    .method_27692(class_124.field_1061));
        }
    }

    // ── Click action: Release ─────────────────────────────────────────────────

    private void releaseFox(int storedIndex) {
        try {
            // Release needs the book at click time as well, and reports the same message when it
            // is missing.
            class_1799 bookStack = resolveBookStack();
            if (bookStack == null) {
                player.method_64398(class_2561.method_43470("Book not found in hand!")
                        .method_27692(class_124.field_1061));
                return;
            }

            class_9279 data    = bookStack.method_58695(class_9334.field_49628, class_9279.field_49302);
            class_2487 bookTag = data.method_57461();
            // Reads the book's current list, not the screen's cached copy.
            class_2499 foxList = bookTag.method_68569("StoredFoxes");

            // An index outside the current list ends the release without a message.
            if (storedIndex < 0 || storedIndex >= foxList.size()) return;
            class_2487 foxTag = foxList.method_68582(storedIndex);
            // An empty entry stays in the book and nothing spawns.
            if (foxTag.method_33133()) return;

            // Builds the list without the released entry; later entries shift down by one.
            class_2499 newList = new class_2499();
            for (int i = 0; i < foxList.size(); i++) {
                if (i != storedIndex)
                    foxList.method_10602(i).ifPresent(c -> newList.method_68586(newList.size(), c));
            }

            class_3218 serverLevel = player.method_51469();
            // Turns the stored tag back into an entity in the player's world; the list is only
            // changed if this yields an ObteVan.
            class_1297 entity = class_1299.method_71371(foxTag, serverLevel, class_3730.field_52444, class_12259.field_64130);

            if (entity instanceof ObteVan restoredFox) {
                // The fox leaves the book only once it has loaded back.
                bookTag.method_10566("StoredFoxes", newList);
                bookStack.method_57379(class_9334.field_49628, class_9279.method_57456(bookTag));
                // The player's exact position is the fallback if no random spot passes the checks.
                double spawnX = player.method_23317();
                double spawnY = player.method_23318();
                double spawnZ = player.method_23321();

                // Try a few random spots near the player with two free blocks over solid ground
                class_2338 playerPos = player.method_24515();
                // Tries at most ten random offsets within -2..2 on X and Z at the player's height,
                // stopping at the first one that fits.
                for (int attempt = 0; attempt < 10; attempt++) {
                    int dx = player.method_59922().method_39332(-2, 2);
                    int dz = player.method_59922().method_39332(-2, 2);
                    // Offsets are added to the player's block position, so Y stays at the player's
                    // block level.
                    class_2338 test = playerPos.method_10069(dx, 0, dz);
                    // The block and the one above must pass method_26215, and the block below must
                    // pass method_51367.
                    if (serverLevel.method_8320(test).method_26215() &&
                        serverLevel.method_8320(test.method_10084()).method_26215() &&
                        serverLevel.method_8320(test.method_10074()).method_51367()) {
                        // Adding 0.5 centres the fox on the chosen block in X and Z.
                        spawnX = test.method_10263() + 0.5;
                        spawnY = test.method_10264();
                        spawnZ = test.method_10260() + 0.5;
                        break;
                    }
                }

                // The fox is positioned before it is added to the world, so it appears at the
                // chosen spot.
                restoredFox.safeTeleportTo(spawnX, spawnY, spawnZ);
                serverLevel.method_8649(restoredFox);
                player.method_64398(class_2561.method_43471("obtevan.message.released")
                        .method_27692(class_124.field_1060));
                ObteVanMod.LOGGER.info("[ObteVan] Player {} released a stored fox (level {})",
                        player.method_5477().getString(), restoredFox.getFoxLevel());
            } else {
                // The book is not rewritten here, so the entry stays stored.
                player.method_64398(class_2561.method_43470("Failed to restore fox entity!")
                        .method_27692(class_124.field_1061));
            }
        } catch (Exception e) {
            // Exceptions from any step end up here, after the book may already have been updated.
            ObteVanMod.LOGGER.error("[ObteVan] Failed to release stored fox", e);
            player.method_64398(class_2561.method_43470("Failed to release fox!")
                    .method_27692(class_124.field_1061));
        }
    }
}
