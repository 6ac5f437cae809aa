/*
 * Defines a server-side item that clients are shown as the vanilla item from getPolymerItem,
 * carrying a fixed display name, a fixed model id and a prebuilt book of 19 pages. buildPages
 * assembles the pages from BookBuilder pieces and styled literals, buildBookContent wraps them
 * into one class_9302, and that object is stored once in BOOK_CONTENT. modifyBasePolymerItemStack
 * attaches it to each client copy of the stack, and bookContent returns the same object. On use,
 * method_7836 acts only while level.method_8608() is false and the player is a class_3222:
 * sneaking opens FoxRosterGui, and otherwise a packet asks the client to open the attached pages.
 */
package com.obtevan.item;

import com.obtevan.gui.FoxRosterGui;

import eu.pb4.polymer.core.api.item.PolymerItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3895;
import net.minecraft.class_9262;
import net.minecraft.class_9302;
import net.minecraft.class_9334;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Fox Guide Book — opens Fox Roster GUI when shift-right-clicked,
 * otherwise opens the vanilla written book for reading.
 *
 * The book pages use:
 * - Hover text on key terms for tooltip detail popups
 * - Page links between sections
 * - Colorful formatting throughout
 */
public class FoxGuideBookItem extends class_1792 implements PolymerItem {

    /**
     * Built once, while this class is statically initialized, through buildBookContent, buildPages
     * and the BookBuilder helpers, and never reassigned afterwards. If any of those steps throws,
     * class initialization fails and the item cannot be created or used at all, so a failure in a
     * BookBuilder helper shows up at load time rather than when the book is used. One instance is
     * shared by every stack and every player: modifyBasePolymerItemStack attaches this very object
     * to each client copy and bookContent returns it, so the pages are never rebuilt per stack,
     * per player or per use.
     */
    private static final class_9302 BOOK_CONTENT = buildBookContent();

    /**
     * Returns the shared BOOK_CONTENT object itself, with no copy taken and no work done, so a
     * caller gets exactly the title and pages that each client stack carries. The method is
     * static, so no item instance is needed. If the class has not been initialized yet, the first
     * call triggers that initialization, and all 19 pages are built during that call. The returned
     * reference is the same one attached to every outgoing stack.
     */
    public static class_9302 bookContent() {
        return BOOK_CONTENT;
    }

    /**
     * Passes the properties straight to the superclass and keeps no per-instance state. Everything
     * the item shows or does comes from the static BOOK_CONTENT and from the arguments of each
     * call, so several instances would behave identically.
     */
    public FoxGuideBookItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /**
     * Polymer calls this to pick the vanilla item that clients are shown in place of this one. The
     * same constant, class_1802.field_8360, comes back on every call. itemStack and context are
     * never read, so no player or stack is shown a different base item. What makes the client copy
     * this book is added separately, in modifyBasePolymerItemStack and getPolymerItemModel.
     * Changing the base item here therefore leaves the name, the pages and the model id as they
     * are.
     */
    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, PacketContext context) {
        return class_1802.field_8360;
    }

    /**
     * The model id is fixed as "obtevan:fox_guide_book". A matching model must exist under that
     * namespace and path, or the client falls back to the base item's look.
     */
    @Override
    public class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        // Both parts of the id are literals and neither argument is read. Every stack of this
        // item, in every packet context, therefore asks for one and the same model.
        return class_2960.method_60655("obtevan", "fox_guide_book");
    }

    /**
     * Polymer runs this while turning the server stack into the copy sent to a client; out is that
     * copy and stack is the server one. Only out is written, and stack and context are ignored, so
     * the name and the pages are identical for every player and every stack. The two writes use
     * different keys of class_9334, field_50239 and field_49606, so swapping their order changes
     * nothing.
     */
    @Override
    public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {
        // The text is a literal styled with class_124.field_1077 and class_124.field_1067 through
        // method_27695. It matches the title literal wrapped in buildBookContent, but the two
        // strings are independent, so changing the book's name means editing both places.
        out.method_57379(class_9334.field_50239,
                class_2561.method_43470("Fox Tamer's Handbook")
                        .method_27695(class_124.field_1077, class_124.field_1067));
        // This attaches the full page list to the copy the client gets. The client needs it
        // locally to render the book when the open request in method_7836 arrives.
        out.method_57379(class_9334.field_49606, BOOK_CONTENT);
    }

    /**
     * Three outcomes are checked in order. If level.method_8608() is false and the player is a
     * sneaking class_3222, the roster GUI opens. If those two conditions hold but the player is
     * not sneaking, the book-open packet is sent. In every other case nothing happens here and
     * class_1269.field_5812 is returned. The level test is repeated in both server conditions, so
     * a call where method_8608() is true falls through to the last line. So does a player object
     * that is not a class_3222.
     */
    @Override
    public class_1269 method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // The sneak check must come first. The condition of the next block is also true while sneaking,
        // so swapping the two blocks would mean the roster never opens. Page 2 and page 17 tell
        // players about this sneak+use behaviour.
        if (!level.method_8608() && player instanceof class_3222 sp && player.method_5715()) {
            // The hand is forwarded unchanged, so FoxRosterGui receives the same hand the book was
            // used from; what it does with that hand is decided there. The narrowed binding sp is
            // passed rather than player, which gives the GUI the class_3222 view of the same
            // object.
            FoxRosterGui.open(sp, hand);
            // This return keeps the non-sneaking branch from also running in the same call.
            // Without it, a sneaking player would be shown the roster and then be sent the
            // book-open packet as well.
            return class_1269.field_52422;
        }
        // A second binding named sp is legal Java here. The first binding is scoped to the first
        // block only, because a false && condition does not prove that the instanceof matched.
        // Turning the first test into a negated early return, or adding an else, could bring that
        // earlier binding into scope at this point and make this redeclaration a compile error.
        // Every sneaking class_3222 player has already returned above, so this branch sees only
        // players that are not sneaking.
        if (!level.method_8608() && player instanceof class_3222 sp) {
            // A packet naming the hand is sent straight to this player's connection. The client
            // then reads the pages it already holds from modifyBasePolymerItemStack. No server-side screen is
            // created.
            sp.field_13987.method_14364(new class_3895(hand));
            // This is the same result constant as the roster branch, so a caller of method_7836
            // cannot tell the two server outcomes apart by the return value. Only the last return,
            // taken outside both server branches, differs.
            return class_1269.field_52422;
        }
        // Reached on the client side and for players that fail the instanceof check. The result
        // differs from the result of the two server branches above.
        return class_1269.field_5812;
    }

    // Book content builder

    private static class_9302 buildBookContent() {
        // Yields the 19 pages in reading order. The list is local and dropped when this method
        // ends, so from then on the pages live only in the returned class_9302. Pages 1 and 2 hold
        // the table of contents and are the only pages without BookBuilder.backLink(); pages 3 to
        // 19 each end with it.
        List<class_2561> pages = buildPages();

        // A second list is needed because the class_9302 constructor below receives
        // class_9262-wrapped elements rather than bare class_2561 components. The loop adds
        // exactly one wrapper per page, so this list's size equals pages.size(), which is 19 with
        // the current builder. An empty pages list would simply leave this list empty.
        List<class_9262<class_2561>> filterablePages = new ArrayList<>();
        // Iterating in list order keeps each page at the position it had in buildPages, so the
        // N-th element appended there is still the N-th element here. The page numbers passed to
        // BookBuilder.tocEntry and BookBuilder.pageLink are written for that numbering, counting
        // from 1. For example, the Recipes entry passes 19, and the Recipes page is the nineteenth
        // and last element appended.
        for (class_2561 comp : pages) {
            // Each page goes through the same class_9262.method_57137 factory that wraps the title
            // string in the constructor call below, so title and pages are wrapped alike. Nothing
            // varies from page to page; the component is handed over as it was built.
            filterablePages.add(class_9262.method_57137(comp));
        }

        // The arguments, in order, are the wrapped title, the literal "Battle Fox", the literal 0,
        // the wrapped page list and the literal true. Apart from the pages, all are constants, so
        // the result is the same for every player and every stack. It is created exactly once,
        // because this private method is called only from the BOOK_CONTENT initializer.
        return new class_9302(
                class_9262.method_57137("Fox Tamer's Handbook"),
                "Battle Fox",
                0,
                filterablePages,
                true
        );
    }

    // Book page builder

    /**
     * Build all 19 book pages in display order.
     */
    private static List<class_2561> buildPages() {
        // The order in which pages are appended to p alone decides their numbers. No page stores
        // its own number; numbers appear only as literals passed to BookBuilder.tocEntry on pages
        // 1 and 2 (3 to 11, then 12 to 19) and to BookBuilder.pageLink on pages 4, 6, 8, 12, 13
        // and 17 (targets 5, 18, 9, 19, 15, 14 and 18). Inserting, removing or reordering a page
        // shifts every later page, so all of those literals and the section comments must be
        // renumbered together.
        List<class_2561> p = new ArrayList<>();

        // Page 1 — COVER + TABLE OF CONTENTS
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Fox Tamer's Handbook"))
                .method_10852(BookBuilder.tocEntry("Getting Started", 3, "Bond Charm, first fox"))
                .method_10852(BookBuilder.tocEntry("Command Modes", 4, "Passive, Aggressive, Stand"))
                .method_10852(BookBuilder.tocEntry("Whistle Rally", 5, "Rally all foxes to a point"))
                .method_10852(BookBuilder.tocEntry("XP & Leveling", 6, "How foxes gain XP"))
                .method_10852(BookBuilder.tocEntry("Upgrade Tracks", 7, "Armor, Bite, Leap, Instinct, Recovery"))
                .method_10852(BookBuilder.tocEntry("Combat System", 8, "Pounce, protect burst"))
                .method_10852(BookBuilder.tocEntry("Smart Combat AI", 9, "Per-mob threat profiles"))
                .method_10852(BookBuilder.tocEntry("Visual Tiers", 10, "Appearance at each tier"))
                .method_10852(BookBuilder.tocEntry("Healing", 11, "Foods and HP values"))
        );

        // Page 2 — TABLE OF CONTENTS (continued)
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.tocEntry("Gear & Items", 12, "Swords, armor, treats, rations"))
                .method_10852(BookBuilder.tocEntry("Evolution", 13, "Level 50 transformation"))
                .method_10852(BookBuilder.tocEntry("Special Moves", 14, "6 evolved combat abilities"))
                .method_10852(BookBuilder.tocEntry("Riding", 15, "Mount your evolved fox"))
                .method_10852(BookBuilder.tocEntry("Cemetery & Den", 16, "Resurrect foxes, build a den"))
                .method_10852(BookBuilder.tocEntry("Fox Roster", 17, "Store, release, rename, recall"))
                .method_10852(BookBuilder.tocEntry("Wolf Companions", 18, "Named wolf progression"))
                .method_10852(BookBuilder.tocEntry("Recipes", 19, "All crafting recipes"))
                .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("Hover text for extra detail!")
                        .method_27695(class_124.field_1063, class_124.field_1056))
                .method_10852(class_2561.method_43470("\nSneak+use book → Fox Roster").method_27695(class_124.field_1062, class_124.field_1056))
        );

        // Page 3 — GETTING STARTED
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Getting Started"))
                .method_10852(class_2561.method_43470("1. ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("Craft a ").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Fox Bond Charm", class_124.field_1074,
                        class_2561.method_43470("Recipe: 4 Gold Ingot + Ender Pearl\nShaped (diamond pattern)")))
                .method_10852(class_2561.method_43470("\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("2. ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("Find a wild fox\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("3. ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("Right-click the fox with the charm to bond it!\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("The charm is consumed.").method_27695(class_124.field_1080, class_124.field_1056))
                .method_10852(BookBuilder.backLink())
        );

        // Page 4 — COMMAND MODES
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Command Modes"))
                .method_10852(class_2561.method_43470("Use the ").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Whistle", class_124.field_1074,
                        class_2561.method_43470("Craft: 3 Iron Ingot + Nugget + Stick\nUse on fox to cycle modes\nUse on ground to rally")))
                .method_10852(class_2561.method_43470(" on your fox to cycle:\n\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Passive", class_124.field_1075,
                        class_2561.method_43470("Follows you everywhere.\nOnly fights if you or it are attacked.\nFoxes teleport if 24+ blocks away.")))
                .method_10852(class_2561.method_43470(" — follows, fights if hit\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Aggressive", class_124.field_1075,
                        class_2561.method_43470("Follows you everywhere.\nActively hunts hostile mobs in range.\nBest for clearing areas.")))
                .method_10852(class_2561.method_43470(" — follows, hunts mobs\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Stand", class_124.field_1075,
                        class_2561.method_43470("Guards within 6 blocks of post.\nStill fights if provoked!\nReturns to post after combat.")))
                .method_10852(class_2561.method_43470(" — guards area\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("Shift+click = set ALL foxes\n").method_27695(class_124.field_1065, class_124.field_1056))
                .method_10852(BookBuilder.pageLink("[rally p.5]", 5))
                .method_10852(BookBuilder.backLink())
        );

        // Page 5 — WHISTLE RALLY
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Whistle Rally"))
                .method_10852(class_2561.method_43470("Right-click a block with the whistle to rally all foxes.\n\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.bulletHover("Foxes within 48 blocks walk there",
                        class_2561.method_43470("Foxes pathfind to the rally point")))
                .method_10852(BookBuilder.bulletHover("Foxes 48+ blocks away teleport",
                        class_2561.method_43470("Instant teleport with 5s\nfall damage immunity")))
                .method_10852(BookBuilder.bulletHover("Rally expires after 10 seconds",
                        class_2561.method_43470("Foxes resume normal behavior\nwhen rally ends")))
                .method_10852(class_2561.method_43470("\nGreat for regrouping before a fight!").method_27695(class_124.field_1080, class_124.field_1056))
                .method_10852(BookBuilder.backLink())
        );

        // Page 6 — XP & LEVELING
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("XP & Leveling"))
                .method_10852(class_2561.method_43470("Your fox earns XP by:\n\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.bulletHover("Killing hostile mobs", class_2561.method_43470("XP varies by mob. Diminishing\nreturns for rapid same-type kills.")))
                .method_10852(BookBuilder.bulletHover("Hitting enemies in combat", class_2561.method_43470("Small XP per melee hit")))
                .method_10852(BookBuilder.bulletHover("Protecting you (low HP)", class_2561.method_43470("Triggers when your HP < 35%\n10s cooldown between triggers")))
                .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("XP to next: 50 + (level × 30)", class_124.field_1063,
                        class_2561.method_43470("Lv1→2: 80 XP\nLv10→11: 350 XP\nLv49→50: 1,520 XP")))
                .method_10852(class_2561.method_43470("\nMax level: ").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("50").method_27695(class_124.field_1064, class_124.field_1067))
                .method_10852(class_2561.method_43470(" (25 upgrade pts)\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("⭐ Nether Star = +1 level!\n").method_27692(class_124.field_1076))
                .method_10852(BookBuilder.pageLink("[wolves p.18]", 18))
                .method_10852(BookBuilder.backLink())
        );

        // Page 7 — UPGRADE TRACKS
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Upgrade Tracks"))
                .method_10852(class_2561.method_43470("Spend points (max 5 each):\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("⚔ ").method_27692(class_124.field_1078))
                .method_10852(BookBuilder.hoverDetail("Armor", class_124.field_1078,
                        class_2561.method_43470("Lv1: +1 armor → Lv5: +5 armor\nStacks with Fox Armor equipment")))
                .method_10852(class_2561.method_43470(" +1 armor/lvl\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("⚔ ").method_27692(class_124.field_1061))
                .method_10852(BookBuilder.hoverDetail("Bite", class_124.field_1061,
                        class_2561.method_43470("Lv1: +0.5 dmg → Lv5: +2.5 dmg\nStacks with equipped sword")))
                .method_10852(class_2561.method_43470(" +0.5 damage/lvl\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("⚔ ").method_27692(class_124.field_1060))
                .method_10852(BookBuilder.hoverDetail("Leap", class_124.field_1060,
                        class_2561.method_43470("Reduces pounce cooldown by\n4 ticks per level.\nLv5: 20 ticks faster!")))
                .method_10852(class_2561.method_43470(" -4t pounce CD/lvl\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("⚔ ").method_27692(class_124.field_1065))
                .method_10852(BookBuilder.hoverDetail("Instinct", class_124.field_1065,
                        class_2561.method_43470("+0.05 speed per level\n+4 follow-range blocks per level\nLv5: 52 block follow range!")))
                .method_10852(class_2561.method_43470(" +speed & range/lvl\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("⚔ ").method_27692(class_124.field_1076))
                .method_10852(BookBuilder.hoverDetail("Recovery", class_124.field_1076,
                        class_2561.method_43470("HP regen out of combat:\nLv1: +1 HP every 4s\nLv3: +3 HP every 2.8s\nLv5: +5 HP every 2s")))
                .method_10852(class_2561.method_43470(" HP regen (no combat)\n\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("Empty-hand right-click fox\nto view stats & spend!").method_27695(class_124.field_1062, class_124.field_1056))
                .method_10852(BookBuilder.backLink())
        );

        // Page 8 — COMBAT SYSTEM
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Combat System"))
                .method_10852(class_2561.method_43470("Combat AI states:\n\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Idle", class_124.field_1060,
                        class_2561.method_43470("No target. Following owner or patrolling.")))
                .method_10852(class_2561.method_43470(" → ").method_27692(class_124.field_1080))
                .method_10852(BookBuilder.hoverDetail("Acquire", class_124.field_1062,
                        class_2561.method_43470("Spotted a target. Moving to engage.")))
                .method_10852(class_2561.method_43470(" → ").method_27692(class_124.field_1080))
                .method_10852(BookBuilder.hoverDetail("Engage", class_124.field_1061,
                        class_2561.method_43470("In melee range. Attacking.")))
                .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Kite", class_124.field_1065,
                        class_2561.method_43470("Circle-strafe. Used vs ranged mobs.")))
                .method_10852(class_2561.method_43470(" → ").method_27692(class_124.field_1080))
                .method_10852(BookBuilder.hoverDetail("Burst", class_124.field_1079,
                        class_2561.method_43470("Protect Burst! Owner HP < 35%:\n+2 dmg, +4 armor for 3 seconds.")))
                .method_10852(class_2561.method_43470(" → ").method_27692(class_124.field_1080))
                .method_10852(BookBuilder.hoverDetail("Recover", class_124.field_1077,
                        class_2561.method_43470("Post-combat cooldown.\nHealing via Recovery upgrade.")))
                .method_10852(class_2561.method_43470("\n\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Pounce:", class_124.field_1065,
                        class_2561.method_43470("Leap attack dealing 1.5× damage!\nRange: 2–8 blocks\nCD reduced by Leap upgrade")))
                .method_10852(class_2561.method_43470(" 1.5× dmg leap attack\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Protect Burst:", class_124.field_1065,
                        class_2561.method_43470("When YOUR HP drops below 35%:\n+2 damage and +4 armor for 3s")))
                .method_10852(class_2561.method_43470(" owner low HP → buffs\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.pageLink("[AI p.9]", 9))
                .method_10852(BookBuilder.backLink())
        );

        // Page 9 — SMART COMBAT AI
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Smart Combat AI"))
                .method_10852(class_2561.method_43470("Your fox adapts per enemy:\n\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Flee", class_124.field_1061,
                        class_2561.method_43470("Used against Creepers.\nStays far away, never melee.\nUses Spirit Bolt if evolved.\nAlso flees swelling Creepers!")))
                .method_10852(class_2561.method_43470(" — Creepers: ranged only\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Kite", class_124.field_1065,
                        class_2561.method_43470("Skeletons, Phantoms, Ghasts.\nCircle-strafes at range with\nperiodic dash-in pounce attacks.")))
                .method_10852(class_2561.method_43470(" — Skeletons: circle-strafe\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Cautious", class_124.field_1062,
                        class_2561.method_43470("Witches, Blazes, Evokers,\nRavagers, Warden, Endermen.\nHit-and-run with backpedal.")))
                .method_10852(class_2561.method_43470(" — Witches: hit-and-run\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Melee", class_124.field_1060,
                        class_2561.method_43470("Zombies, Spiders, Slimes, etc.\nStandard rush with pounce opener.\nMost common combat style.")))
                .method_10852(class_2561.method_43470(" — Zombies: standard rush\n\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Berry Foraging:", class_124.field_1077,
                        class_2561.method_43470("When hurt and out of combat with\nno nearby threats, foxes walk to\nsweet berry bushes within 8 blocks\nand eat berries to heal 2 HP each.\nBush regrows. 4s eating cooldown.")))
                .method_10852(class_2561.method_43470(" foxes self-heal at berry bushes").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.backLink())
        );

        // Page 10 — VISUAL TIERS
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Visual Tiers"))
                .method_10852(class_2561.method_43470("Your fox's look evolves:\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("Tier 1 ").method_27695(class_124.field_1080, class_124.field_1067))
                .method_10852(class_2561.method_43470("(Lv 1–9)\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("Normal red fox\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("Tier 2 ").method_27695(class_124.field_1075, class_124.field_1067))
                .method_10852(class_2561.method_43470("(Lv 10–19)\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("Snow fox variant\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("Tier 3 ").method_27695(class_124.field_1076, class_124.field_1067))
                .method_10852(class_2561.method_43470("(Lv 20–50)\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("Snow fox + particles\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("Tier 4 ").method_27695(class_124.field_1064, class_124.field_1067))
                .method_10852(BookBuilder.hoverDetail("(Evolved)", class_124.field_1080,
                        class_2561.method_43470("Requires Evolution at level 50.\nSoul flame particles.\nUnique portrait icon.\nSize grows 1.5× to 2.0×")))
                .method_10852(class_2561.method_43470("\nSoul flame particles").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.backLink())
        );

        // Page 11 — HEALING YOUR FOX
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Healing Your Fox"))
                .method_10852(class_2561.method_43470("Feed your fox to heal:\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("• ").method_27692(class_124.field_1065))
                .method_10852(BookBuilder.hoverDetail("Sweet Berries", class_124.field_1061,
                        class_2561.method_43470("+2 HP\nFoxes also forage these\nfrom bushes when hurt!")))
                .method_10852(class_2561.method_43470(" +2 HP\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("• ").method_27692(class_124.field_1065))
                .method_10852(BookBuilder.hoverDetail("Cooked Cod/Salmon", class_124.field_1065,
                        class_2561.method_43470("+3 HP each\nGood early-game healing")))
                .method_10852(class_2561.method_43470(" +3\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("• ").method_27692(class_124.field_1065))
                .method_10852(BookBuilder.hoverDetail("Cooked Rabbit", class_124.field_1065,
                        class_2561.method_43470("+3 HP")))
                .method_10852(class_2561.method_43470(" +3\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("• ").method_27692(class_124.field_1065))
                .method_10852(BookBuilder.hoverDetail("Chicken/Mutton", class_124.field_1065,
                        class_2561.method_43470("+4 HP each (cooked)")))
                .method_10852(class_2561.method_43470(" +4\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("• ").method_27692(class_124.field_1065))
                .method_10852(BookBuilder.hoverDetail("Beef/Porkchop", class_124.field_1065,
                        class_2561.method_43470("+5 HP each (cooked)")))
                .method_10852(class_2561.method_43470(" +5\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("• ").method_27692(class_124.field_1065))
                .method_10852(BookBuilder.hoverDetail("Golden Apple", class_124.field_1065,
                        class_2561.method_43470("+10 HP\nBest single-use heal")))
                .method_10852(class_2561.method_43470(" +10\n\n").method_27692(class_124.field_1063))
                .method_10852(BookBuilder.hoverDetail("Foxes forage berries when hurt!", class_124.field_1062,
                        class_2561.method_43470("Out of combat + no threats nearby:\neats from berry bushes within 8 blocks.\nImmune to berry bush damage.")))
                .method_10852(BookBuilder.backLink())
        );

        // Page 12 — GEAR & ITEMS
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Gear & Items"))
                .method_10852(class_2561.method_43470("⚔ ").method_27692(class_124.field_1065))
                .method_10852(BookBuilder.hoverDetail("Swords", class_124.field_1074,
                        class_2561.method_43470("Right-click fox to equip any sword.\nSword damage adds to attacks.\nSwords drop on death.\n\n"
                                + "☠ Netherite Sword:\nApplies Wither II for 3s per hit!")))
                .method_10852(class_2561.method_43470(" — right-click to equip\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("⛨ ").method_27692(class_124.field_1065))
                .method_10852(BookBuilder.hoverDetail("Fox Armor", class_124.field_1074,
                        class_2561.method_43470("Leather +2, Iron +4\nDiamond +6, Netherite +8\nStacks with Armor upgrade.\nDrops on death.")))
                .method_10852(class_2561.method_43470(" — Leather to Netherite\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("✦ ").method_27692(class_124.field_1065))
                .method_10852(BookBuilder.hoverDetail("Training Treat", class_124.field_1074,
                        class_2561.method_43470("2× XP for 5 minutes.\nDoesn't stack with itself.\nRecipe: Wheat + Berries + Honey (×4)")))
                .method_10852(class_2561.method_43470(" — 2× XP for 5 min\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("❤ ").method_27692(class_124.field_1061))
                .method_10852(BookBuilder.hoverDetail("Battle Rations", class_124.field_1074,
                        class_2561.method_43470("Heals ALL your foxes within\n12 blocks by 8 HP. 5s cooldown.\nRecipe: Carrot+2 Potato+Beef+Bowl (×2)")))
                .method_10852(class_2561.method_43470(" — heal all foxes 8 HP\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("Equip via right-click or GUI.\nAll gear drops on death.\n").method_27692(class_124.field_1080))
                .method_10852(BookBuilder.pageLink("[recipes p.19]", 19))
                .method_10852(BookBuilder.backLink())
        );

        // Page 13 — EVOLUTION
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Evolution"))
                .method_10852(class_2561.method_43470("At level 50, your fox can ").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("EVOLVE!\n\n").method_27695(class_124.field_1076, class_124.field_1067))
                .method_10852(class_2561.method_43470("Feed an ").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("Enchanted Golden Apple").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470(" to evolve.\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("Benefits:\n").method_27692(class_124.field_1077))
                .method_10852(BookBuilder.bullet("Level cap raised to 100"))
                .method_10852(BookBuilder.bulletHover("Size grows 1.5× to 2.0×", class_2561.method_43470("Scales linearly from 1.5× at Lv50\nto 2.0× at Lv100")))
                .method_10852(BookBuilder.bullet("+10 max HP (30 total)"))
                .method_10852(class_2561.method_43470("• ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("6 Special Moves unlock!\n").method_27692(class_124.field_1076))
                .method_10852(BookBuilder.bullet("Evolution points every 2 levels"))
                .method_10852(class_2561.method_43470("• ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("Can be ridden! ").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.pageLink("[p.15]", 15))
                .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.pageLink("[moves p.14]", 14))
                .method_10852(BookBuilder.backLink())
        );

        // Page 14 — SPECIAL MOVES
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Special Moves"))
                .method_10852(class_2561.method_43470("Evolved foxes cycle 6 moves:\n\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("🔥 Flame Pounce", class_124.field_1065,
                        class_2561.method_43470("Fiery leap attack.\nIgnites the target on hit.\nUpgrade: longer burn duration.")))
                .method_10852(class_2561.method_43470(" — ignites\n").method_27692(class_124.field_1080))
                .method_10852(BookBuilder.hoverDetail("💨 Shadow Dash", class_124.field_1063,
                        class_2561.method_43470("Speed boost + invisibility.\nGreat for repositioning.\nUpgrade: longer duration.")))
                .method_10852(class_2561.method_43470(" — speed+invis\n").method_27692(class_124.field_1080))
                .method_10852(BookBuilder.hoverDetail("💢 Feral Roar", class_124.field_1079,
                        class_2561.method_43470("AoE Slowness + Weakness.\nHits all nearby enemies.\nUpgrade: wider radius.")))
                .method_10852(class_2561.method_43470(" — AoE debuff\n").method_27692(class_124.field_1080))
                .method_10852(BookBuilder.hoverDetail("🛡 Soul Shield", class_124.field_1062,
                        class_2561.method_43470("Grants Absorption hearts.\nGood for tanking hits.\nUpgrade: more absorption.")))
                .method_10852(class_2561.method_43470(" — absorption\n").method_27692(class_124.field_1080))
                .method_10852(BookBuilder.hoverDetail("☠ Venom Bite", class_124.field_1077,
                        class_2561.method_43470("Applies Poison + Wither.\nDevastating DoT.\nUpgrade: longer duration.")))
                .method_10852(class_2561.method_43470(" — poison+wither\n").method_27692(class_124.field_1080))
                .method_10852(BookBuilder.hoverDetail("🔥 Spirit Bolt", class_124.field_1061,
                        class_2561.method_43470("Ranged fireball attack!\nUsed at distance or vs Creepers.\nUpgrade: more fireballs.")))
                .method_10852(class_2561.method_43470(" — fireballs\n\n").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("Spend evolution points to upgrade!").method_27695(class_124.field_1062, class_124.field_1056))
                .method_10852(BookBuilder.backLink())
        );

        // Page 15 — FOX RIDING
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Fox Riding"))
                .method_10852(class_2561.method_43470("Evolved foxes can be ridden!\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("1. ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("Right-click with a Saddle\n   to equip it\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("2. ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("Right-click with empty hand\n   to mount (WASD)\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("3. ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("Sneak+click to open the\n   Status GUI instead\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("Saddle drops on death.\nRemove via Status GUI.").method_27695(class_124.field_1080, class_124.field_1056))
                .method_10852(BookBuilder.backLink())
        );

        // Page 16 — CEMETERY & DEN
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Cemetery & Den"))
                .method_10852(class_2561.method_43470("Named foxes can be resurrected!\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("1. ").method_27692(class_124.field_1065))
                .method_10852(BookBuilder.hoverDetail("Place a Pet Cemetery", class_124.field_1074,
                        class_2561.method_43470("Recipe: 4 Dirt + 2 Cobblestone + 1 Bone\nShaped crafting")))
                .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("2. ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("Fox dies → grave appears\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("3. ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("Feed grave 6 bones\n   to start ritual\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("4. ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470("Extra bones: -1 min each\n   Base wait: 6 min\n\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Fox Den", class_124.field_1065,
                        class_2561.method_43470("Recipe: 8 Cobblestone + 1 Black Concrete\nNeeds clear 3×3 area.\nBreaking center dismantles all.")))
                .method_10852(class_2561.method_43470(" — 3×3 multiblock.\nPlace center and ring auto-builds.").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.backLink())
        );

        // Page 17 — FOX ROSTER
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Fox Roster"))
                .method_10852(class_2561.method_43470("Sneak+use this book to open!\n\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.bullet("View all bonded foxes"))
                .method_10852(BookBuilder.bulletHover("Store a fox into the book", class_2561.method_43470("Serializes the fox into the book.\nRemoves it from the world.\nRelease later at your location.")))
                .method_10852(BookBuilder.bullet("Release stored foxes"))
                .method_10852(BookBuilder.bulletHover("Recall All", class_2561.method_43470("Teleports every alive bonded fox\nto your current location.")))
                .method_10852(BookBuilder.bulletHover("Rename foxes (click portrait)", class_2561.method_43470("Anvil-based rename screen.\nWorks for alive + stored foxes.")))
                .method_10852(BookBuilder.bullet("Per-fox mode & summon"))
                .method_10852(BookBuilder.bullet("See each fox's coordinates"))
                .method_10852(BookBuilder.pageLink("[wolves p.18]", 18))
                .method_10852(BookBuilder.backLink())
        );

        // Page 18 — WOLF COMPANIONS
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Wolf Companions"))
                .method_10852(BookBuilder.hoverDetail("Named tamed wolves", class_124.field_1074,
                        class_2561.method_43470("Name your wolf with a Name Tag.\nMust be tamed first.\nSafe teleport at 24+ blocks\n(same as foxes).")))
                .method_10852(class_2561.method_43470(" get progression!\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("Max level: ").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("30\n").method_27695(class_124.field_1064, class_124.field_1067))
                .method_10852(BookBuilder.hoverDetail("XP per monster kill: 25", class_124.field_1063,
                        class_2561.method_43470("Only monster-category mobs count.\nMust be the killing blow.")))
                .method_10852(class_2561.method_43470("\n1 upgrade point per 2 levels\n\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("3 Upgrade Tracks (max 5):\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("❤ ").method_27692(class_124.field_1061))
                .method_10852(BookBuilder.hoverDetail("Vitality", class_124.field_1061,
                        class_2561.method_43470("Bonus HP per level")))
                .method_10852(class_2561.method_43470(" — bonus HP\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("⚔ ").method_27692(class_124.field_1079))
                .method_10852(BookBuilder.hoverDetail("Fangs", class_124.field_1079,
                        class_2561.method_43470("Bonus attack damage per level")))
                .method_10852(class_2561.method_43470(" — bonus damage\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("✦ ").method_27692(class_124.field_1062))
                .method_10852(BookBuilder.hoverDetail("Agility", class_124.field_1062,
                        class_2561.method_43470("Bonus movement speed per level")))
                .method_10852(class_2561.method_43470(" — bonus speed\n\n").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470("Wolves tab in Fox Roster!").method_27695(class_124.field_1062, class_124.field_1056))
                .method_10852(BookBuilder.backLink())
        );

        // Page 19 — RECIPES
        p.add(class_2561.method_43473()
                .method_10852(BookBuilder.heading("Recipes"))
                .method_10852(BookBuilder.hoverDetail("Bond Charm", class_124.field_1065,
                        class_2561.method_43470("4 Gold Ingot + Ender Pearl\nShaped (diamond pattern)")))
                .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Command Whistle", class_124.field_1065,
                        class_2561.method_43470("3 Iron Ingot + Iron Nugget + Stick\nShaped (diamond + stick)")))
                .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Guide Book", class_124.field_1065,
                        class_2561.method_43470("Book + Sweet Berries\nShapeless")))
                .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Training Treat ×4", class_124.field_1065,
                        class_2561.method_43470("Wheat + Sweet Berries + Honey Bottle\nShapeless")))
                .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Battle Rations ×2", class_124.field_1065,
                        class_2561.method_43470("Carrot + 2 Baked Potato + Cooked Beef\n+ Bowl — Shaped")))
                .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Pet Cemetery", class_124.field_1065,
                        class_2561.method_43470("4 Dirt + 2 Cobblestone + 1 Bone\nShaped")))
                .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Fox Den", class_124.field_1065,
                        class_2561.method_43470("8 Cobblestone + 1 Black Concrete\nShaped (cobblestone ring)")))
                .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
                .method_10852(BookBuilder.hoverDetail("Fox Armor Chain", class_124.field_1065,
                        class_2561.method_43470("Leather: 7 Leather + Sweet Berries\nIron: 4 Iron + Leather Armor\nDiamond: 4 Diamond + Iron Armor\nNetherite: Smithing Table\n  Template + Diamond Armor + Netherite")))
                .method_10852(class_2561.method_43470("\n\n").method_27692(class_124.field_1074))
                .method_10852(class_2561.method_43470("Hover each for ingredients!").method_27695(class_124.field_1063, class_124.field_1056))
                .method_10852(BookBuilder.backLink())
        );

        // Returns the mutable list to buildBookContent; because this method is private, that is
        // the only call site. The figures in the page text are literals written into these
        // strings, so related figures must be kept in step by hand. For example, the page 6
        // formula 50 + (level × 30) gives 50 + 1×30 = 80, 50 + 10×30 = 350 and 50 + 49×30 = 1,520,
        // which matches its hover text. Likewise, the Leap note's 4 ticks × 5 levels = 20 matches
        // its Lv5 line.
        return p;
    }
}
