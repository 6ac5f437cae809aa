/*
 * Exercises the pet cemetery, the fox grave and the fox den through the same player actions a
 * client triggers: placing, right-clicking and breaking blocks, and killing bonded foxes. Small
 * static helpers set the held stack, click blocks, spawn and kill foxes and count dropped items.
 * The tests then assert on block states, chat lines read through TestWorld, item drops, and the
 * PetCemeteryBlock.findCemetery index keyed by owner UUID. The grave tests need a cemetery placed
 * first, because the grave is expected one block above it. The ritual tests advance time with
 * TestWorld.tick to reach the exact resurrection tick.
 */
package com.obtevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtevan.block.FoxDenShellBlock;
import com.obtevan.block.ModBlocks;
import com.obtevan.block.PetCemeteryBlock;
import com.obtevan.entity.FoxCommandMode;
import com.obtevan.entity.FoxUpgradeType;
import com.obtevan.entity.ModEntities;
import com.obtevan.entity.ObteVan;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;

import org.junit.jupiter.api.Test;

/** J16-J18: the pet cemetery, the fox grave with its bone ritual, and the fox den, driven as the game does. */
class BlocksTest {
    /**
     * Every helper and test uses this one hand, so hold(), rightClick() and the place and break
     * calls all act on the same stack.
     */
    private static final class_1268 HAND = class_1268.field_5808;

    private static void hold(class_3222 player, class_1792 item, int count) {
        // A count of zero puts the empty-stack constant in the hand rather than a zero-sized
        // stack, and item is not read then, so callers pass null.
        player.setStackInHand(HAND, count == 0 ? class_1799.field_8037 : new class_1799(item, count));
    }

    private static void rightClick(class_3222 player, class_2338 pos) {
        // Always clicks the UP face, so no hit position is needed; the block's own use handling
        // decides what the click does.
        player.useItemOnBlock(pos, class_2350.UP, HAND);
    }

    /** Total count of `item` lying in the world as item entities within 3 blocks of `pos`. */
    private static int droppedNear(class_2338 pos, class_1792 item) {
        int n = 0;
        for (var e : TestWorld.overworld().getEntities()) {
            // Skips entities for which method_31481() is true and stacks of other items. The limit
            // of 9 is the 3-block radius squared, measured from the block centre (x + 0.5, z +
            // 0.5), so drops scattered by a break still count.
            if (e instanceof class_1542 drop && !drop.method_31481() && drop.getStack().method_31574(item)
                    && drop.method_5649(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5) < 9) {
                // Adds the stack size rather than 1 per entity, so a merged stack of several items
                // is counted in full.
                n += drop.getStack().method_7947();
            }
        }
        return n;
    }

    private static class_2338 placeCemetery(class_3222 owner, class_2338 pos) {
        hold(owner, ModBlocks.PET_CEMETERY_ITEM, 1);
        // Fails the test at once if placement is refused, so later assertions never run against a
        // cemetery that is not there.
        assertTrue(owner.placeBlock(pos, HAND));
        return pos;
    }

    private static ObteVan bondedFox(class_3222 owner, class_2338 at, String name) {
        // Places the fox at the centre of the given block and sets its owner. It is named only
        // when name is non-null; unnamed foxes are used to show that no grave is made.
        ObteVan fox = ModEntities.BATTLE_FOX.method_5883(TestWorld.overworld(), class_3730.field_16471);
        fox.method_5814(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5);
        fox.setOwnerUuid(owner.method_5667());
        if (name != null) fox.method_5665(class_2561.method_43470(name));
        TestWorld.overworld().method_8649(fox);
        return fox;
    }

    private static void kill(ObteVan fox) {
        // 1000 damage is far above any fox health in these tests. The death is asserted here
        // because callers check the grave and messages next with no tick in between.
        fox.method_64397(TestWorld.overworld(), fox.method_48923().generic(), 1000.0f);
        assertTrue(fox.method_29504());
    }

    private static List<ObteVan> foxesNear(class_2338 pos) {
        // Only living foxes within 2 blocks of the block's box are returned, so a fox that rose at
        // the grave is found and a dead one is not.
        return TestWorld.overworld().method_8390(ObteVan.class, new net.minecraft.class_238(pos).method_1014(2.0),
                f -> f.method_5805());
    }

    @Test
    void cemeteryIsClaimedByItsPlacerTellsWhoseItIsAndIsForgottenWhenBroken() {
        class_2338 base = TestWorld.area();
        class_3222 owner = TestWorld.player("CemOwner", base);
        class_3222 stranger = TestWorld.player("CemStranger", base.method_10069(1, 0, 0));
        class_2338 pos = placeCemetery(owner, base.method_10069(3, 0, 0));

        assertTrue(TestWorld.overworld().method_8320(pos).method_27852(ModBlocks.PET_CEMETERY));
        assertEquals(pos, PetCemeteryBlock.findCemetery(owner.method_5667()));
        class_2586 claimed = TestWorld.overworld().method_8321(pos);
        // Round-trips the block entity through its NBT, as when its chunk loads. The owner claim
        // must survive this for the two messages below to name the right player.
        claimed.loadFromNbt(claimed.saveToNbt(), TestWorld.overworld().method_30349()); // its chunk loads again
        // An empty hand makes the click a plain inspect rather than a use of a held item.
        hold(owner, null, 0);
        rightClick(owner, pos);
        assertEquals("⚰ Your Pet Cemetery. Named bonded foxes will rest here.", TestWorld.lastMessage(owner));
        // The same click by a player who is not the owner gets the owner's name instead of the
        // "Your" wording.
        rightClick(stranger, pos);
        assertEquals("⚰ CemOwner's Pet Cemetery.", TestWorld.lastMessage(stranger));

        assertTrue(owner.breakBlock(pos));
        assertTrue(TestWorld.overworld().method_8320(pos).method_26215());
        // Breaking in survival drops exactly one cemetery item and clears the owner's index entry.
        assertEquals(1, droppedNear(pos, ModBlocks.PET_CEMETERY_ITEM));
        assertNull(PetCemeteryBlock.findCemetery(owner.method_5667()));

        // A creative player's cemetery vanishes without a drop.
        class_2338 second = placeCemetery(owner, base.method_10069(-5, 0, 0));
        // Creative mode is on only for this break and is turned off right after, so the player is
        // back in survival for anything that follows.
        owner.method_31549().field_7477 = true;
        owner.breakBlock(second);
        owner.method_31549().field_7477 = false;
        assertEquals(0, droppedNear(second, ModBlocks.PET_CEMETERY_ITEM));
        assertNull(PetCemeteryBlock.findCemetery(owner.method_5667()));
    }

    @Test
    void namedBondedFoxDiesToAGraveAndReturnsWithItsProgressAfterTheBoneRitual() {
        class_2338 base = TestWorld.area();
        class_3222 owner = TestWorld.player("GraveKeeper", base);
        class_2338 cemetery = placeCemetery(owner, base.method_10069(4, 0, 0));
        ObteVan fox = bondedFox(owner, base.method_10069(-4, 0, 0), "Rusty");
        fox.addFoxXp(80 + 110 + 140 + 40); // level 4 with 40 XP over, 2 upgrade points
        assertTrue(fox.spendUpgradePoint(FoxUpgradeType.BITE));
        fox.setCommandMode(FoxCommandMode.AGGRESSIVE);
        // Read after one point was spent on BITE, so the comparison below checks that the unspent
        // count is restored, not the total earned.
        int points = fox.getUpgradePoints();

        kill(fox);
        // The grave is expected directly above the cemetery block.
        class_2338 grave = cemetery.method_10084();
        assertTrue(TestWorld.overworld().method_8320(grave).method_27852(ModBlocks.FOX_GRAVE));
        assertTrue(owner.getMessageStrings().contains("⚰ Rusty has fallen… A grave has appeared at your cemetery."));

        hold(owner, class_1802.field_8606, 7);
        // Six single bones complete the offering; the stack of 7 leaves one bone for the extra
        // click below.
        for (int i = 0; i < 6; i++) rightClick(owner, grave);
        assertEquals("All bones offered. Rusty will rise again in 6 minutes. Extra bones remove 1 minute each.",
                TestWorld.lastMessage(owner));
        rightClick(owner, grave);
        // The seventh bone takes one minute off the 6-minute timer: 6m minus 1m leaves 5m 0s.
        assertEquals("The ritual quickens. -1 minute; 5m 0s remaining.", TestWorld.lastMessage(owner));
        assertTrue(owner.method_5998(HAND).method_7960());

        // With the hand now empty, the click only reports the remaining time.
        rightClick(owner, grave);
        assertTrue(owner.getMessageStrings().contains("Resurrection in: 5m 0s"));

        // 5 minutes at 20 ticks a second is 6000 ticks. 5999 must not be enough and the single
        // tick after must finish the ritual, which pins the exact deadline.
        TestWorld.tick(5999);
        assertTrue(foxesNear(grave).isEmpty());
        TestWorld.tick(1);
        assertTrue(TestWorld.overworld().method_8320(grave).method_26215());
        List<ObteVan> risen = foxesNear(grave);
        assertEquals(1, risen.size());
        ObteVan back = risen.get(0);
        assertEquals("Rusty", back.method_5797().getString());
        assertEquals(owner.method_5667(), back.getOwnerUuid());
        // Level, leftover XP, unspent points, BITE level and command mode all carry over from
        // before the death.
        assertEquals(4, back.getFoxLevel());
        assertEquals(40, back.getFoxXp());
        assertEquals(points, back.getUpgradePoints());
        assertEquals(1, back.getUpgradeLevel(FoxUpgradeType.BITE));
        assertEquals(FoxCommandMode.AGGRESSIVE, back.getCommandMode());
        TestWorld.tick(25);
        // The risen fox must be the owner's only active fox, so the dead one is no longer
        // registered.
        assertEquals(List.of(back), ObteVan.getActiveFoxes(owner.method_5667()));
        assertEquals("✨ Rusty has risen from the grave, weakened but alive!", TestWorld.lastMessage(owner));
    }

    @Test
    void graveIsOnlyForNamedFoxesWithACemeteryAndBreakingItGivesTheBonesBack() {
        class_2338 base = TestWorld.area();
        class_3222 owner = TestWorld.player("Mourner", base);
        class_3222 vandal = TestWorld.player("Vandal", base.method_10069(0, 0, 3));

        kill(bondedFox(owner, base.method_10069(-4, 0, 0), "Ember"));
        // No cemetery exists yet, so a named fox only produces this message and no grave.
        assertEquals("☠ Ember has fallen! Place a Pet Cemetery to enable resurrection.", TestWorld.lastMessage(owner));

        class_2338 cemetery = placeCemetery(owner, base.method_10069(4, 0, 0));
        class_2338 grave = cemetery.method_10084();
        // An unnamed fox makes no grave even when the owner has a cemetery.
        kill(bondedFox(owner, base.method_10069(-4, 0, 2), null));
        assertTrue(TestWorld.overworld().method_8320(grave).method_26215());

        kill(bondedFox(owner, base.method_10069(-4, 0, 4), "Ash"));
        hold(owner, class_1802.field_8606, 3);
        for (int i = 0; i < 3; i++) rightClick(owner, grave);
        // Three bones give a partial count of 3 out of the 6 needed.
        assertEquals("3/6 bones offered at Ash's grave.", TestWorld.lastMessage(owner));

        // A player who is not the owner can break the grave; the offered bones drop and the owner
        // is told who broke it.
        assertTrue(vandal.breakBlock(grave));
        assertTrue(TestWorld.overworld().method_8320(grave).method_26215());
        assertEquals(3, droppedNear(grave, class_1802.field_8606));
        assertEquals("💔 Vandal has desecrated Ash's grave!", TestWorld.lastMessage(owner));
    }

    @Test
    void cemeteryClaimAndRunningRitualComeBackFromASavedChunk() {
        class_2338 base = TestWorld.area();
        class_3218 world = TestWorld.overworld();
        class_3222 owner = TestWorld.player("Reloader", base);
        class_2338 cemetery = placeCemetery(owner, base.method_10069(4, 0, 0));
        class_2338 grave = cemetery.method_10084();
        kill(bondedFox(owner, base.method_10069(-4, 0, 0), "Flint"));
        hold(owner, class_1802.field_8606, 6);
        for (int i = 0; i < 6; i++) rightClick(owner, grave);
        // Both snapshots are taken after the full offering, so the running timer is part of the
        // saved grave data.
        class_2487 savedCemetery = world.method_8321(cemetery).saveToNbt();
        class_2487 savedGrave = world.method_8321(grave).saveToNbt();

        // The chunk goes away (the index forgets the cemetery) and is loaded again from its save.
        world.method_8650(grave, false);
        world.method_8650(cemetery, false);
        assertNull(PetCemeteryBlock.findCemetery(owner.method_5667()));
        // The block state goes back first and the saved NBT is loaded into the new block entity;
        // that load alone must re-register the cemetery.
        world.method_8652(cemetery, ModBlocks.PET_CEMETERY.method_9564(), 3);
        world.method_8321(cemetery).loadFromNbt(savedCemetery, world.method_30349());
        world.method_8652(grave, ModBlocks.FOX_GRAVE.method_9564(), 3);
        world.method_8321(grave).loadFromNbt(savedGrave, world.method_30349());

        assertEquals(cemetery, PetCemeteryBlock.findCemetery(owner.method_5667()));
        hold(owner, null, 0);
        rightClick(owner, grave);
        assertTrue(owner.getMessageStrings().contains("Resurrection in: 6m 0s"));
        // 7200 ticks is 6 minutes at 20 ticks a second, exactly the remaining time reported just
        // above.
        TestWorld.tick(7200);
        assertEquals(1, foxesNear(grave).size());
        assertEquals("Flint", foxesNear(grave).get(0).method_5797().getString());
    }

    @Test
    void denBuildsItsShellRingAndComesDownWholeFromAnyTile() {
        class_2338 base = TestWorld.area();
        class_3222 player = TestWorld.player("DenBuilder", base.method_10069(0, 0, 6));
        class_2338 centre = base;

        hold(player, ModBlocks.FOX_DEN_ITEM, 1);
        assertTrue(player.placeBlock(centre, HAND));
        assertTrue(TestWorld.overworld().method_8320(centre).method_27852(ModBlocks.FOX_DEN));
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                var state = TestWorld.overworld().method_8320(centre.method_10069(dx, 0, dz));
                assertTrue(state.method_27852(ModBlocks.FOX_DEN_SHELL));
                // Expected ROCK_VARIANT for each ring tile: corners (both offsets non-zero) 0,
                // tiles with dx 0 get 1, tiles with dz 0 get 2. For example (1,0,1) gives 0 and
                // (1,0,0) gives 2.
                assertEquals(dx != 0 && dz != 0 ? 0 : dx == 0 ? 1 : 2, state.method_11654(FoxDenShellBlock.ROCK_VARIANT));
            }
        }

        // Breaking a corner shell, not the centre, must still remove the whole den and drop a
        // single den item.
        assertTrue(player.breakBlock(centre.method_10069(1, 0, 1)));
        assertDenGone(centre);
        assertEquals(1, droppedNear(centre, ModBlocks.FOX_DEN_ITEM));

        hold(player, ModBlocks.FOX_DEN_ITEM, 1);
        assertTrue(player.placeBlock(centre, HAND));
        assertTrue(player.breakBlock(centre));
        assertDenGone(centre);
        assertEquals(2, droppedNear(centre, ModBlocks.FOX_DEN_ITEM)); // the first one still lies there
    }

    @Test
    void denWithoutAClearAreaIsRefundedAndLeavesNothing() {
        class_2338 base = TestWorld.area();
        class_3222 player = TestWorld.player("DenBlocked", base.method_10069(0, 0, 6));
        class_2338 blocker = base.method_10069(1, 0, 0);
        // A stone block inside the 3x3 footprint makes the area not clear.
        TestWorld.overworld().method_8652(blocker, class_2246.field_10340.method_9564(), 3);

        hold(player, ModBlocks.FOX_DEN_ITEM, 1);
        // The placement result is not asserted; the test checks the message, the refunded item,
        // and that no den part is left behind.
        player.placeBlock(base, HAND);
        assertEquals("Need a clear 3x3 area to place the Fox Den.", TestWorld.lastMessage(player));
        assertEquals(1, player.method_31548().count(ModBlocks.FOX_DEN_ITEM));
        assertDenGone(base);
        assertTrue(TestWorld.overworld().method_8320(blocker).method_27852(class_2246.field_10340));
    }

    /**
     * Checks all nine tiles, including the centre, for either den block.
     */
    private static void assertDenGone(class_2338 centre) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                var state = TestWorld.overworld().method_8320(centre.method_10069(dx, 0, dz));
                assertFalse(state.method_27852(ModBlocks.FOX_DEN) || state.method_27852(ModBlocks.FOX_DEN_SHELL));
            }
        }
    }
}
