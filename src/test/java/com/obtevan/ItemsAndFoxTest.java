/*
 * Drives the mod's items and the battle fox through the player's own entry points (interactEntity,
 * useItem and useItemOnBlock) on the server that TestWorld supplies. Each test then checks the
 * fox's state, the count left in the main hand and the last chat line sent to the player. The
 * helpers all act on the main hand: hold puts a new stack there and held reads its count, and
 * raiseTo feeds from it until the fox reaches a level. Each test starts from TestWorld.area() with
 * players of its own names. Time moves only through TestWorld.tick, so boosts, cooldowns and
 * movement are checked against exact tick counts.
 */
package com.obtevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtevan.entity.FoxCommandMode;
import com.obtevan.entity.FoxSpecialMove;
import com.obtevan.entity.FoxUpgradeType;
import com.obtevan.entity.ModEntities;
import com.obtevan.entity.ObteVan;
import com.obtevan.item.ModItems;

import java.util.List;

import net.minecraft.class_10185;
import net.minecraft.class_11362;
import net.minecraft.class_12259;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_4019;
import net.minecraft.class_5134;
import net.minecraft.class_8942;

import org.junit.jupiter.api.Test;

/** J4-J13 and J15: the mod's items and the battle fox, driven through the host entry points. */
class ItemsAndFoxTest {
    /**
     * Each helper and interaction uses this one hand, so the stack that hold puts in is the one
     * that the next interactEntity or useItem sees and uses up.
     */
    private static final class_1268 MAIN = class_1268.field_5808;

    /**
     * Replaces whatever was in the hand with a new stack rather than adding to it, so a test knows
     * the exact count before each interaction.
     */
    private static void hold(class_3222 player, class_1792 item, int count) {
        player.setStackInHand(MAIN, new class_1799(item, count));
    }

    /**
     * Returns the count of the main-hand stack; the tests compare it before and after an
     * interaction to tell whether an item was used up (3 charms down to 2 after a bond).
     */
    private static int held(class_3222 player) {
        return player.method_5998(MAIN).method_7947();
    }

    /**
     * Spawns the fox at the centre of the block (+0.5 on x and z) with yaw 90, which the bond test
     * later expects the battle fox to keep.
     */
    private static class_4019 vanillaFox(class_2338 at) {
        class_4019 fox = class_1299.field_17943.method_5883(TestWorld.overworld(), class_3730.field_16471);
        fox.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, 90f, 0f);
        TestWorld.overworld().method_8649(fox);
        return fox;
    }

    /**
     * Searches a box around the block widened by 0.5 and asserts exactly one ObteVan, so a bond
     * that left a duplicate or no fox fails here.
     */
    private static ObteVan foxAt(class_2338 at) {
        List<ObteVan> foxes = TestWorld.overworld().method_8390(ObteVan.class,
                new net.minecraft.class_238(at).method_1014(0.5), f -> true);
        assertEquals(1, foxes.size());
        return foxes.get(0);
    }

    /**
     * The zombie's kill XP in these tests follows its max health, not the value set here: a
     * 1-health zombie still yields 20 or 21 XP in foxLevelsFromHitsKillsAndProtecting.
     */
    private static class_1642 zombie(class_2338 at, float health) {
        class_1642 zombie = class_1299.field_6051.method_5883(TestWorld.overworld(), class_3730.field_16471);
        zombie.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, 0f, 0f);
        zombie.method_6033(health);
        TestWorld.overworld().method_8649(zombie);
        return zombie;
    }

    /** Feeds nether stars until the fox reaches `level`. */
    private static void raiseTo(class_3222 player, ObteVan fox, int level) {
        // Puts a full stack of 64 in the hand once and loops without a bound, so the target must
        // lie within the level cap and within 64 feedings; raiseTo(50) from level 1 needs 49.
        hold(player, class_1802.field_8137, 64);
        while (fox.getFoxLevel() < level) player.interactEntity(fox, MAIN);
    }

    /** Ticks the server until `done` holds, at most `max` ticks. */
    private static void tickUntil(java.util.function.BooleanSupplier done, int max) {
        // Checks done before each tick, so no tick runs if it already holds; after max ticks it
        // returns silently and the caller's own assert reports the failure.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) TestWorld.tick(1);
    }

    @Test
    void bondCharmTurnsAVanillaFoxIntoABattleFox() {
        // Gives this test its own centre block, and every position below is an offset from it.
        class_2338 c = TestWorld.area();
        class_3222 player = TestWorld.player("Bonder", c);
        class_4019 wild = vanillaFox(c.method_10069(2, 0, 0));
        wild.method_5614(-24000);
        hold(player, ModItems.FOX_BOND_CHARM, 3);

        // The first interaction with a wild fox must be accepted, and the rest of the test checks
        // what it left behind.
        assertTrue(player.interactEntity(wild, MAIN).isAccepted());

        // The vanilla fox is gone and, on the same block, exactly one ObteVan now belongs to the
        // player, keeps yaw 90 and uses up one charm (3 to 2).
        assertTrue(wild.method_31481());
        ObteVan fox = foxAt(c.method_10069(2, 0, 0));
        assertEquals(player.method_5667(), fox.getOwnerUuid());
        assertEquals(90f, fox.method_36454());
        assertTrue(fox.method_6109());
        assertEquals(2, held(player));
        assertEquals("The fox is now bonded to you!", TestWorld.lastMessage(player));

        // on a battle fox the charm does nothing
        player.interactEntity(fox, MAIN);
        // A second click on the battle fox leaves the count at 2, the fox in place and still only
        // one battle fox within 3 blocks, so no copy was spawned.
        assertEquals(2, held(player));
        assertFalse(fox.method_31481());
        assertEquals(1, TestWorld.overworld().method_8390(ObteVan.class, fox.method_5829().method_1014(3), f -> true).size());

        // in creative the charm is kept
        player.method_31549().field_7477 = true;
        class_4019 second = vanillaFox(c.method_10069(-2, 0, 0));
        player.interactEntity(second, MAIN);
        assertTrue(second.method_31481());
        assertEquals(2, held(player));
    }

    @Test
    void whistleRalliesOwnFoxesToTheClickedFace() {
        class_2338 c = TestWorld.area();
        class_3222 player = TestWorld.player("Rallier", c);
        ObteVan near = TestWorld.bondFox(player, c.method_10069(-6, 0, -6));
        // a second fox far away, on its own stone block
        class_2338 far = c.method_10069(0, 0, 70);
        TestWorld.overworld().method_8652(far.method_10074(), class_2246.field_10340.method_9564(), 3);
        ObteVan distant = TestWorld.bondFox(player, far);
        // a fox of the player's left in the nether is not called
        class_3218 nether = TestWorld.server().getWorld(class_1937.NETHER);
        // The nether fox is owned by the same player and stands on the same coordinates as c, so
        // only its dimension keeps it out of the rally.
        nether.method_8652(c.method_10074(), class_2246.field_10340.method_9564(), 3);
        ObteVan elsewhere = ModEntities.BATTLE_FOX.method_5883(nether, class_3730.field_16471);
        elsewhere.method_5814(c.method_10263() + 0.5, c.method_10264(), c.method_10260() + 0.5);
        elsewhere.setOwnerUuid(player.method_5667());
        nether.method_8649(elsewhere);
        class_2338 floor = c.method_10069(6, -1, 6);
        hold(player, ModItems.FOX_COMMAND_WHISTLE, 1);

        // Clicking the top face of floor makes the target the centre of the block above it
        // (floor.x+0.5, floor.y+1, floor.z+0.5).
        assertTrue(player.useItemOnBlock(floor, class_2350.UP, MAIN).isAccepted());
        // The count is 2 because near and distant answer but the nether fox does not.
        assertEquals("▶ Rallied 2 foxes to position!", TestWorld.lastMessage(player));
        // Checked before any tick: a squared distance under 36 (6 blocks) means the far fox was
        // moved straight to the target rather than walking.
        assertTrue(distant.method_5649(floor.method_10263() + 0.5, floor.method_10264() + 1, floor.method_10260() + 0.5) < 6 * 6);

        // After 100 ticks both foxes are within 2.5 blocks (squared 6.25) of the target and no
        // longer rallying, while the nether fox is still on c.
        TestWorld.tick(100);
        for (ObteVan fox : List.of(near, distant)) {
            assertTrue(fox.method_5649(floor.method_10263() + 0.5, floor.method_10264() + 1, floor.method_10260() + 0.5) < 2.5 * 2.5,
                    fox.method_24515().toString());
            assertFalse(fox.isRallying());
        }
        assertEquals(c, elsewhere.method_24515());

        class_3222 stranger = TestWorld.player("NoFoxes", c);
        hold(stranger, ModItems.FOX_COMMAND_WHISTLE, 1);
        // A player with no bonded foxes gets a refused use and an explanation instead of a rally
        // of zero.
        assertFalse(stranger.useItemOnBlock(floor, class_2350.UP, MAIN).isAccepted());
        assertEquals("No bonded foxes found in this dimension.", TestWorld.lastMessage(stranger));
    }

    @Test
    void whistleCyclesTheModeOfOwnFoxes() {
        class_2338 c = TestWorld.area();
        class_3222 player = TestWorld.player("Commander", c);
        ObteVan fox = TestWorld.bondFox(player, c.method_10069(2, 0, 0));
        ObteVan other = TestWorld.bondFox(player, c.method_10069(-2, 0, 0));
        hold(player, ModItems.FOX_COMMAND_WHISTLE, 1);

        // Clicks run PASSIVE to AGGRESSIVE to STAND to PASSIVE; STAND also pins the guard point to
        // the fox's block at that moment.
        player.interactEntity(fox, MAIN);
        assertEquals(FoxCommandMode.AGGRESSIVE, fox.getCommandMode());
        assertEquals("Fox mode set to Aggressive.", TestWorld.lastMessage(player));
        player.interactEntity(fox, MAIN);
        assertEquals(FoxCommandMode.STAND, fox.getCommandMode());
        assertEquals(fox.method_24515(), fox.getGuardPoint());
        player.interactEntity(fox, MAIN);
        assertEquals(FoxCommandMode.PASSIVE, fox.getCommandMode());
        // The other fox is still PASSIVE after the single-fox clicks, which the sneaking step uses
        // to show a change.
        assertEquals(FoxCommandMode.PASSIVE, other.getCommandMode());

        // sneaking sets every own fox to the clicked fox's next mode
        player.setPlayerInput(new class_10185(false, false, false, false, false, true, false));
        player.interactEntity(fox, MAIN);
        assertEquals(FoxCommandMode.AGGRESSIVE, fox.getCommandMode());
        assertEquals(FoxCommandMode.AGGRESSIVE, other.getCommandMode());
        assertEquals("▶ All 2 foxes set to Aggressive!", TestWorld.lastMessage(player));

        class_3222 stranger = TestWorld.player("Meddler", c);
        hold(stranger, ModItems.FOX_COMMAND_WHISTLE, 1);
        // A whistle in a stranger's hand is refused and leaves the mode at AGGRESSIVE.
        assertFalse(stranger.interactEntity(fox, MAIN).isAccepted());
        assertEquals(FoxCommandMode.AGGRESSIVE, fox.getCommandMode());
        assertEquals("This fox is not bonded to you.", TestWorld.lastMessage(stranger));
    }

    @Test
    void foxArmorIsWornAndTheOldArmorComesBack() {
        class_2338 c = TestWorld.area();
        class_3222 player = TestWorld.player("Armorer", c);
        ObteVan fox = TestWorld.bondFox(player, c.method_10069(2, 0, 0));
        // Level 2 gives the single upgrade point, which is spent on ARMOR before any armor is put
        // on.
        raiseTo(player, fox, 2);
        assertTrue(fox.spendUpgradePoint(FoxUpgradeType.ARMOR));

        hold(player, ModItems.FOX_IRON_ARMOR, 1);
        assertTrue(player.interactEntity(fox, MAIN).isAccepted());
        assertEquals(0, held(player));
        double iron = fox.method_45325(class_5134.field_23724);
        // With one ARMOR upgrade spent, the attribute equals the iron tier's value plus 1.
        assertEquals(1 + fox.getArmorTier().getArmorValue(), iron);

        hold(player, ModItems.FOX_DIAMOND_ARMOR, 1);
        player.interactEntity(fox, MAIN);
        assertEquals(0, held(player));
        // Fitting diamond over iron uses up the diamond piece and returns the iron piece to the
        // inventory, and the attribute rises above the iron value.
        assertEquals(1, player.method_31548().count(ModItems.FOX_IRON_ARMOR));
        assertTrue(fox.method_45325(class_5134.field_23724) > iron);
        assertTrue(TestWorld.lastMessage(player).startsWith("⚊ Fox equipped Diamond Armor!"));
    }

    @Test
    void trainingTreatDoublesXpOnceAndRunsOut() {
        class_2338 c = TestWorld.area();
        class_3222 player = TestWorld.player("Trainer", c);
        ObteVan fox = TestWorld.bondFox(player, c.method_10069(2, 0, 0));
        hold(player, ModItems.TRAINING_TREAT, 2);

        // One of two treats is used; the second click is refused and leaves 1, since a boost is
        // already running.
        assertTrue(player.interactEntity(fox, MAIN).isAccepted());
        assertEquals(1, held(player));
        assertEquals("✦ Fox XP doubled for 5 minutes!", TestWorld.lastMessage(player));
        assertFalse(player.interactEntity(fox, MAIN).isAccepted());
        assertEquals(1, held(player));
        assertEquals("\ud83e\udd8a Your fox already has an active XP boost!", TestWorld.lastMessage(player));

        fox.awardKillXp(zombie(c.method_10069(8, 0, 8), 20));
        // A 20-health zombie is worth 10 + 20/2 = 20 XP, and the boost doubles it to 40.
        assertEquals(40, fox.getFoxXp());

        // 6000 ticks at 20 ticks a second is the 5 minutes in the message; after them the boost is
        // off and the owner was told.
        TestWorld.tick(6000);
        assertFalse(fox.hasXpBoost());
        assertTrue(player.getMessageStrings().contains("✦ Fox XP boost has expired."));
    }

    @Test
    void battleRationsHealInjuredOwnFoxesNearby() {
        class_2338 c = TestWorld.area();
        class_3222 player = TestWorld.player("Medic", c);
        ObteVan a = TestWorld.bondFox(player, c.method_10069(3, 0, 0));
        ObteVan b = TestWorld.bondFox(player, c.method_10069(-3, 0, 3));
        ObteVan whole = TestWorld.bondFox(player, c.method_10069(0, 0, -3));
        ObteVan tooFar = TestWorld.bondFox(player, c.method_10069(14, 0, 0));
        class_3222 stranger = TestWorld.player("Passerby", c);
        ObteVan theirs = TestWorld.bondFox(stranger, c.method_10069(0, 0, 4));
        // Only tooFar (14 blocks away) and a stranger's fox are hurt, so the first use finds no
        // target and uses nothing.
        tooFar.method_6033(5);
        theirs.method_6033(5);
        hold(player, ModItems.BATTLE_RATIONS, 3);

        // only foxes out of reach or someone else's are hurt: nothing used
        assertFalse(player.useItem(MAIN).isAccepted());
        assertEquals(3, held(player));
        assertEquals("🦊 No injured foxes nearby!", TestWorld.lastMessage(player));

        a.method_6033(5);
        b.method_6033(5);
        // Each hurt fox in reach goes from 5 to 13 (+8), the unhurt fox stays at 20 and one ration
        // is used.
        assertTrue(player.useItem(MAIN).isAccepted());
        assertEquals(13, a.method_6032());
        assertEquals(13, b.method_6032());
        assertEquals(20, whole.method_6032());
        assertEquals(5, tooFar.method_6032());
        assertEquals(5, theirs.method_6032());
        assertEquals(2, held(player));
        assertEquals("❤ Healed 2 foxes for 8 HP!", TestWorld.lastMessage(player));

        // cooling down: nothing happens for 100 ticks
        assertFalse(player.useItem(MAIN).isAccepted());
        assertEquals(2, held(player));
        TestWorld.tick(99);
        assertFalse(player.useItem(MAIN).isAccepted());
        TestWorld.tick(1);
        assertTrue(player.useItem(MAIN).isAccepted());
        assertEquals(1, held(player));
        // 13 + 8 = 21 stops at 20.
        assertEquals(20, a.method_6032());
    }

    @Test
    void ownerFeedsLevelsArmsAndEvolvesTheFox() {
        class_2338 c = TestWorld.area();
        class_3222 player = TestWorld.player("Keeper", c);
        ObteVan fox = TestWorld.bondFox(player, c.method_10069(2, 0, 0));

        // One food heals 2 (10 to 12) and the next heals 5 (12 to 17) and uses up the single item
        // it came from.
        fox.method_6033(10);
        hold(player, class_1802.field_16998, 2);
        player.interactEntity(fox, MAIN);
        assertEquals(12, fox.method_6032());
        assertEquals("Healed your fox for 2 HP.", TestWorld.lastMessage(player));
        hold(player, class_1802.field_8176, 1);
        player.interactEntity(fox, MAIN);
        assertEquals(17, fox.method_6032());
        assertEquals(0, held(player));

        // One star moves level 1 to 2 and gives 1 upgrade point, leaving 1 of 2 in the hand.
        hold(player, class_1802.field_8137, 2);
        player.interactEntity(fox, MAIN);
        assertEquals(2, fox.getFoxLevel());
        assertEquals(1, fox.getUpgradePoints());
        assertEquals(1, held(player));

        hold(player, class_1802.field_8371, 1);
        player.interactEntity(fox, MAIN);
        // The second item replaces the first in the fox's slot (8.0 to 9.0) and the first is given
        // back to the player.
        assertEquals(8.0, fox.method_45325(class_5134.field_23721));
        hold(player, class_1802.field_8802, 1);
        player.interactEntity(fox, MAIN);
        assertEquals(9.0, fox.method_45325(class_5134.field_23721));
        assertSame(class_1802.field_8802, fox.method_6118(class_1304.field_6173).method_7909());
        assertEquals(1, player.method_31548().count(class_1802.field_8371));

        // a saddle needs an evolved fox, evolution needs level 50
        hold(player, class_1802.field_8175, 1);
        player.interactEntity(fox, MAIN);
        assertEquals(1, held(player));
        assertFalse(fox.method_66672());
        // At level 2 the evolution item does nothing; at 50 it is used up and sets max health to
        // 30, the cap to 100 and the other attribute to 1.5.
        hold(player, class_1802.field_8367, 1);
        player.interactEntity(fox, MAIN);
        assertFalse(fox.isEvolved());
        raiseTo(player, fox, 50);
        hold(player, class_1802.field_8367, 1);
        player.interactEntity(fox, MAIN);
        assertTrue(fox.isEvolved());
        assertEquals(0, held(player));
        assertEquals(30.0, fox.method_6063());
        assertEquals(1.5, fox.method_45325(class_5134.field_47760));
        assertEquals(100, fox.getLevelCap());
        // 25 points means one for each even level from 2 to 50.
        assertEquals(25, fox.getUpgradePoints());

        // an empty hand opens the status screen
        player.setStackInHand(MAIN, class_1799.field_8037);
        player.interactEntity(fox, MAIN);
        // A handler other than the player's own shows that a screen was opened; it is closed so
        // the later interactions do not run with it open.
        assertNotSame(player.playerScreenHandler, player.field_7512);
        player.closeScreen();

        class_3222 stranger = TestWorld.player("Thief", c);
        hold(stranger, class_1802.field_8176, 1);
        fox.method_6033(10);
        // A stranger's food is refused and the health stays at 10.
        assertFalse(stranger.interactEntity(fox, MAIN).isAccepted());
        assertEquals(10, fox.method_6032());
        assertEquals("This fox is not bonded to you.", TestWorld.lastMessage(stranger));
    }

    @Test
    void aSaddledEvolvedFoxCarriesAndFollowsItsRider() {
        class_2338 c = TestWorld.area();
        class_3222 player = TestWorld.player("Rider", c);
        ObteVan fox = TestWorld.bondFox(player, c.method_10069(-8, 0, 0));
        raiseTo(player, fox, 50);
        hold(player, class_1802.field_8367, 1);
        player.interactEntity(fox, MAIN);
        hold(player, class_1802.field_8175, 1);
        player.interactEntity(fox, MAIN);
        // The saddle is taken only after evolution; the next empty-purpose click seats the player,
        // who is then the fox's controlling passenger.
        assertTrue(fox.method_66672());

        player.interactEntity(fox, MAIN);
        assertSame(fox, player.getVehicle());
        assertSame(player, fox.method_5642());

        // facing +x (yaw -90) with the forward key held
        player.method_36456(-90f);
        player.setPlayerInput(new class_10185(true, false, false, false, false, false, false));
        double startX = fox.method_23317();
        TestWorld.tick(20);
        assertTrue(fox.method_23317() > startX + 3, "x " + fox.method_23317());
        assertEquals(-90f, fox.method_36454());
        assertEquals(0.0, fox.method_23321() - (c.method_10260() + 0.5), 0.1);

        // The sneaking flag alone dismounts the rider within one tick.
        player.setPlayerInput(new class_10185(false, false, false, false, false, true, false));
        TestWorld.tick(1);
        assertNull(player.getVehicle());
    }

    @Test
    void foxLevelsFromHitsKillsAndProtecting() {
        class_2338 c = TestWorld.area();
        class_3222 player = TestWorld.player("Hunter", c);
        ObteVan fox = TestWorld.bondFox(player, c.method_10069(2, 0, 0));
        hold(player, ModItems.FOX_COMMAND_WHISTLE, 1);
        // The fox starts PASSIVE, so one whistle click makes it AGGRESSIVE and it goes after the
        // zombie without an order.
        player.interactEntity(fox, MAIN);   // AGGRESSIVE

        class_1642 first = zombie(c.method_10069(5, 0, 0), 1);
        tickUntil(() -> !first.method_5805(), 300);
        assertFalse(first.method_5805());
        // 10 + 20 max health / 2 for the kill, and 1 for the hit unless a pounce landing killed it
        int firstGain = fox.getFoxXp();
        assertTrue(firstGain == 20 || firstGain == 21, "xp " + firstGain);

        class_1642 second = zombie(c.method_10069(5, 0, 0), 1);
        tickUntil(() -> !second.method_5805(), 300);
        assertFalse(second.method_5805());
        int secondGain = fox.getFoxXp() - firstGain;
        // A second kill of the same type counts half, 10 instead of 20, plus 1 if a hit landed.
        assertTrue(secondGain == 10 || secondGain == 11, "repeat kill halved, xp " + secondGain);

        // the owner low on health: the fox protects it for 15 XP at once (a hit may land in the same tick)
        player.method_6033(5);
        zombie(c.method_10069(8, 0, 3), 20);
        int jump = 0;
        for (int i = 0; i < 300 && jump < 15; i++) {
            int before = fox.getFoxXp();
            TestWorld.tick(1);
            jump = fox.getFoxXp() - before;
        }
        assertTrue(jump == 15 || jump == 16, "xp jump " + jump);
    }

    @Test
    void levelsNeedMoreXpEachTimeAndStopAtTheCap() {
        class_2338 c = TestWorld.area();
        class_3222 player = TestWorld.player("Grinder", c);
        ObteVan fox = TestWorld.bondFox(player, c.method_10069(2, 0, 0));
        // 80 XP is exactly level 2 with nothing left over, and then 110 more reach level 3 with
        // 139 carried over.
        fox.addFoxXp(80);
        assertEquals(2, fox.getFoxLevel());
        assertEquals(0, fox.getFoxXp());
        assertEquals(1, fox.getUpgradePoints());
        fox.addFoxXp(110 + 139);
        assertEquals(3, fox.getFoxLevel());
        assertEquals(139, fox.getFoxXp());
        // A huge gain stops at 50 and gives no evolution points before evolution; a star at the
        // cap leaves the level at 50.
        fox.addFoxXp(1_000_000);
        assertEquals(50, fox.getFoxLevel());
        assertEquals(25, fox.getUpgradePoints());
        assertEquals(0, fox.getEvolutionPoints());
        hold(player, class_1802.field_8137, 1);
        player.interactEntity(fox, MAIN);
        assertEquals(50, fox.getFoxLevel());

        hold(player, class_1802.field_8367, 1);
        player.interactEntity(fox, MAIN);
        // After evolution the cap is 100, giving 25 evolution points (one for each even level from
        // 52 to 100) and raising the attribute from 1.5 to 2.0.
        fox.addFoxXp(10_000_000);
        assertEquals(100, fox.getFoxLevel());
        assertEquals(25, fox.getEvolutionPoints());
        assertEquals(2.0, fox.method_45325(class_5134.field_47760));
    }

    @Test
    void aSavedFoxLoadsWithAllItsProgress() {
        class_2338 c = TestWorld.area();
        class_3222 player = TestWorld.player("Archivist", c);
        ObteVan fox = TestWorld.bondFox(player, c.method_10069(2, 0, 0));
        raiseTo(player, fox, 50);
        hold(player, class_1802.field_8367, 1);
        player.interactEntity(fox, MAIN);
        raiseTo(player, fox, 54);
        // The evolved fox is at 20 of its 30, and this food brings it to 25, which the load must
        // keep.
        hold(player, class_1802.field_8176, 1);   // 20 -> 25 of the evolved 30 HP
        player.interactEntity(fox, MAIN);
        hold(player, class_1802.field_8175, 1);
        player.interactEntity(fox, MAIN);
        hold(player, ModItems.FOX_NETHERITE_ARMOR, 1);
        player.interactEntity(fox, MAIN);
        hold(player, ModItems.TRAINING_TREAT, 1);
        player.interactEntity(fox, MAIN);
        hold(player, class_1802.field_8802, 1);
        player.interactEntity(fox, MAIN);
        hold(player, ModItems.FOX_COMMAND_WHISTLE, 1);
        player.interactEntity(fox, MAIN);
        // Two clicks from PASSIVE give STAND, which also sets the guard point that the load is
        // compared against.
        player.interactEntity(fox, MAIN);   // STAND
        fox.spendUpgradePoint(FoxUpgradeType.BITE);
        // At level 54 the fox has 2 evolution points (levels 52 and 54); one is spent here and 1
        // must survive the load.
        fox.spendEvolutionPoint(FoxSpecialMove.values()[0]);
        fox.cycleSpecialMove();
        fox.awardKillXp(zombie(c.method_10069(8, 0, 8), 20));
        TestWorld.tick(10);

        // Writes the fox to a new view, takes its compound, removes the original and builds a new
        // entity from the compound, so every asserted value must travel through the saved data.
        class_11362 out = class_11362.method_71458(new class_8942.class_8943());
        assertTrue(fox.method_5786(out));
        class_2487 nbt = out.method_71475();
        fox.method_31472();
        ObteVan loaded = (ObteVan) class_1299.method_71371(nbt, TestWorld.overworld(), class_3730.field_16471,
                class_12259.field_64130);
        assertNotNull(loaded);

        assertEquals(player.method_5667(), loaded.getOwnerUuid());
        assertEquals(FoxCommandMode.STAND, loaded.getCommandMode());
        assertEquals(fox.getGuardPoint(), loaded.getGuardPoint());
        assertEquals(54, loaded.getFoxLevel());
        assertEquals(fox.getFoxXp(), loaded.getFoxXp());
        // 25 points minus the one spent on BITE; levels 51 to 54 give none.
        assertEquals(24, loaded.getUpgradePoints());
        assertEquals(1, loaded.getUpgradeLevel(FoxUpgradeType.BITE));
        assertTrue(loaded.isEvolved());
        assertTrue(loaded.method_66672());
        assertEquals(fox.getArmorTier(), loaded.getArmorTier());
        assertEquals(fox.getXpBoostTicksRemaining(), loaded.getXpBoostTicksRemaining());
        assertEquals(1, loaded.getEvolutionPoints());
        assertEquals(1, loaded.getSpecialMoveLevel(FoxSpecialMove.values()[0]));
        // Index 1 follows from the single cycleSpecialMove call before saving.
        assertEquals(1, loaded.getActiveSpecialMoveIndex());
        assertEquals(fox.method_45325(class_5134.field_23721), loaded.method_45325(class_5134.field_23721));
        assertEquals(fox.method_45325(class_5134.field_23724), loaded.method_45325(class_5134.field_23724));
        assertEquals(30.0, loaded.method_6063());
        assertEquals(25, loaded.method_6032());
        // the recent kill still halves the next kill of that type
        int before = loaded.getFoxXp();
        loaded.awardKillXp(zombie(c.method_10069(8, 0, 8), 20));
        // The kill just before saving still counts, so 20 is halved to 10, and the saved boost
        // doubles it back to 20.
        assertEquals(before + 20, loaded.getFoxXp());   // 20 halved to 10, doubled by the boost

        // back in the world it answers its owner's whistle
        TestWorld.overworld().method_8649(loaded);
        hold(player, ModItems.FOX_COMMAND_WHISTLE, 1);
        player.useItemOnBlock(c.method_10074(), class_2350.UP, MAIN);
        assertEquals("▶ Rallied 1 fox to position!", TestWorld.lastMessage(player));
    }
}
