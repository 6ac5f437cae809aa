/*
 * Shows the viewing player's named wolves in a paged 54-slot menu, four per page, with level, XP,
 * upgrade points, three upgrade buttons and a recall button on each row. Every redraw goes through
 * refreshAll, which rescans the wolf list, blanks all slots, then draws the header, the rows and
 * the navigation. The header clamps page before the rows and navigation read it. The constructor
 * draws once, onTick redraws periodically, and each click callback redraws after it changes
 * progress, position or page.
 */
package com.obtevan.gui;

import com.obtevan.entity.NamedWolfTeleportParity;
import com.obtevan.entity.wolf.NamedWolfProgressManager;
import com.obtevan.entity.wolf.WolfProgressStore;
import com.obtevan.entity.wolf.WolfUpgradeType;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1493;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.server.MinecraftServer;

/**
 * Wolf Roster GUI — displays up to WOLVES_PER_PAGE named tamed wolves per page,
 * with their levels, stats, and an upgrade panel.
 *
 * Layout (double-chest, 54 slots):
 *
 *  Row 0  (slots 0-8):   [Back] [ ] [ ] [ ] [Wolf count] [ ] [ ] [ ] [Page info]
 *  Row 1  (slots 9-17):  ── Wolf slot 1 ─────────────────────────────────────────
 *  Row 2  (slots 18-26): ── Wolf slot 2 ─────────────────────────────────────────
 *  Row 3  (slots 27-35): ── Wolf slot 3 ─────────────────────────────────────────
 *  Row 4  (slots 36-44): ── Wolf slot 4 ─────────────────────────────────────────
 *  Row 5  (slots 45-53): [Prev page] [ ] ... [Close] ... [Next page]
 *
 *  Each wolf row (9 slots):
 *    slot+0   Wolf icon  — wolf name, level and HP summary
 *    slot+1   XP bar     — progress toward next level
 *    slot+2   Upgrade points (stack = points)
 *    slot+3   empty
 *    slot+4   Vitality upgrade button
 *    slot+5   Fangs upgrade button
 *    slot+6   Agility upgrade button
 *    slot+7   Teleport wolf near you button
 *
 * Navigation:
 *   Back button → FoxRosterGui
 *   Page arrows if more than WOLVES_PER_PAGE named wolves exist
 */
public class WolfRosterGui extends SimpleGui {

    /**
     * Rows start at slot 9 and step by 9, so a value above 4 would put a fifth row at slot 45,
     * where the navigation row is drawn.
     */
    private static final int WOLVES_PER_PAGE = 4;   // each wolf = 1 row of 9

    private final class_3222 player;
    private final class_1268 bookHand;
    /**
     * Rebuilt by scanWolves on every refresh and indexed as page * WOLVES_PER_PAGE + row, so a
     * wolf can move to another page between redraws.
     */
    private final List<class_1493> wolves = new ArrayList<>();
    /**
     * Zero-based page index, changed only by the arrow callbacks and clamped back into range on
     * each refresh.
     */
    private int page = 0;
    /**
     * Counts onTick calls so that only every 40th call triggers a full redraw.
     */
    private int tickCounter = 0;

    // ── Factory ───────────────────────────────────────────────────────────────

    public static void open(class_3222 player, class_1268 hand) {
        new WolfRosterGui(player, hand).open();
    }

    public WolfRosterGui(class_3222 player, class_1268 bookHand) {
        // The menu type passed here must provide the 54 slots that refreshAll writes.
        super(class_3917.field_17327, player, false);
        this.player   = player;
        this.bookHand = bookHand;
        this.setTitle(class_2561
                .method_43470("🐺 Named Wolf Roster")
                .method_27695(class_124.field_1062, class_124.field_1067));
        // Draws the full contents before the factory calls open, so the first view is never empty.
        refreshAll();
    }

    // ── Tick: live stat updates ───────────────────────────────────────────────

    @Override
    public void onTick() {
        tickCounter++;
        // The first periodic redraw happens on the 40th tick after construction, not on the first.
        if (tickCounter % 40 == 0) refreshAll();   // refresh every 2 seconds
        super.onTick();
    }

    private void refreshAll() {
        // Scanning comes first so that the header, rows and navigation all count the same list.
        scanWolves();
        // Clear all slots
        for (int i = 0; i < 54; i++) {
            // Blanking all 54 slots clears rows, arrows and stale callbacks left from the last
            // draw, for example a row for a wolf that is gone or a Next arrow on what is now the
            // last page.
            setSlot(i, new GuiElementBuilder(class_1802.field_8162)
                    .hideDefaultTooltip().build());
        }
        refreshHeader();
        refreshRows();
        refreshNav();
    }

    // ── Header ────────────────────────────────────────────────────────────────

    private void refreshHeader() {
        int total      = wolves.size();
        // With 9 wolves, 9 / 4.0 = 2.25 rounds up to 3 pages; with 0 wolves the result is 0, which
        // max raises to 1 so the page label reads 1 / 1.
        int totalPages = Math.max(1, (int) Math.ceil(total / (double) WOLVES_PER_PAGE));
        // If wolves disappear, for example from 5 to 4, totalPages drops from 2 to 1 and page 1 is
        // pulled back to 0 before the label is drawn.
        if (page >= totalPages) page = totalPages - 1;

        // Back button
        setSlot(0, new GuiElementBuilder(class_1802.field_8107)
                .setName(class_2561.method_43470("← Back to Fox Roster").method_27692(class_124.field_1080))
                .hideDefaultTooltip()
                .setCallback((idx, click, action, gui) -> {
                    // The callback closes this menu before opening the fox roster with the same
                    // bookHand.
                    close();
                    FoxRosterGui.open(player, bookHand);
                }));

        // Title icon
        setSlot(4, new GuiElementBuilder(class_1802.field_8606)
                .setName(class_2561.method_43470("Named Wolves: " + total)
                        .method_27695(class_124.field_1075, class_124.field_1067))
                .setCount(Math.max(1, Math.min(64, total)))
                .addLoreLine(class_2561.method_43470("XP from wolf kills").method_27692(class_124.field_1080))
                .addLoreLine(class_2561.method_43470("No AI behavior overrides").method_27692(class_124.field_1063))
                .hideDefaultTooltip());

        // Page info
        setSlot(8, new GuiElementBuilder(class_1802.field_8407)
                .setName(class_2561.method_43470("Page " + (page + 1) + " / " + totalPages)
                        .method_27692(class_124.field_1054))
                .hideDefaultTooltip());
    }

    // ── Wolf rows ─────────────────────────────────────────────────────────────

    private void refreshRows() {
        int total      = wolves.size();
        int totalPages = Math.max(1, (int) Math.ceil(total / (double) WOLVES_PER_PAGE));
        if (page >= totalPages) page = totalPages - 1;
        // Redone here so that rows stay in range even if this method is called without
        // refreshHeader.
        if (page < 0)           page = 0;

        int start = page * WOLVES_PER_PAGE;
        for (int row = 0; row < WOLVES_PER_PAGE; row++) {
            int idx = start + row;
            // On a partial last page the loop stops early, and the unused rows keep the blank
            // items from refreshAll.
            if (idx >= total) break;
            class_1493 wolf = wolves.get(idx);
            // Row 2 gives base 27, matching the layout in the class comment.
            int base = 9 + row * 9;   // start at slot 9 (row 1)
            renderWolfRow(base, wolf);
        }
    }

    private void renderWolfRow(int base, class_1493 wolf) {
        // Keep wolf progress in sync before rendering
        MinecraftServer server = player.method_51469().method_8503();
        // Without a server the row stays blank; no progress is read.
        if (server == null) return;
        WolfProgressStore.Progress p = NamedWolfProgressManager.getProgress(server, wolf.method_5667());
        // Progress is applied to the wolf before its health values are read below, so the maximum
        // HP shown includes the stored upgrades.
        NamedWolfProgressManager.applyProgressToWolf(wolf, p);

        String name = wolf.method_16914() ? wolf.method_5797().getString() : "Wolf";
        int    lvl  = p.getLevel();
        int    xp   = p.getXp();
        // need comes from the current level, so the label shows XP toward the next level only.
        int    need = NamedWolfProgressManager.xpToNextLevel(lvl);
        int    pts  = p.getUpgradePoints();

        // Slot 0 — Wolf identity + HP summary
        setSlot(base, new GuiElementBuilder(class_1802.field_8485)
                .setName(class_2561.method_43470("🐺 " + name)
                        .method_27695(class_124.field_1065, class_124.field_1067))
                .addLoreLine(class_2561.method_43470("Level " + lvl).method_27692(class_124.field_1060))

                .addLoreLine(class_2561.method_43470("HP " + String.format("%.1f", wolf.method_6032())
                        + " / " + String.format("%.1f", wolf.method_6063()))
                        .method_27692(class_124.field_1061))
                .hideDefaultTooltip());

        // Slot +1 — XP progress
        setSlot(base + 1, new GuiElementBuilder(class_1802.field_8287)
                .setName(class_2561.method_43470("XP " + xp + " / " + need)
                        .method_27692(class_124.field_1060))
                .addLoreLine(class_2561.method_43470("Earned from kills").method_27692(class_124.field_1080))
                .hideDefaultTooltip());

        // Slot +2 — Points available
        setSlot(base + 2, new GuiElementBuilder(class_1802.field_8137)
                .setName(class_2561.method_43470(pts + " Upgrade Point" + (pts != 1 ? "s" : ""))
                        .method_27692(pts > 0 ? class_124.field_1054 : class_124.field_1063))
                .setCount(Math.max(1, Math.min(64, pts)))
                .hideDefaultTooltip());

        // Slot +4 — Vitality upgrade
        setSlot(base + 4, buildUpgradeButton(wolf, p,
                WolfUpgradeType.VITALITY));

        // Slot +5 — Fangs upgrade
        setSlot(base + 5, buildUpgradeButton(wolf, p,
                WolfUpgradeType.FANGS));

        // Slot +6 — Agility upgrade
        setSlot(base + 6, buildUpgradeButton(wolf, p,
                WolfUpgradeType.AGILITY));

        // Slot +7 — Teleport wolf to player
        setSlot(base + 7, new GuiElementBuilder(class_1802.field_8634)
                .setName(class_2561.method_43470("▶ Recall").method_27692(class_124.field_1076))
                .addLoreLine(class_2561.method_43470("Safely teleport wolf near you")
                        .method_27692(class_124.field_1080))
                .hideDefaultTooltip()
                .setCallback((idx, click, action, gui) -> {
                    // The lambda holds the wolf from this render; refreshAll then rescans, so the
                    // row shows the wolf's state after the move.
                    NamedWolfTeleportParity.teleportWolfNearOwner(wolf, player);
                    refreshAll();
                }));
    }

    private GuiElementBuilder buildUpgradeButton(class_1493 wolf,
                                                  WolfProgressStore.Progress p,
                                                  WolfUpgradeType type) {
        int lvl = p.getUpgradeLevel(type);
        int pts = p.getUpgradePoints();
        // A maxed upgrade cannot be bought even with points left, and then shows MAXED, not the
        // click prompt.
        boolean canSpend = pts > 0 && lvl < NamedWolfProgressManager.getMaxUpgradeLevel();

        GuiElementBuilder builder = new GuiElementBuilder(type.icon())
                .setName(class_2561.method_43470(type.displayName() + " " + lvl + "/"
                                + NamedWolfProgressManager.getMaxUpgradeLevel())
                        .method_27695(type.color(), class_124.field_1067))
                .addLoreLine(class_2561.method_43470(getUpgradeSummary(type, lvl)).method_27692(class_124.field_1080))
                .hideDefaultTooltip();

        if (canSpend) {
            // The point count shown is taken when the button is built; the next refresh updates
            // it.
            builder.addLoreLine(class_2561.method_43470("▶ Click to upgrade (" + pts + " pts)")
                    .method_27692(class_124.field_1060));
            builder.glow();
            builder.setCallback((idx, click, action, gui) -> {
                MinecraftServer server = player.method_51469().method_8503();
                if (server != null) {
                    // progress is re-read and applied only when spendUpgrade reports success, so a
                    // failed spend leaves the wolf's attributes unchanged.
                    if (NamedWolfProgressManager.spendUpgrade(server, wolf.method_5667(), type)) {
                        NamedWolfProgressManager.applyProgressToWolf(wolf,
                                NamedWolfProgressManager.getProgress(server, wolf.method_5667()));
                    }
                }
                // Runs even when the spend failed or there is no server, so the button is always
                // redrawn from current progress.
                refreshAll();
            });
        } else if (lvl >= NamedWolfProgressManager.getMaxUpgradeLevel()) {
            // Reached only when canSpend is false, which here means the level is at or above the
            // cap.
            builder.addLoreLine(class_2561.method_43470("MAXED").method_27692(class_124.field_1065));
        } else {
            // Reached when the level is below the cap and there are no points.
            builder.addLoreLine(class_2561.method_43470("No upgrade points").method_27692(class_124.field_1063));
        }

        return builder;
    }

    private String getUpgradeSummary(WolfUpgradeType type, int lvl) {
        // Display text only: at level 3 this gives "+6.0 max HP", "+3.0 attack damage" and "+0.06
        // movement speed".
        return switch (type) {
            case VITALITY -> "+" + (lvl * 2.0) + " max HP";
            case FANGS    -> "+" + (lvl * 1.0) + " attack damage";
            case AGILITY  -> "+" + String.format("%.2f", lvl * 0.02) + " movement speed";
        };
    }

    // ── Nav ───────────────────────────────────────────────────────────────────

    private void refreshNav() {
        int total      = wolves.size();
        // page is not clamped here; refreshAll calls refreshHeader first, which clamps it.
        int totalPages = Math.max(1, (int) Math.ceil(total / (double) WOLVES_PER_PAGE));

        // On the first page slot 45 keeps its blank item from refreshAll.
        if (page > 0) {
            setSlot(45, new GuiElementBuilder(class_1802.field_8107)
                    .setName(class_2561.method_43470("← Previous").method_27692(class_124.field_1054))
                    .hideDefaultTooltip()
                    .setCallback((idx, click, act, gui) -> {
                        // page changes before the redraw, and refreshRows clamps it again if the
                        // list has shrunk since this arrow was drawn.
                        page--;
                        refreshAll();
                    }));
        }

        setSlot(49, new GuiElementBuilder(class_1802.field_8077)
                .setName(class_2561.method_43470("Close").method_27692(class_124.field_1061))
                .hideDefaultTooltip()
                .setCallback((idx, click, act, gui) -> close()));

        // With 3 pages, Next shows on pages 0 and 1 only; on a single page slot 53 stays blank.
        if (page < totalPages - 1) {
            setSlot(53, new GuiElementBuilder(class_1802.field_8107)
                    .setName(class_2561.method_43470("Next →").method_27692(class_124.field_1054))
                    .hideDefaultTooltip()
                    .setCallback((idx, click, act, gui) -> {
                        page++;
                        refreshAll();
                    }));
        }
    }

    // ── Wolf scan ─────────────────────────────────────────────────────────────

    private void scanWolves() {
        wolves.clear();
        // The order and set of wolves come entirely from getNamedOwnedWolves, so paging follows
        // that order.
        wolves.addAll(NamedWolfProgressManager.getNamedOwnedWolves(player));
    }
}
