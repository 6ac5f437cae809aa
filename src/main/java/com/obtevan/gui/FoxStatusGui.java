/*
 * Builds a 54-slot chest menu for one fox and keeps it in step with the fox's state. The slots are
 * split into four layers: vitals on row 0, stats on row 1, equipment on row 2, and special moves
 * on rows 3–5. The constructor fills every slot with a filler element, adds the layers and calls
 * refreshAll before the screen opens. After that, onTick closes the menu once the fox is gone and
 * rebuilds the vitals and equipment rows every 20 ticks of the fox's age. Click callbacks change
 * the fox, then rebuild only the layers whose content depends on that change. Every callback that
 * moves items between player and fox goes through runInventoryMutation, so an armor snapshot is
 * taken before the change and handed to the guard afterwards.
 */
package com.obtevan.gui;

import com.obtevan.ObteVanConfig;
import com.obtevan.entity.ObteVan;
import com.obtevan.entity.ObteVanInventoryGuard;
import com.obtevan.entity.FoxCombatController;
import com.obtevan.entity.FoxCommandMode;
import com.obtevan.entity.FoxSpecialMove;
import com.obtevan.entity.FoxUpgradeType;
import com.obtevan.item.FoxArmorItem;
import com.obtevan.item.FoxArmorTier;

import eu.pb4.sgui.api.elements.AnimatedGuiElementBuilder;
import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.layered.Layer;
import eu.pb4.sgui.api.gui.layered.LayeredGui;

import net.minecraft.class_11719;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

import org.jetbrains.annotations.Nullable;

/**
 * LayeredGui-based Fox management — each row is an independent Layer.
 *
 * Row 0 (Vitals):      Back, Portrait, Level, HP, UpgradePts, Mode
 * Row 1 (Stats):       Attack, Defense, Speed, Pounce, Regen
 * Row 2 (Equip):       Sword, SwordRemove, Saddle, Armor, ArmorRemove, Combat, Burst
 * Rows 3-5 (Specials): EvoInfo, Slot×6, CycleActive, EvoPts
 *
 * Each layer has its own coordinate space (column 0-8), offset by its row in the GUI.
 */
public class FoxStatusGui extends LayeredGui {

    /**
     * Portrait model ids, one per visual tier. foxPortrait picks one from getVisualTier, and the
     * T1 id is also the fallback for any tier value that is not 2, 3 or 4.
     */
    private static final class_2960 MODEL_PORTRAIT_T1 =
        class_2960.method_60655("obtevan", "gui_fox_portrait_t1");
    private static final class_2960 MODEL_PORTRAIT_T2 =
        class_2960.method_60655("obtevan", "gui_fox_portrait_t2");
    private static final class_2960 MODEL_PORTRAIT_T3 =
        class_2960.method_60655("obtevan", "gui_fox_portrait_t3");
    private static final class_2960 MODEL_PORTRAIT_T4 =
        class_2960.method_60655("obtevan", "gui_fox_portrait_t4");
    /**
     * Model ids attached with model() to the five stat buttons in row 1, one per upgrade track.
     */
    private static final class_2960 MODEL_STAT_BITE =
        class_2960.method_60655("obtevan", "gui_stat_bite");
    private static final class_2960 MODEL_STAT_ARMOR =
        class_2960.method_60655("obtevan", "gui_stat_armor");
    private static final class_2960 MODEL_STAT_SPEED =
        class_2960.method_60655("obtevan", "gui_stat_speed");
    private static final class_2960 MODEL_STAT_LEAP =
        class_2960.method_60655("obtevan", "gui_stat_leap");
    private static final class_2960 MODEL_STAT_RECOVERY =
        class_2960.method_60655("obtevan", "gui_stat_recovery");
    /**
     * Glyph drawn as the first part of the title, in GUI_FONT and with colour 0xFFFFFF, ahead of
     * the visible "Battle Fox" text.
     */
    private static final String BG_CHAR = "";
    /**
     * Font key referenced only by the title style in the constructor.
     */
    private static final class_11719 GUI_FONT =
        new class_11719.class_11721(
            class_2960.method_60655("obtevan", "gui_font"));

    /**
     * The fox every element reads from at build time. It also decides the menu's lifetime in
     * onTick and supplies the tick counter through getTick.
     */
    private final ObteVan fox;
    /**
     * Same player as the one handed to super. It is kept for the cursor stack, the inventory that
     * receives returned items, action-bar messages and the armor snapshot.
     */
    private final class_3222 viewer;
    /**
     * Null when the menu was opened without the roster. backButton then shows a blank slot with no
     * callback; otherwise the value is passed back to FoxRosterGui.open.
     */
    @Nullable
    private final class_1268 bookHand;

    /**
     * Each layer is cleared and refilled by its own refresh method, so a click redraws only the
     * rows that depend on it.
     */
    private final Layer vitalsLayer;
    private final Layer statsLayer;
    private final Layer equipLayer;
    private final Layer specialLayer;

    /**
     * Fields are assigned before refreshAll because every element builder reads fox, viewer or
     * bookHand.
     */
    public FoxStatusGui(class_3222 player,
                         ObteVan fox, @Nullable class_1268 bookHand) {
        // The 54 filler slots set below match the six 9-wide rows that the four layers cover (1 +
        // 1 + 1 + 3).
        super(class_3917.field_17327, player, false);
        this.fox = fox;
        this.viewer = player;
        this.bookHand = bookHand;
        // Title = background glyph in the GUI font + actual container title
        setTitle(class_2561.method_43473()
            .method_10852(class_2561.method_43470(BG_CHAR)
                .method_27694(style -> style.method_27704(GUI_FONT).method_36139(0xFFFFFF)))
            .method_10852(class_2561.method_43470("").method_27692(class_124.field_1065))
            .method_10852(class_2561.method_43470("Battle Fox")
                .method_27695(class_124.field_1077, class_124.field_1067)));

        // Fill all slots with invisible filler first
        for (int i = 0; i < 54; i++) {
            // Every slot gets a tooltip-free filler before any layer is added, so no slot is left
            // without an element.
            setSlot(i, new GuiElementBuilder(class_1802.field_8162).hideDefaultTooltip().build());
        }

        // Create layers (9 columns each; specials span 3 rows, the others 1)
        vitalsLayer = new Layer(1, 9);
        statsLayer = new Layer(1, 9);
        equipLayer = new Layer(1, 9);
        // This layer's 27 indices run row-major across its three rows. Index 10 is its second row,
        // column 1, and index 13 is its second row, column 4.
        specialLayer = new Layer(3, 9);

        // Position layers in the main GUI
        addLayer(vitalsLayer, 0, 0);
        // The arguments are column offset then row. A layer index i therefore lands on GUI slot
        // row*9 + i: equipLayer slot 7 is GUI slot 25, and specialLayer index 13 is GUI slot 27 +
        // 13 = 40.
        addLayer(statsLayer, 0, 1);
        addLayer(equipLayer, 0, 2);
        addLayer(specialLayer, 0, 3);

        // Runs last, after all four layers are placed, so the menu has content before open() shows
        // it.
        refreshAll();
    }

    /** Opens the Fox management GUI (no return button). */
    public static void open(class_3222 player, ObteVan fox) {
        // Passing null for the hand turns the back button into a blank placeholder.
        new FoxStatusGui(player, fox, null).open();
    }

    /** Opens the Fox management GUI with a book return button. */
    public static void open(class_3222 player, ObteVan fox,
                             class_1268 bookHand) {
        // The hand is kept so the back button can reopen the roster with it.
        new FoxStatusGui(player, fox, bookHand).open();
    }

    @Override
    public void onTick() {
        // If either entity check fails, the screen closes and returns before any refresh can read
        // a fox that is no longer there.
        if (fox.method_31481() || !fox.method_5805()) {
            close();
            return;
        }
        // Refresh dynamic elements every second (HP bar, combat state)
        if (getTick() % 20 == 0) {
            // On a tick count divisible by 20, only vitals (HP, points) and equipment (combat
            // state, burst) are rebuilt. Stats and specials are rebuilt only by refreshAll and
            // their own click callbacks.
            refreshVitals();
            refreshEquipment();
        }
        // The base tick runs on every call, including refresh ticks, but not after the early
        // close.
        super.onTick();
    }

    // =================== FULL REFRESH ===================

    private void refreshAll() {
        // Each refresh clears and fills only its own layer, so the order of these four calls has
        // no effect on the result.
        refreshVitals();
        refreshStats();
        refreshEquipment();
        refreshSpecialMoves();
    }

    // =================== ROW 0: VITALS ===================

    private void refreshVitals() {
        // Clearing first removes stale elements. Columns 5–7 of this row are never set and stay
        // empty.
        vitalsLayer.clearSlots();

        vitalsLayer.setSlot(0, backButton());
        vitalsLayer.setSlot(1, foxPortrait());
        vitalsLayer.setSlot(2, levelDisplay());
        vitalsLayer.setSlot(3, healthDisplay());
        // Slot 4 is filled by a helper that picks between an animated and a static element based
        // on the point count.
        setUpgradePointsSlot();
        vitalsLayer.setSlot(8, modeButton());
    }

    // =================== ROW 1: COMBAT STATS ===================

    private void refreshStats() {
        // Columns 3, 6, 7 and 8 of the stats row are left empty after the clear.
        statsLayer.clearSlots();

        statsLayer.setSlot(0, attackStat());
        statsLayer.setSlot(1, defenseStat());
        statsLayer.setSlot(2, speedStat());
        statsLayer.setSlot(4, pounceStat());
        statsLayer.setSlot(5, regenStat());
    }

    // =================== ROW 2: EQUIPMENT ===================

    private void refreshEquipment() {
        // Columns 5 and 8 stay empty. Slot 7 is chosen by setBurstSlot, and this whole row is
        // rebuilt once per second from onTick.
        equipLayer.clearSlots();

        equipLayer.setSlot(0, swordSlot());
        equipLayer.setSlot(1, swordRemoveButton());
        equipLayer.setSlot(2, saddleButton());
        equipLayer.setSlot(3, armorSlot());
        equipLayer.setSlot(4, armorRemoveButton());
        equipLayer.setSlot(6, combatDisplay());
        setBurstSlot();
    }

    // =================== ROW 3: SPECIAL MOVES (Evolved only) ===================

    private void refreshSpecialMoves() {
        // The clear runs before the evolved check, so for a non-evolved fox all three special rows
        // end up empty.
        specialLayer.clearSlots();

        if (!fox.isEvolved()) return; // Hidden for non-evolved foxes

        // Slots use indices 0–5 of the enum, so it needs at least six constants, and only the
        // first six get a slot.
        FoxSpecialMove[] moves = FoxSpecialMove.values();

        specialLayer.setSlot(0, evolutionInfoSlot());
        // Moves 0–2 fill columns 1–3 and moves 3–5 fill columns 5–7, leaving column 4 of the first
        // special row empty.
        specialLayer.setSlot(1, specialMoveSlot(moves[0]));
        specialLayer.setSlot(2, specialMoveSlot(moves[1]));
        specialLayer.setSlot(3, specialMoveSlot(moves[2]));
        specialLayer.setSlot(5, specialMoveSlot(moves[3]));
        specialLayer.setSlot(6, specialMoveSlot(moves[4]));
        specialLayer.setSlot(7, specialMoveSlot(moves[5]));
        // Index 10 sits on the second special row under move 0; index 13 is set by
        // setEvolutionPointsSlot under the empty column 4.
        specialLayer.setSlot(10, activeMoveCycleButton());
        setEvolutionPointsSlot();
    }

    // =================== ANIMATED POINT SLOTS ===================

    /** Row 0 slot 4: Animated upgrade points display — glowing when > 0 */
    private void setUpgradePointsSlot() {
        // With points available, this builds a two-frame animated element; with zero or fewer, it
        // falls back to upgradePointsDisplay.
        int pts = fox.getUpgradePoints();
        if (pts > 0) {
            int totalSpent = 0;
            // Sums the level of every upgrade track. "/ 25" is a fixed text cap that is not read
            // from configuration here.
            for (FoxUpgradeType t : FoxUpgradeType.values()) totalSpent += fox.getUpgradeLevel(t);
            // The stack count shows the point total clamped to 1–64. For example, 3 points give a
            // count of 3 and 70 points give 64.
            int count = Math.max(1, Math.min(pts, 64));
            String label = "" + pts + " Upgrade Point" + (pts != 1 ? "" : "");
            String spent = "Total spent: " + totalSpent + " / 25";
            String earn = "Earn 1 every 2 levels";
            // Each saveItemStack call records the frame built so far. The second frame repeats
            // name, lore, glow and count, but uses a different item and name colour.
            // setInterval(8) sets how long each frame stays before the element switches.
            var anim = new AnimatedGuiElementBuilder()
                .hideDefaultTooltip()
                .setItem(class_1802.field_8137)
                .setName(class_2561.method_43470(label).method_27695(class_124.field_1060, class_124.field_1067))
                .addLoreLine(class_2561.method_43470(spent).method_27692(class_124.field_1080))
                .addLoreLine(class_2561.method_43470(earn).method_27692(class_124.field_1063))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(class_2561.method_43470("▶ Click any stat to upgrade!").method_27692(class_124.field_1054))
                .glow()
                .setCount(count)
                .saveItemStack()
                .setItem(class_1802.field_8598)
                .setName(class_2561.method_43470(label).method_27695(class_124.field_1054, class_124.field_1067))
                .addLoreLine(class_2561.method_43470(spent).method_27692(class_124.field_1080))
                .addLoreLine(class_2561.method_43470(earn).method_27692(class_124.field_1063))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(class_2561.method_43470("▶ Click any stat to upgrade!").method_27692(class_124.field_1054))
                .glow()
                .setCount(count)
                .saveItemStack()
                .setInterval(8);
            // No callback is attached here; points are spent by clicking a stat button in row 1.
            vitalsLayer.setSlot(4, anim.build());
        } else {
            vitalsLayer.setSlot(4, upgradePointsDisplay());
        }
    }

    /** Row 2 slot 7: Animated burst display — glowing when ready */
    private void setBurstSlot() {
        // When isBurstReady is true, this shows a glowing two-frame element that switches every 5
        // ticks; otherwise it shows burstDisplay's cooldown text.
        FoxCombatController cc = fox.getCombatController();
        if (cc.isBurstReady()) {
            String threshold = "";
            // The bonus figures come from ObteVanConfig, while the three-second duration is
            // written into the text.
            String stats = "+" + String.format("", ObteVanConfig.PROTECT_BURST_DAMAGE_BONUS) + " attack, +" +
                String.format("", ObteVanConfig.PROTECT_BURST_ARMOR_BONUS) + " armor for 3s";
            var anim = new AnimatedGuiElementBuilder()
                .hideDefaultTooltip()
                .setItem(class_1802.field_8814)
                .setName(class_2561.method_43470("⚡ Burst READY!").method_27695(class_124.field_1065, class_124.field_1067))
                .addLoreLine(class_2561.method_43470("Triggers when owner drops below " + threshold).method_27692(class_124.field_1080))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(class_2561.method_43470(stats).method_27692(class_124.field_1063))
                .glow()
                .saveItemStack()
                .setItem(class_1802.field_8183)
                .setName(class_2561.method_43470("⚡ Burst READY!").method_27695(class_124.field_1061, class_124.field_1067))
                .addLoreLine(class_2561.method_43470("Triggers when owner drops below " + threshold).method_27692(class_124.field_1080))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(class_2561.method_43470(stats).method_27692(class_124.field_1063))
                .glow()
                .saveItemStack()
                .setInterval(5);
            equipLayer.setSlot(7, anim.build());
        } else {
            equipLayer.setSlot(7, burstDisplay());
        }
    }

    /** Special layer slot 13: Animated evolution points — glowing when > 0 */
    private void setEvolutionPointsSlot() {
        // Mirrors setUpgradePointsSlot for evolution points: it sums special-move levels against a
        // fixed "/ 30", clamps the count to 1–64 and uses a 10-tick frame interval.
        int pts = fox.getEvolutionPoints();
        if (pts > 0) {
            int totalSpent = 0;
            for (FoxSpecialMove m : FoxSpecialMove.values()) totalSpent += fox.getSpecialMoveLevel(m);
            int count = Math.max(1, Math.min(pts, 64));
            String label = "" + pts + " Evolution Point" + (pts != 1 ? "" : "");
            String spent = "Total spent: " + totalSpent + " / 30";
            String earn = "Earn 1 every 2 levels past Lv.50";
            var anim = new AnimatedGuiElementBuilder()
                .hideDefaultTooltip()
                .setItem(class_1802.field_8301)
                .setName(class_2561.method_43470(label).method_27695(class_124.field_1076, class_124.field_1067))
                .addLoreLine(class_2561.method_43470(spent).method_27692(class_124.field_1080))
                .addLoreLine(class_2561.method_43470(earn).method_27692(class_124.field_1063))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(class_2561.method_43470("▶ Click any special move to upgrade!").method_27692(class_124.field_1054))
                .glow()
                .setCount(count)
                .saveItemStack()
                .setItem(class_1802.field_8449)
                .setName(class_2561.method_43470(label).method_27695(class_124.field_1065, class_124.field_1067))
                .addLoreLine(class_2561.method_43470(spent).method_27692(class_124.field_1080))
                .addLoreLine(class_2561.method_43470(earn).method_27692(class_124.field_1063))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(class_2561.method_43470("▶ Click any special move to upgrade!").method_27692(class_124.field_1054))
                .glow()
                .setCount(count)
                .saveItemStack()
                .setInterval(10);
            // Placed at special-layer index 13, which is GUI row 4, column 4.
            specialLayer.setSlot(13, anim.build());
        } else {
            specialLayer.setSlot(13, evolutionPointsSlot());
        }
    }

    // =================== VITAL ELEMENTS ===================

    private GuiElementBuilder foxPortrait() {
        // Only tiers 2, 3 and 4 have their own case; any other value, including 0 or 5, falls to
        // the tier-1 branch.
        int tier = fox.getVisualTier();
        // Model and base icon per visual tier
        class_2960 modelId;
        class_1792 baseIcon;
        String tierLabel;
        String tierRange;
        class_124 tierColor;

        switch (tier) {
            case 4 -> { modelId = MODEL_PORTRAIT_T4; baseIcon = class_1802.field_8712; tierLabel = "✨ Evolved";  tierRange = ""; tierColor = class_124.field_1076; }
            case 3 -> { modelId = MODEL_PORTRAIT_T3; baseIcon = class_1802.field_8137; tierLabel = "";           tierRange = ""; tierColor = class_124.field_1076; }
            case 2 -> { modelId = MODEL_PORTRAIT_T2; baseIcon = class_1802.field_8695; tierLabel = "★★ Veteran"; tierRange = ""; tierColor = class_124.field_1065; }
            default -> { modelId = MODEL_PORTRAIT_T1; baseIcon = class_1802.field_8620; tierLabel = "★ Recruit";  tierRange = ""; tierColor = class_124.field_1080; }
        }

        // The name and its colour depend on isEvolved alone. The lore depends on the tier, so an
        // evolved fox with a low tier still gets the evolved name.
        var builder = new GuiElementBuilder(baseIcon)
            .model(modelId)
            .setName(class_2561.method_43470(fox.isEvolved() ? "✨ Evolved Fox" : "🦊 Battle Fox")
                .method_27695(fox.isEvolved() ? class_124.field_1076 : class_124.field_1065, class_124.field_1067))
            .addLoreLine(class_2561.method_43470(tierLabel).method_27692(tierColor))
            .addLoreLine(class_2561.method_43470("  " + tierRange).method_27692(class_124.field_1063))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(class_2561.method_43470("Appearance: ").method_27692(class_124.field_1063)
                .method_10852(class_2561.method_43470(tier >= 2 ? "" : "").method_27692(class_124.field_1080)))
            .addLoreLine(class_2561.method_43470("Tier ").method_27692(class_124.field_1063)
                .method_10852(class_2561.method_43470(String.valueOf(tier)).method_27692(tierColor))
                .method_10852(class_2561.method_43470(" / 4").method_27692(class_124.field_1063)))
            .hideDefaultTooltip();

        // Tiers 3 and 4 add glow on top of their model.
        if (tier >= 3) {
            builder.glow();
        }

        return builder;
    }

    private GuiElementBuilder levelDisplay() {
        // atMax uses >=, so a level above the cap still counts as maxed and skips the XP lines.
        int lvl = fox.getFoxLevel();
        int maxLvl = fox.getLevelCap();
        boolean atMax = lvl >= maxLvl;
        class_124 color = atMax ? class_124.field_1065 : class_124.field_1060;
        int xp = fox.getFoxXp();
        int needed = fox.xpToNextLevel();

        var builder = new GuiElementBuilder(class_1802.field_8287)
            .setName(class_2561.method_43470("★ Level " + lvl + " / " + maxLvl)
                .method_27695(color, class_124.field_1067))
            .setCount(Math.max(1, Math.min(lvl, 64)))
            .hideDefaultTooltip();

        if (atMax) {
            builder.addLoreLine(class_2561.method_43470("★ MAX LEVEL ★").method_27692(class_124.field_1065));
        } else {
            // Float division keeps the percentage: 30 of 120 XP gives 0.25 × 100 = 25, where
            // integer division would give 0. A zero or negative requirement gives 0 instead of
            // dividing by it.
            int pct = needed > 0 ? (int)((xp / (float) needed) * 100) : 0;
            builder.addLoreLine(class_2561.method_43470("" + xp + " / " + needed + " (" + pct + "%)")
                .method_27692(class_124.field_1075));
            // Remaining XP is needed minus xp; 30 of 120 gives 90.
            builder.addLoreLine(class_2561.method_43470("Next level: " + (needed - xp) + " XP needed")
                .method_27692(class_124.field_1080));
        }

        // Evolution callout
        if (!fox.isEvolved() && lvl >= ObteVanConfig.EVOLUTION_LEVEL) {
            // This callout appears only for a fox that is not yet evolved and has reached
            // ObteVanConfig.EVOLUTION_LEVEL, whether or not it is at the cap.
            builder.addLoreLine(class_2561.method_43473());
            builder.addLoreLine(class_2561.method_43470("✨ Ready to evolve!").method_27695(class_124.field_1076, class_124.field_1067));
            builder.addLoreLine(class_2561.method_43470("Feed an Enchanted Golden Apple").method_27692(class_124.field_1065));
        }

        // XP gain rates
        builder.addLoreLine(class_2561.method_43473());
        builder.addLoreLine(class_2561.method_43470("").method_27692(class_124.field_1063));
        builder.addLoreLine(class_2561.method_43470("" + String.format("", 0.5)).method_27692(class_124.field_1063));
        builder.addLoreLine(class_2561.method_43470("  Hit: 1 per attack").method_27692(class_124.field_1063));
        builder.addLoreLine(class_2561.method_43470("  Protect: 15 per trigger").method_27692(class_124.field_1063));

        builder.addLoreLine(class_2561.method_43473());
        builder.addLoreLine(class_2561.method_43470("Upgrade point every 2 levels").method_27692(class_124.field_1063));

        // Glow marks a fox at or above its level cap.
        if (atMax) builder.glow();
        return builder;
    }

    private GuiElementBuilder healthDisplay() {
        // Percent bands pick the colour. Above 50% gets the first colour, above 25% the second,
        // and 25% or less the third; for example, 12 of 20 HP is 60% and gets the first.
        float hp = fox.method_6032();
        float max = fox.method_6063();
        int pct = max > 0 ? (int)((hp / max) * 100) : 0;
        class_124 color = pct > 50 ? class_124.field_1060
                         : pct > 25 ? class_124.field_1054
                         : class_124.field_1061;

        // HP bar (10 segments)
        int barLen = 10;
        // Filled segments truncate hp/max × 10: 7 of 20 HP gives 3.5, so 3 filled. A max of zero
        // gives 0, avoiding division by zero.
        int filled = max > 0 ? (int)((hp / max) * barLen) : 0;
        StringBuilder bar = new StringBuilder();
        for (int i = 0; i < barLen; i++) {
            // The first `filled` positions use one segment string and the rest another, giving ten
            // segments in all.
            bar.append(i < filled ? "" : "");
        }

        // Recovery regen info
        int regenLvl = fox.getUpgradeLevel(FoxUpgradeType.RECOVERY);
        // Regen per tick of the recovery track is its level times the config rate; the regen lines
        // below appear only when this is above zero.
        double regenRate = regenLvl * ObteVanConfig.RECOVERY_HP_PER_LEVEL;

        var builder = new GuiElementBuilder(class_1802.field_8264)
            .setName(class_2561.method_43470("")
                .method_10852(class_2561.method_43470(String.format("", hp) + " / " + String.format("", max))
                    .method_27695(color, class_124.field_1067)))
            .addLoreLine(class_2561.method_43470(bar.toString() + "  " + pct + "%")
                .method_27692(color))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(class_2561.method_43470("Base HP: " + (fox.isEvolved() ? 30 : 20))
                .method_27692(class_124.field_1063))
            .hideDefaultTooltip();

        if (regenRate > 0) {
            builder.addLoreLine(class_2561.method_43470("Regen: +" + String.format("", regenRate) + "")
                .method_27692(class_124.field_1060));
            builder.addLoreLine(class_2561.method_43470("  (out of combat only)")
                .method_27692(class_124.field_1063));
        }

        return builder;
    }

    private GuiElementBuilder upgradePointsDisplay() {
        // The static form, used when no points are available, has no glow and no animation, and
        // its count clamps to at least 1 even for zero points.
        int pts = fox.getUpgradePoints();
        int totalSpent = 0;
        for (FoxUpgradeType t : FoxUpgradeType.values()) totalSpent += fox.getUpgradeLevel(t);

        var builder = new GuiElementBuilder(class_1802.field_8713)
            .setName(class_2561.method_43470("" + pts + " Upgrade Point" + (pts != 1 ? "" : ""))
                .method_27695(class_124.field_1080, class_124.field_1067))
            .addLoreLine(class_2561.method_43470("Total spent: " + totalSpent + " / 25")
                .method_27692(class_124.field_1080))
            .addLoreLine(class_2561.method_43470("Earn 1 every 2 levels")
                .method_27692(class_124.field_1063))
            .hideDefaultTooltip();

        builder.setCount(Math.max(1, Math.min(pts, 64)));
        return builder;
    }

    private GuiElementBuilder modeButton() {
        // Both switches below are switch expressions over the enum with no default, so adding a
        // mode constant makes them fail to compile until a case is added.
        FoxCommandMode mode = fox.getCommandMode();

        class_1792 paneItem = switch (mode) {
            case PASSIVE -> class_1802.field_8581;
            case AGGRESSIVE -> class_1802.field_8879;
            case STAND -> class_1802.field_8703;
        };

        class_124 modeColor = switch (mode) {
            case PASSIVE -> class_124.field_1060;
            case AGGRESSIVE -> class_124.field_1061;
            case STAND -> class_124.field_1054;
        };

        var builder = new GuiElementBuilder(paneItem)
            .setName(class_2561.method_43470("" + mode.displayName())
                .method_27695(modeColor, class_124.field_1067))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(class_2561.method_43470("Passive").method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470(" — follows, fights when provoked").method_27692(class_124.field_1063)))
            .addLoreLine(class_2561.method_43470("Aggressive").method_27692(class_124.field_1061)
                .method_10852(class_2561.method_43470(" — follows, hunts monsters").method_27692(class_124.field_1063)))
            .addLoreLine(class_2561.method_43470("Stand").method_27692(class_124.field_1054)
                .method_10852(class_2561.method_43470(" — stays in place, no combat").method_27692(class_124.field_1063)))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(class_2561.method_43470("▶ Click to cycle mode").method_27692(class_124.field_1054))
            .hideDefaultTooltip();

        // The callback reads the fox's mode at click time rather than the captured `mode`, so
        // repeated clicks keep advancing even before the row is redrawn.
        builder.setCallback((idx, click, act, gui) -> {
            FoxCommandMode next = fox.getCommandMode().next();
            fox.setCommandMode(next);
            // The true flag sends the text as the overlay (action-bar) message rather than to
            // chat.
            viewer.method_7353(
                class_2561.method_43470("▶ Mode: " + next.displayName()).method_27692(class_124.field_1054),
                true
            );
            // Only row 0 is rebuilt, because this button and the mode it shows both live there.
            refreshVitals(); // Update the display immediately
        });

        return builder;
    }

    // =================== COMBAT STATS ===================

    private String upgradeBar(int level) {
        // Bar length is ObteVanConfig.MAX_TRACK_LEVEL. The first `level` positions use one segment
        // string, then " level/max" is appended; for example, level 3 with max 5 gives three
        // filled, two empty and "3/5".
        int max = ObteVanConfig.MAX_TRACK_LEVEL;
        StringBuilder bar = new StringBuilder();
        for (int i = 0; i < max; i++) {
            bar.append(i < level ? "" : "");
        }
        return bar + " " + level + "/" + max;
    }

    /**
     * There are three mutually exclusive outcomes: maxed, which glows with no callback;
     * upgradable, which glows and gets a callback; and neither, which shows a hint only. The
     * choice is fixed when the element is built.
     */
    private void addUpgradeAction(GuiElementBuilder builder, FoxUpgradeType type, class_124 color) {
        int current = fox.getUpgradeLevel(type);
        int max = ObteVanConfig.MAX_TRACK_LEVEL;
        int pts = fox.getUpgradePoints();
        // An upgrade needs at least one point and a level below the track cap.
        boolean canUpgrade = pts > 0 && current < max;

        if (current >= max) {
            builder.addLoreLine(class_2561.method_43470("★ MAXED").method_27695(class_124.field_1065, class_124.field_1067));
            builder.glow();
        } else if (canUpgrade) {
            builder.addLoreLine(class_2561.method_43470("▶ Click to upgrade! (" + pts + "")
                .method_27695(class_124.field_1060, class_124.field_1067));
            builder.glow();
            // A callback is attached only in the upgradable case, so clicking a maxed or pointless
            // stat does nothing.
            builder.setCallback((idx, click, act, gui) -> {
                // Both layers are redrawn only when spendUpgradePoint reports success. Stats show
                // the new level, and vitals show the reduced point count in slot 4.
                if (fox.spendUpgradePoint(type)) {
                    refreshStats();
                    refreshVitals();
                }
            });
        } else {
            builder.addLoreLine(class_2561.method_43470("No upgrade points").method_27692(class_124.field_1063));
        }
    }

    private GuiElementBuilder attackStat() {
        // Displayed attack is 3.0 + 0.5 per bite level + the sword bonus; for example, bite 4 with
        // a 6.0 sword bonus gives 3 + 2 + 6 = 11.0.
        double baseDmg = 3.0;
        int biteLvl = fox.getUpgradeLevel(FoxUpgradeType.BITE);
        double biteBonus = biteLvl * 0.5;
        double swordBonus = fox.getSwordDamageBonus();
        double total = baseDmg + biteBonus + swordBonus;

        var builder = new GuiElementBuilder(class_1802.field_8802)
            .model(MODEL_STAT_BITE)
            .setName(class_2561.method_43470("⚔ Attack: " + String.format("", total))
                .method_27695(class_124.field_1061, class_124.field_1067))
            .addLoreLine(class_2561.method_43470("Base: " + baseDmg).method_27692(class_124.field_1080))
            .hideDefaultTooltip();

        if (biteBonus > 0) {
            builder.addLoreLine(class_2561.method_43470("Bite Lv." + biteLvl + ": +" +
                String.format("", biteBonus)).method_27692(class_124.field_1061));
        }
        if (swordBonus > 0) {
            class_1799 sw = fox.getHeldSword();
            // If a bonus is reported but the held stack is empty, the line falls back to the word
            // "Sword".
            String swordName = sw.method_7960() ? "Sword" : sw.method_7964().getString();
            builder.addLoreLine(class_2561.method_43470(swordName + ": +" +
                String.format("", swordBonus)).method_27692(class_124.field_1062));
        }

        builder.addLoreLine(class_2561.method_43473());
        builder.addLoreLine(class_2561.method_43470("Bite " + upgradeBar(biteLvl)).method_27692(class_124.field_1061));
        builder.addLoreLine(class_2561.method_43470("+0.5 attack per level").method_27692(class_124.field_1063));
        addUpgradeAction(builder, FoxUpgradeType.BITE, class_124.field_1061);

        return builder;
    }

    private GuiElementBuilder defenseStat() {
        int armorLvl = fox.getUpgradeLevel(FoxUpgradeType.ARMOR);
        // Defense shown is 1.0 per armor-track level on a base of 0; level 3 shows 3.0.
        double armorBonus = armorLvl * 1.0;

        var builder = new GuiElementBuilder(class_1802.field_8523)
            .model(MODEL_STAT_ARMOR)
            .setName(class_2561.method_43470("🛡 Defense: " + String.format("", armorBonus))
                .method_27695(class_124.field_1078, class_124.field_1067))
            .addLoreLine(class_2561.method_43470("Base armor: 0").method_27692(class_124.field_1080))
            .hideDefaultTooltip();

        if (armorBonus > 0) {
            builder.addLoreLine(class_2561.method_43470("Armor Lv." + armorLvl + ": +" +
                String.format("", armorBonus)).method_27692(class_124.field_1078));
        }
        builder.addLoreLine(class_2561.method_43470("Burst bonus: +" + String.format("", ObteVanConfig.PROTECT_BURST_ARMOR_BONUS) + " (when active)")
            .method_27692(class_124.field_1063));
        builder.addLoreLine(class_2561.method_43473());
        builder.addLoreLine(class_2561.method_43470("Armor " + upgradeBar(armorLvl)).method_27692(class_124.field_1078));
        builder.addLoreLine(class_2561.method_43470("+1.0 armor per level").method_27692(class_124.field_1063));
        addUpgradeAction(builder, FoxUpgradeType.ARMOR, class_124.field_1078);

        return builder;
    }

    private GuiElementBuilder speedStat() {
        double baseSpeed = 0.3;
        int instinctLvl = fox.getUpgradeLevel(FoxUpgradeType.INSTINCT);
        // Speed shown is 0.3 + 0.05 per instinct level; level 4 gives 0.3 + 0.2 = 0.5.
        double speedBonus = instinctLvl * 0.05;
        double total = baseSpeed + speedBonus;

        var builder = new GuiElementBuilder(class_1802.field_8251)
            .model(MODEL_STAT_SPEED)
            .setName(class_2561.method_43470("💨 Speed: " + String.format("", total))
                .method_27695(class_124.field_1054, class_124.field_1067))
            .addLoreLine(class_2561.method_43470("Base: 0.30").method_27692(class_124.field_1080))
            .hideDefaultTooltip();

        if (speedBonus > 0) {
            builder.addLoreLine(class_2561.method_43470("Instinct Lv." + instinctLvl + ": +" +
                String.format("", speedBonus)).method_27692(class_124.field_1054));
        }
        builder.addLoreLine(class_2561.method_43473());
        builder.addLoreLine(class_2561.method_43470("Speed " + upgradeBar(instinctLvl)).method_27692(class_124.field_1054));
        builder.addLoreLine(class_2561.method_43470("+0.05 move speed per level").method_27692(class_124.field_1063));
        builder.addLoreLine(class_2561.method_43470("+4 block follow-range per level")
            .method_27692(class_124.field_1063));
        addUpgradeAction(builder, FoxUpgradeType.INSTINCT, class_124.field_1054);

        return builder;
    }

    private GuiElementBuilder pounceStat() {
        int leapLvl = fox.getUpgradeLevel(FoxUpgradeType.LEAP);
        // Cooldown in ticks is the configured base minus level × the configured reduction, then
        // divided by 20.0 for seconds. With a 60-tick base and 4 per level, level 5 gives 40
        // ticks, or 2.0 seconds.
        int baseCd = ObteVanConfig.POUNCE_BASE_COOLDOWN_TICKS;
        int reduction = leapLvl * ObteVanConfig.POUNCE_COOLDOWN_REDUCTION_PER_LEVEL;
        int totalCd = baseCd - reduction;
        double dmgMult = ObteVanConfig.POUNCE_DAMAGE_MULTIPLIER;

        var builder = new GuiElementBuilder(class_1802.field_8073)
            .model(MODEL_STAT_LEAP)
            .setName(class_2561.method_43470("🐰 Pounce: " + String.format("", totalCd / 20.0) + "s cooldown")
                .method_27695(class_124.field_1060, class_124.field_1067))
            .addLoreLine(class_2561.method_43470("Base: " + baseCd / 20.0 + "").method_27692(class_124.field_1080))
            .hideDefaultTooltip();

        if (reduction > 0) {
            builder.addLoreLine(class_2561.method_43470("Leap Lv." + leapLvl + ": -" + reduction + " ticks")
                .method_27692(class_124.field_1060));
        }
        builder.addLoreLine(class_2561.method_43470("Damage: ×" + String.format("", dmgMult) + "  Range: 2–8 blocks").method_27692(class_124.field_1063));
        builder.addLoreLine(class_2561.method_43473());
        builder.addLoreLine(class_2561.method_43470("Leap " + upgradeBar(leapLvl)).method_27692(class_124.field_1060));
        builder.addLoreLine(class_2561.method_43470("-4 tick cooldown per level").method_27692(class_124.field_1063));
        addUpgradeAction(builder, FoxUpgradeType.LEAP, class_124.field_1060);

        return builder;
    }

    private GuiElementBuilder regenStat() {
        int regenLvl = fox.getUpgradeLevel(FoxUpgradeType.RECOVERY);
        // Regen amount is level × ObteVanConfig.RECOVERY_HP_PER_LEVEL. interval and oocTime are
        // fixed numbers used only in the text.
        double regenRate = regenLvl * ObteVanConfig.RECOVERY_HP_PER_LEVEL;
        int interval = 4; // seconds
        int oocTime = 5; // seconds

        var builder = new GuiElementBuilder(class_1802.field_8463)
            .model(MODEL_STAT_RECOVERY)
            .setName(class_2561.method_43470("❤ Regen: +" + String.format("", regenRate) + "" + interval + "")
                .method_27695(class_124.field_1076, class_124.field_1067))
            .hideDefaultTooltip();

        if (regenRate > 0) {
            builder.addLoreLine(class_2561.method_43470("Recovery Lv." + regenLvl + ": +" +
                String.format("", regenRate) + " HP per " + interval + "")
                .method_27692(class_124.field_1076));
        } else {
            builder.addLoreLine(class_2561.method_43470("No regen — upgrade Recovery!")
                .method_27692(class_124.field_1080));
        }
        builder.addLoreLine(class_2561.method_43470("Requires " + oocTime + "s out of combat")
            .method_27692(class_124.field_1063));
        builder.addLoreLine(class_2561.method_43473());
        builder.addLoreLine(class_2561.method_43470("Recovery " + upgradeBar(regenLvl)).method_27692(class_124.field_1076));
        builder.addLoreLine(class_2561.method_43470("+1.0 HP/4s per level (interval reduces at higher levels)")
            .method_27692(class_124.field_1063));
        addUpgradeAction(builder, FoxUpgradeType.RECOVERY, class_124.field_1076);

        return builder;
    }

    /** Combat state display (row 2 position 6) */
    private GuiElementBuilder combatDisplay() {
        // The item, name colour and lore all switch on isInCombat, and the name comes from the
        // controller's current state. The element is rebuilt once per second with the equipment
        // row.
        FoxCombatController cc = fox.getCombatController();
        boolean inCombat = cc.isInCombat();
        String state = cc.getCombatState().getDisplayName();

        var builder = new GuiElementBuilder(inCombat ? class_1802.field_8183 : class_1802.field_8153)
            .setName(class_2561.method_43470("" + state)
                .method_27695(inCombat ? class_124.field_1061 : class_124.field_1060, class_124.field_1067))
            .addLoreLine(class_2561.method_43470(inCombat ? "Currently in combat" : "Idle — no threats nearby")
                .method_27692(class_124.field_1080))
            .hideDefaultTooltip();
        return builder;
    }

    /** Burst cooldown display (row 2 position 7) */
    private GuiElementBuilder burstDisplay() {
        FoxCombatController cc = fox.getCombatController();
        // Remaining ticks are turned into seconds by integer division, so 59 ticks show as 2 and
        // any value from 1 to 19 shows as 0.
        int cooldown = cc.getBurstCooldownRemaining();

        var builder = new GuiElementBuilder(class_1802.field_8557)
            .hideDefaultTooltip();

        if (cooldown > 0) {
            int secs = cooldown / 20;
            builder.setName(class_2561.method_43470("⚡ Burst Cooldown: " + secs + "")
                .method_27692(class_124.field_1080));
            builder.addLoreLine(class_2561.method_43470("Recharging...").method_27692(class_124.field_1063));
        } else {
            builder.setName(class_2561.method_43470("⚡ Protect Burst")
                .method_27692(class_124.field_1080));
            builder.addLoreLine(class_2561.method_43470("Emergency burst when owner is in danger")
                .method_27692(class_124.field_1063));
        }

        return builder;
    }

    // =================== EQUIPMENT SECTION ===================

    /** Sword slot (row 2, position 0) */
    private GuiElementBuilder swordSlot() {
        // Both the empty and the filled versions route clicks to handleSwordClick, so equipping,
        // swapping and retrieving all use the same cursor-based logic.
        class_1799 heldSword = fox.getHeldSword();

        if (heldSword.method_7960()) {
            var builder = new GuiElementBuilder(class_1802.field_8694)
                .setName(class_2561.method_43470("⚔ Sword Slot")
                    .method_27692(class_124.field_1080))
                .addLoreLine(class_2561.method_43470("No sword equipped")
                    .method_27692(class_124.field_1063))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(class_2561.method_43470("▶ Click with a sword to equip")
                    .method_27692(class_124.field_1054))
                .hideDefaultTooltip();

            builder.setCallback((idx, click, act, gui) -> handleSwordClick());
            return builder;
        }

        double bonus = fox.getSwordDamageBonus();
        // Only the netherite sword item changes the name colour, adds the Wither line and adds
        // glow.
        boolean isNetherite = heldSword.method_7909() == class_1802.field_22022;
        class_124 color = isNetherite ? class_124.field_1064 : class_124.field_1060;

        var builder = new GuiElementBuilder(heldSword.method_7909())
            .setName(class_2561.method_43470("").method_27692(class_124.field_1065)
                .method_10852(heldSword.method_7964().method_27661()
                    .method_27695(color, class_124.field_1067)))
            .addLoreLine(class_2561.method_43470("+" + String.format("", bonus) + " attack damage")
                .method_27692(class_124.field_1060))
            .hideDefaultTooltip();

        if (isNetherite) {
            builder.addLoreLine(class_2561.method_43470("☠ Applies Wither II on hit!")
                .method_27692(class_124.field_1064));
            builder.glow();
        }

        builder.addLoreLine(class_2561.method_43473());
        builder.addLoreLine(class_2561.method_43470("▶ Click with sword to swap")
            .method_27692(class_124.field_1054));
        builder.addLoreLine(class_2561.method_43470("▶ Click empty-handed to retrieve")
            .method_27692(class_124.field_1054));

        builder.setCallback((idx, click, act, gui) -> handleSwordClick());
        return builder;
    }

    private void handleSwordClick() {
        // The decision depends on the stack held on the viewer's cursor. A sword on the cursor
        // equips or swaps; an empty cursor with an equipped sword retrieves it; any other cursor
        // item only gets an error message; an empty cursor with no sword does nothing.
        class_1799 cursorItem = viewer.field_7512.method_34255();
        // foxSword is captured before the mutation, so the swap branch returns the previously held
        // sword, not the new one.
        class_1799 foxSword = fox.getHeldSword();

        if (!cursorItem.method_7960() && ObteVan.isSword(cursorItem)) {
            runInventoryMutation("status_gui_equip_sword", () -> {
                // Exactly one sword is equipped: the copy is set to count 1 and the cursor loses
                // one. A cursor stack of 2 leaves 1 on the cursor.
                class_1799 toEquip = cursorItem.method_7972();
                toEquip.method_7939(1);

                if (!foxSword.method_7960()) {
                    fox.setHeldSword(toEquip);
                    cursorItem.method_7934(1);
                    // The old sword goes into the player's inventory, and if that insert reports
                    // failure it is dropped at the player instead.
                    if (!viewer.method_31548().method_7394(foxSword)) {
                        viewer.method_7328(foxSword, false);
                    }
                } else {
                    fox.setHeldSword(toEquip);
                    cursorItem.method_7934(1);
                }
                // The shrunken cursor stack is written back so the screen handler holds the
                // reduced count.
                viewer.field_7512.method_34254(cursorItem);
            });
            viewer.method_7353(
                class_2561.method_43470("⚔ Sword equipped!").method_27692(class_124.field_1060), true);
            // Stats are redrawn as well, because the attack total includes the sword bonus.
            refreshEquipment();
            refreshStats();
        } else if (cursorItem.method_7960() && !foxSword.method_7960()) {
            runInventoryMutation("status_gui_retrieve_sword", () -> {
                // The fox's slot is cleared with the empty stack before the sword is handed back,
                // so the item is never held by both at once.
                fox.setHeldSword(class_1799.field_8037);
                if (!viewer.method_31548().method_7394(foxSword)) {
                    viewer.method_7328(foxSword, false);
                }
            });
            viewer.method_7353(
                class_2561.method_43470("⚔ Sword retrieved!").method_27692(class_124.field_1054), true);
            refreshEquipment();
            refreshStats();
        } else if (!cursorItem.method_7960() && !ObteVan.isSword(cursorItem)) {
            viewer.method_7353(
                class_2561.method_43470("✖ Only swords can be equipped!").method_27692(class_124.field_1061), true);
        }
    }

    /** Saddle button (row 2, position 2) */
    private GuiElementBuilder saddleButton() {
        // An unevolved fox gets a locked placeholder with no callback; an evolved one gets a
        // saddle item whose state and callback depend on whether it is saddled now.
        boolean isSaddled = fox.method_66672();
        boolean canSaddle = fox.isEvolved();

        if (!canSaddle) {
            return new GuiElementBuilder(class_1802.field_8745)
                .setName(class_2561.method_43470("🚧 Saddle (unlock at Lv.50+)")
                    .method_27692(class_124.field_1063))
                .hideDefaultTooltip();
        }

        var builder = new GuiElementBuilder(class_1802.field_8175)
            .setName(class_2561.method_43470(isSaddled ? "🛡 Saddled" : "🐴 Place Saddle")
                .method_27695(isSaddled ? class_124.field_1060 : class_124.field_1054, class_124.field_1067))
            .hideDefaultTooltip();

        if (isSaddled) {
            builder.addLoreLine(class_2561.method_43470("Click to remove saddle")
                .method_27692(class_124.field_1061));
            builder.addLoreLine(class_2561.method_43470("Right-click fox to mount!")
                .method_27692(class_124.field_1075));
            builder.addLoreLine(class_2561.method_43470("Shift+Right-click fox opens this menu")
                .method_27692(class_124.field_1063));
            builder.glow();

            // The saddle check is repeated at click time because the element may be up to a second
            // old; removal and the message happen only if the fox is still saddled.
            builder.setCallback((idx, click, act, gui) -> {
                if (fox.method_66672()) {
                    runInventoryMutation("status_gui_remove_saddle", () -> fox.removeSaddle(viewer));
                    viewer.method_7353(
                        class_2561.method_43470("🛡 Saddle removed!").method_27692(class_124.field_1054), true);
                    refreshEquipment();
                }
            });
        } else {
            // An unsaddled fox gets instruction text only, with no callback; saddling happens
            // outside this menu.
            builder.addLoreLine(class_2561.method_43470("Hold a Saddle and right-click the fox")
                .method_27692(class_124.field_1063));
        }

        return builder;
    }

    /** Sword retrieve button (row 2, position 1) */
    private GuiElementBuilder swordRemoveButton() {
        // The sword is read again inside the callback, so a click on a stale button after the
        // sword is gone does nothing.
        class_1799 heldSword = fox.getHeldSword();
        if (heldSword.method_7960()) {
            return new GuiElementBuilder(class_1802.field_8871)
                .setName(class_2561.method_43470("⚔ No Sword")
                    .method_27692(class_124.field_1063))
                .hideDefaultTooltip();
        }

        var builder = new GuiElementBuilder(class_1802.field_8239)
            .setName(class_2561.method_43470("▶ Remove Sword")
                .method_27695(class_124.field_1061, class_124.field_1067))
            .addLoreLine(class_2561.method_43470("Click to take the sword back")
                .method_27692(class_124.field_1080))
            .hideDefaultTooltip();

        builder.setCallback((idx, click, act, gui) -> {
            class_1799 sword = fox.getHeldSword();
            // Removal clears the fox's slot first, then inserts into the inventory or drops the
            // item if the insert reports failure, and finally redraws equipment and stats.
            if (!sword.method_7960()) {
                runInventoryMutation("status_gui_remove_sword", () -> {
                    fox.setHeldSword(class_1799.field_8037);
                    if (!viewer.method_31548().method_7394(sword)) {
                        viewer.method_7328(sword, false);
                    }
                });
                viewer.method_7353(
                    class_2561.method_43470("⚔ Sword removed!").method_27692(class_124.field_1054), true);
                refreshEquipment();
                refreshStats();
            }
        });

        return builder;
    }

    /** Armor display slot (row 2, position 3) */
    private GuiElementBuilder armorSlot() {
        // A null tier means no armor. The placeholder still routes clicks to handleArmorClick, so
        // armor can be equipped from the cursor.
        FoxArmorTier tier = fox.getArmorTier();

        if (tier == null) {
            var builder = new GuiElementBuilder(class_1802.field_8871)
                .setName(class_2561.method_43470("\u26ca No Armor")
                    .method_27692(class_124.field_1063))
                .addLoreLine(class_2561.method_43470("Right-click the fox with Fox Armor to equip")
                    .method_27692(class_124.field_1063))
                .hideDefaultTooltip();

            builder.setCallback((idx, click, act, gui) -> handleArmorClick());
            return builder;
        }

        var builder = new GuiElementBuilder(tier.getArmorItem())
            .setName(class_2561.method_43470("")
                .method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470("" + tier.getDisplayName() + " Armor")
                    .method_27695(tier.getColor(), class_124.field_1067)))
            .addLoreLine(class_2561.method_43470("+" + tier.getArmorValue() + " armor")
                .method_27692(class_124.field_1060))
            .hideDefaultTooltip();

        // Only the netherite tier adds glow.
        if (tier == FoxArmorTier.NETHERITE) {
            builder.glow();
        }

        builder.addLoreLine(class_2561.method_43473());
        builder.addLoreLine(class_2561.method_43470("▶ Click with armor to swap")
            .method_27692(class_124.field_1054));
        builder.addLoreLine(class_2561.method_43470("▶ Click empty-handed to retrieve")
            .method_27692(class_124.field_1054));

        builder.setCallback((idx, click, act, gui) -> handleArmorClick());
        return builder;
    }

    private void handleArmorClick() {
        // The branches mirror handleSwordClick: a FoxArmorItem on the cursor equips its tier, an
        // empty cursor with armor equipped removes it, any other cursor item gets an error, and an
        // empty cursor with no armor does nothing.
        class_1799 cursorItem = viewer.field_7512.method_34255();
        FoxArmorTier currentTier = fox.getArmorTier();

        if (!cursorItem.method_7960() && cursorItem.method_7909() instanceof FoxArmorItem armorItem) {
            FoxArmorTier newTier = armorItem.getTier();
            // equipArmor receives the viewer, then one item is taken from the cursor and the
            // cursor is written back. Only the equipment row is redrawn, because no stat shown in
            // row 1 reads the armor tier.
            runInventoryMutation("status_gui_equip_fox_armor", () -> {
                fox.equipArmor(viewer, newTier);
                cursorItem.method_7934(1);
                viewer.field_7512.method_34254(cursorItem);
            });
            refreshEquipment();
        } else if (cursorItem.method_7960() && currentTier != null) {
            // Removal is handed to fox.removeArmor with the viewer, with no cursor change and no
            // message.
            runInventoryMutation("status_gui_retrieve_fox_armor", () -> fox.removeArmor(viewer));
            refreshEquipment();
        } else if (!cursorItem.method_7960() && !(cursorItem.method_7909() instanceof FoxArmorItem)) {
            viewer.method_7353(
                class_2561.method_43470("✖ Only Fox Armor can be equipped here!").method_27692(class_124.field_1061), true);
        }
    }

    private GuiElementBuilder armorRemoveButton() {
        FoxArmorTier tier = fox.getArmorTier();
        // No armor gives a blank placeholder without a callback.
        if (tier == null) {
            return new GuiElementBuilder(class_1802.field_8871)
                .setName(class_2561.method_43470("\u26ca No Armor")
                    .method_27692(class_124.field_1063))
                .hideDefaultTooltip();
        }

        var builder = new GuiElementBuilder(class_1802.field_8239)
            .setName(class_2561.method_43470("▶ Remove Armor")
                .method_27695(class_124.field_1061, class_124.field_1067))
            .addLoreLine(class_2561.method_43470("Click to take the armor back")
                .method_27692(class_124.field_1080))
            .hideDefaultTooltip();

        builder.setCallback((idx, click, act, gui) -> {
            // The armor tier is rechecked at click time so a stale button does nothing after the
            // armor is already gone.
            if (fox.getArmorTier() != null) {
                runInventoryMutation("status_gui_remove_fox_armor", () -> fox.removeArmor(viewer));
                refreshEquipment();
            }
        });

        return builder;
    }

    /**
     * Each item-moving callback in this menu wraps its change here: armor is snapshotted before
     * the change, then the guard's finish step runs with the same snapshot and a context label
     * naming the action. Messages and layer refreshes run after this returns.
     */
    private void runInventoryMutation(String context, Runnable mutation) {
        class_1799[] armorSnapshot = ObteVanInventoryGuard.snapshotArmor(viewer);
        mutation.run();
        ObteVanInventoryGuard.finish(viewer, armorSnapshot, context);
    }

    // =================== SPECIAL MOVES SECTION ===================

    private GuiElementBuilder evolutionInfoSlot() {
        // Fixed information card; none of its lines read the fox's state.
        var builder = new GuiElementBuilder(class_1802.field_8840)
            .setName(class_2561.method_43470("✨ EVOLVED FOX")
                .method_27695(class_124.field_1076, class_124.field_1067))
            .addLoreLine(class_2561.method_43470("").method_27692(class_124.field_1075))
            .addLoreLine(class_2561.method_43470("HP: 30 (base 20 + 10)")
                .method_27692(class_124.field_1061))
            .addLoreLine(class_2561.method_43470("Level cap: 100")
                .method_27692(class_124.field_1060))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(class_2561.method_43470("5 Special Moves cycle in combat")
                .method_27692(class_124.field_1065))
            .addLoreLine(class_2561.method_43470("Spend Evolution Points to upgrade!")
                .method_27692(class_124.field_1054))
            .hideDefaultTooltip()
            .glow();

        return builder;
    }

    private GuiElementBuilder specialMoveSlot(FoxSpecialMove move) {
        // Each move slot shows its level as a bar of MAX_SPECIAL_MOVE_LEVEL segments. The stack
        // count is max(1, level), so level 0 still shows 1 item.
        int level = fox.getSpecialMoveLevel(move);
        int max = ObteVanConfig.MAX_SPECIAL_MOVE_LEVEL;
        int pts = fox.getEvolutionPoints();
        boolean canUpgrade = pts > 0 && level < max;
        // The active move is matched by identity against getActiveSpecialMove and gets an extra
        // "next to fire" line.
        boolean isActive = fox.getActiveSpecialMove() == move;

        StringBuilder bar = new StringBuilder();
        for (int i = 0; i < max; i++) {
            bar.append(i < level ? "" : "");
        }

        var builder = new GuiElementBuilder(move.getIcon())
            .setName(class_2561.method_43470((isActive ? "" : "") + move.getDisplayName())
                .method_27695(move.getColor(), class_124.field_1067))
            .addLoreLine(class_2561.method_43470(move.getDescription())
                .method_27692(class_124.field_1080))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(class_2561.method_43470(bar + " " + level + "/" + max)
                .method_27692(move.getColor()))
            .addLoreLine(class_2561.method_43470(move.getUpgradeDescription())
                .method_27692(class_124.field_1063))
            .setCount(Math.max(1, level))
            .hideDefaultTooltip();

        // Show milestone hints (what changes at next level)
        addMilestoneHints(builder, move, level);

        // Cooldown showing current
        double cdSec = move.getCooldownTicks(level) / 20.0;
        // Cooldown text comes from move.getCooldownTicks at the current level, divided by 20.0 for
        // seconds.
        builder.addLoreLine(class_2561.method_43470("Sets global CD: " + String.format("", cdSec) + "")
            .method_27692(class_124.field_1063));

        if (isActive) {
            builder.addLoreLine(class_2561.method_43473());
            builder.addLoreLine(class_2561.method_43470("▶ ACTIVE — next to fire")
                .method_27692(class_124.field_1060));
        }

        builder.addLoreLine(class_2561.method_43473());

        if (level >= max) {
            builder.addLoreLine(class_2561.method_43470("★ MAXED")
                .method_27695(class_124.field_1065, class_124.field_1067));
            builder.glow();
        } else if (canUpgrade) {
            builder.addLoreLine(class_2561.method_43470("▶ Click to upgrade! (" + pts + "")
                .method_27695(class_124.field_1060, class_124.field_1067));
            builder.glow();

            // Success redraws only the special layer, which holds both the move slots and the
            // evolution points slot at index 13.
            builder.setCallback((idx, click, act, gui) -> {
                if (fox.spendEvolutionPoint(move)) {
                    refreshSpecialMoves();
                }
            });
        } else {
            builder.addLoreLine(class_2561.method_43470("No evolution points")
                .method_27692(class_124.field_1063));
        }

        return builder;
    }

    /** Shows what bonus thresholds this move has reached and what's next */
    private void addMilestoneHints(GuiElementBuilder builder, FoxSpecialMove move, int level) {
        // Each case derives the effect from the level. FLAME_POUNCE at level 2 gives (1 + 2) = 3s
        // of fire. Moves with thresholds add a line naming the next one. Any constant without a
        // case adds nothing.
        switch (move) {
            case FLAME_POUNCE -> {
                String dur = (1 + level) + "s fire";
                builder.addLoreLine(class_2561.method_43470("  Current: " + dur).method_27692(class_124.field_1063));
            }
            case SHADOW_DASH -> {
                // Both values are tick counts divided by 20.0: at level 2 the speed term is (20 +
                // 20) / 20 = 2.0 and the invisibility term is (40 + 16) / 20 = 2.8.
                String spd = String.format("", (20 + level * 10) / 20.0);
                String inv = String.format("", (40 + level * 8) / 20.0);
                builder.addLoreLine(class_2561.method_43470("  Speed: " + spd + "  Invis: " + inv).method_27692(class_124.field_1063));
            }
            case FERAL_ROAR -> {
                // Radius grows by one per level from 4 and stops at 7: level 1 gives 5, and level
                // 3 or higher gives 7.
                int rad = Math.min(4 + level, 7);
                String slow = level >= 3 ? "Slow II" : "Slow I";
                builder.addLoreLine(class_2561.method_43470("  " + rad + " block radius, " + slow).method_27692(class_124.field_1063));
                if (level < 3) builder.addLoreLine(class_2561.method_43470("  → Slowness II at Lv3").method_27692(class_124.field_1064));
            }
            case SOUL_SHIELD -> {
                String abs = level >= 4 ? "Absorption II" : "Absorption I";
                String res = level >= 3 ? " + Resistance I" : "";
                builder.addLoreLine(class_2561.method_43470("  " + abs + res).method_27692(class_124.field_1063));
                if (level < 3) builder.addLoreLine(class_2561.method_43470("  → Resistance I at Lv3").method_27692(class_124.field_1064));
                else if (level < 4) builder.addLoreLine(class_2561.method_43470("  → Absorption II at Lv4").method_27692(class_124.field_1064));
            }
            case VENOM_BITE -> {
                String poison = level >= 4 ? "Poison II" : "Poison I";
                String wither = level >= 2 ? " + Wither I" : "";
                builder.addLoreLine(class_2561.method_43470("  " + poison + wither).method_27692(class_124.field_1063));
                if (level < 2) builder.addLoreLine(class_2561.method_43470("  → Wither I at Lv2").method_27692(class_124.field_1064));
                else if (level < 4) builder.addLoreLine(class_2561.method_43470("  → Poison II at Lv4").method_27692(class_124.field_1064));
            }
            case SPIRIT_BOLT -> {
                // Bolt count is 1, plus 1 from level 2, plus 1 from level 4: level 3 gives 2 and
                // level 4 gives 3.
                int bolts = 1 + (level >= 2 ? 1 : 0) + (level >= 4 ? 1 : 0);
                builder.addLoreLine(class_2561.method_43470("  " + bolts + " bolt" + (bolts > 1 ? "" : "") + " per volley").method_27692(class_124.field_1063));
                if (level < 2) builder.addLoreLine(class_2561.method_43470("  → 2 bolts at Lv2").method_27692(class_124.field_1064));
                else if (level < 4) builder.addLoreLine(class_2561.method_43470("  → 3 bolts at Lv4").method_27692(class_124.field_1064));
            }
            default -> {
            }
        }
    }

    private GuiElementBuilder activeMoveCycleButton() {
        // getActiveSpecialMove is dereferenced straight away for its name and colour, so this
        // button needs a non-null active move.
        FoxSpecialMove active = fox.getActiveSpecialMove();
        var builder = new GuiElementBuilder(class_1802.field_8236)
            .setName(class_2561.method_43470("↻ Cycle Active Move")
                .method_27695(class_124.field_1054, class_124.field_1067))
            .addLoreLine(class_2561.method_43470("Current: " + active.getDisplayName())
                .method_27692(active.getColor()))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(class_2561.method_43470("Moves auto-cycle in combat,").method_27692(class_124.field_1063))
            .addLoreLine(class_2561.method_43470("or click to set the next one.").method_27692(class_124.field_1063))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(class_2561.method_43470("▶ Click to cycle").method_27692(class_124.field_1054))
            .hideDefaultTooltip();

        // After cycleSpecialMove, the whole special layer is rebuilt, which updates this button's
        // "Current" line and moves the active marker on the move slots.
        builder.setCallback((idx, click, act, gui) -> {
            fox.cycleSpecialMove();
            refreshSpecialMoves();
        });

        return builder;
    }

    private GuiElementBuilder evolutionPointsSlot() {
        int pts = fox.getEvolutionPoints();
        int totalSpent = 0;
        for (FoxSpecialMove m : FoxSpecialMove.values()) totalSpent += fox.getSpecialMoveLevel(m);

        var builder = new GuiElementBuilder(class_1802.field_8449)
            .setName(class_2561.method_43470("" + pts + " Evolution Point" + (pts != 1 ? "" : ""))
                .method_27695(class_124.field_1080, class_124.field_1067))
            .addLoreLine(class_2561.method_43470("Total spent: " + totalSpent + " / 30")
                .method_27692(class_124.field_1080))
            .addLoreLine(class_2561.method_43470("Earn 1 every 2 levels past Lv.50")
                .method_27692(class_124.field_1063))
            .hideDefaultTooltip();

        builder.setCount(Math.max(1, Math.min(pts, 64)));
        return builder;
    }

    // =================== NAVIGATION ===================

    private GuiElementBuilder backButton() {
        // Without a book hand, the slot holds a blank-named item with no callback.
        if (bookHand == null) {
            return new GuiElementBuilder(class_1802.field_8871)
                .setName(class_2561.method_43473())
                .hideDefaultTooltip();
        }

        return new GuiElementBuilder(class_1802.field_8107)
            .setName(class_2561.method_43470("← Back to Roster")
                .method_27695(class_124.field_1080, class_124.field_1067))
            .addLoreLine(class_2561.method_43470("Return to the Fox Roster")
                .method_27692(class_124.field_1063))
            .hideDefaultTooltip()
            .setCallback((idx, click, act, gui) -> {
                // The current menu closes before the roster opens for the same player with the
                // stored hand.
                close();
                FoxRosterGui.open(viewer, bookHand);
            });
    }

    /** Uses the fox's age as the tick counter for GUI refresh timing. */
    private int getTick() {
        // Refresh timing follows the fox's age counter, not the time since the menu opened, so the
        // first once-a-second refresh can come at any point within the first 20 ticks.
        return fox.field_6012;
    }
}
