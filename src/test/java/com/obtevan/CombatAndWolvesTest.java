/*
 * Drives bonded foxes and tamed wolves with server ticks and judges their behaviour by outcome:
 * targets chosen, health lost or gained, positions reached, attribute values, XP, and stored wolf
 * progress. spawn places any entity at a block centre, and dummy freezes a zombie at a set health.
 * tickUntil advances TestWorld one tick at a time until a condition holds, so most tests wait for
 * an effect without fixing its exact tick. The fox tests cover combat, movement and command modes.
 * The wolf tests cover named-wolf levelling, persistence through a save and reload, and catching
 * up with the owner.
 */
package com.obtevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtevan.entity.FoxCombatState;
import com.obtevan.entity.FoxCommandMode;
import com.obtevan.entity.FoxUpgradeType;
import com.obtevan.entity.ObteVan;
import com.obtevan.entity.wolf.NamedWolfProgressManager;
import com.obtevan.entity.wolf.WolfProgressStore;
import com.obtevan.entity.wolf.WolfUpgradeType;
import com.obtevan.item.ModItems;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1493;
import net.minecraft.class_1642;
import net.minecraft.class_1677;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_3830;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** J14 (the fox's combat AI), J22 (named wolf progress) and J23 (wolf catch-up), driven by server ticks. */
class CombatAndWolvesTest {

    private static class_3218 world() {
        return TestWorld.overworld();
    }

    private static <T extends class_1297> T spawn(class_1299<T> type, class_2338 at) {
        // Created with spawn reason field_16471. Yaw and pitch are zeroed so every run starts
        // facing the same way.
        T entity = type.method_5883(world(), class_3730.field_16471);
        entity.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, 0f, 0f);
        world().method_8649(entity);
        return entity;
    }

    /** A zombie that stands still (no AI), with the given health. */
    private static class_1642 dummy(class_2338 at, float health) {
        class_1642 zombie = spawn(class_1299.field_6051, at);
        // With AI off the zombie neither moves nor attacks, so in these tests its health and
        // position change only through the fox or the owner.
        zombie.setAiDisabled(true);
        zombie.method_6033(health);
        return zombie;
    }

    private static void useWhistleOn(class_3222 owner, ObteVan fox) {
        owner.setStackInHand(class_1268.field_5808, new class_1799(ModItems.FOX_COMMAND_WHISTLE));
        owner.interactEntity(fox, class_1268.field_5808);
    }

    /** Ticks the server until the condition holds (at most {@code max} ticks); true when it did. */
    private static boolean tickUntil(int max, BooleanSupplier condition) {
        for (int i = 0; i < max; i++) {
            // The condition is checked before each tick, so one that already holds returns without
            // ticking. After max ticks it is checked once more, so at most max ticks are run.
            if (condition.getAsBoolean()) return true;
            TestWorld.tick(1);
        }
        return condition.getAsBoolean();
    }

    private static double distance(class_1297 a, class_1297 b) {
        // Square root of method_5858, so the tests compare plain block distances.
        return Math.sqrt(a.method_5858(b));
    }

    // ── J14 ──

    @Test
    void foxDefendsItsOwnerAndGetsTheKillXp() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwDefender", c);
        ObteVan fox = TestWorld.bondFox(owner, c.method_10069(2, 0, 0));
        class_1642 zombie = spawn(class_1299.field_6051, c.method_10069(-4, 0, 0));
        // 6 HP lets a few fox bites kill it within the 300-tick wait below.
        zombie.method_6033(6.0f);

        // The zombie must become the fox's target with no action from the owner, and the owner
        // must have taken damage by then.
        assertTrue(tickUntil(100, () -> fox.method_5968() == zombie));
        assertTrue(owner.method_6032() < 20.0f);
        assertTrue(tickUntil(300, () -> !zombie.method_5805()));
        // kill XP of a 20-HP monster is 10 + 20 / 2, plus 1 per landed hit
        assertTrue(fox.getFoxXp() >= 20, "xp " + fox.getFoxXp());
    }

    @Test
    void foxJoinsTheMobItsOwnerHits() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwAssister", c);
        ObteVan fox = TestWorld.bondFox(owner, c.method_10069(2, 0, 0));
        class_1642 zombie = dummy(c.method_10069(-3, 0, 3), 20.0f);
        // One tick before the owner's hit lets the fox and the frozen zombie settle into the
        // world.
        TestWorld.tick(1);

        assertTrue(owner.attackEntity(zombie));
        // Health is recorded after the owner's hit, so any later drop can only come from the fox.
        float afterOwnerHit = zombie.method_6032();
        TestWorld.tick(2);
        assertSame(zombie, fox.method_5968());
        assertTrue(fox.getCombatController().isInCombat());
        assertTrue(tickUntil(100, () -> zombie.method_6032() < afterOwnerHit));
    }

    @Test
    void pounceLandingKillGivesKillXp() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwPouncer", c.method_10069(0, 0, 6));
        ObteVan fox = TestWorld.bondFox(owner, c);
        class_1642 zombie = dummy(c.method_10069(-5, 0, 0), 3.0f);
        TestWorld.tick(1);
        owner.attackEntity(zombie);
        // Health is reset to 3 after the owner's hit, so only fox damage can kill it and the kill
        // XP comes from the landing alone.
        zombie.method_6033(3.0f);

        assertTrue(tickUntil(40, fox::method_18274), "the fox leaps");
        assertTrue(tickUntil(40, () -> !zombie.method_5805()));
        // the landing (1.5 x attack) killed it before any bite: kill XP only
        assertEquals(20, fox.getFoxXp());
        assertFalse(fox.method_18274());
    }

    @Test
    void aggressiveFoxHuntsMonstersButNotCreepers() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwHunter", c);
        ObteVan fox = TestWorld.bondFox(owner, c.method_10069(2, 0, 0));
        // A frozen creeper closer than the zombie; once AGGRESSIVE, the fox must pass it and
        // target the zombie.
        spawn(class_1299.CREEPER, c.method_10069(5, 0, 2)).setAiDisabled(true);
        class_1642 zombie = dummy(c.method_10069(10, 0, -4), 20.0f);

        TestWorld.tick(40);
        assertNull(fox.method_5968(), "a PASSIVE fox does not hunt");

        // One whistle use switches the fox to AGGRESSIVE; the sentry test below uses two to reach
        // STAND.
        useWhistleOn(owner, fox);
        assertEquals(FoxCommandMode.AGGRESSIVE, fox.getCommandMode());
        assertTrue(tickUntil(100, () -> fox.method_5968() != null));
        assertSame(zombie, fox.method_5968());
    }

    @Test
    void protectBurstWhenTheOwnerIsBelow35Percent() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwWeakling", c);
        ObteVan fox = TestWorld.bondFox(owner, c.method_10069(2, 0, 0));
        class_1642 zombie = dummy(c.method_10069(-6, 0, 0), 20.0f);
        // 6 of a player's default 20 HP is 30%, below the 35% threshold in the test name.
        owner.method_6033(6.0f);
        TestWorld.tick(1);
        owner.attackEntity(zombie);

        assertTrue(tickUntil(10, () -> fox.getCombatController().getCombatState() == FoxCombatState.BURST));
        // During the burst the two attributes read 5 and 4; after it they fall back to 3 and 0.
        assertEquals(5.0, fox.method_45325(class_5134.field_23721));
        assertEquals(4.0, fox.method_45325(class_5134.field_23724));
        assertTrue(fox.getFoxXp() >= 15, "protect XP");

        // 61 more ticks outlast the burst, and it must not be ready again right away.
        TestWorld.tick(61);
        assertFalse(fox.getCombatController().getCombatState() == FoxCombatState.BURST);
        assertEquals(3.0, fox.method_45325(class_5134.field_23721));
        assertEquals(0.0, fox.method_45325(class_5134.field_23724));
        assertFalse(fox.getCombatController().isBurstReady());
    }

    @Test
    void foxScattersFromALitCreeperOnly() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwScatter", c.method_10069(-6, 0, 0));
        ObteVan fox = TestWorld.bondFox(owner, c);
        var creeper = spawn(class_1299.CREEPER, c.method_10069(3, 0, 0));
        creeper.setAiDisabled(true);

        TestWorld.tick(20);
        // An exact 3.0 with a 0.01 tolerance means the fox did not move at all in 20 ticks.
        assertEquals(3.0, distance(fox, creeper), 0.01, "an unlit creeper is ignored");

        creeper.ignite();
        // After 25 ticks the creeper is still alive, yet the fox must already be more than 7
        // blocks from it.
        TestWorld.tick(25);
        assertTrue(creeper.method_5805());
        assertTrue(distance(fox, creeper) > 7.0, "distance " + distance(fox, creeper));
    }

    @Test
    void foxFollowsItsOwnerAndTeleportsPast24Blocks() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwWalker", c);
        ObteVan fox = TestWorld.bondFox(owner, c.method_10069(2, 0, 0));

        // The owner moves 14 blocks along x and the fox started 2 blocks away, leaving about 12
        // blocks between them, well under the 24-block teleport distance.
        owner.method_5814(owner.method_23317() + 14, 64, owner.method_23321());
        TestWorld.tick(1);
        assertTrue(distance(fox, owner) > 11, "walks, no teleport at 12 blocks");
        assertTrue(tickUntil(80, () -> distance(fox, owner) < 5));

        // Moving -28 on x and +10 on z puts the owner about 30 blocks from the fox, which was
        // within 5 blocks. That is past 24, so one tick must teleport it.
        owner.method_5814(owner.method_23317() - 28, 64, owner.method_23321() + 10);
        TestWorld.tick(1);
        assertTrue(distance(fox, owner) < 2, "teleported, distance " + distance(fox, owner));

        // The owner walks off and passes into the nether: the fox stops following.
        owner.method_5814(owner.method_23317() + 14, 64, owner.method_23321());
        TestWorld.tick(1);
        double leftX = fox.method_23317(), leftZ = fox.method_23321();
        class_3218 nether = TestWorld.server().getWorld(class_1937.NETHER);
        // Stone goes under the nether arrival point so the owner has a block to stand on there.
        nether.method_8652(c.method_10069(0, -1, -14), class_2246.field_10340.method_9564(), 3);
        owner.changeDimension(nether, c.method_10263() + 0.5, 64, c.method_10260() - 13.5);
        TestWorld.tick(20);
        assertTrue(Math.hypot(fox.method_23317() - leftX, fox.method_23321() - leftZ) < 2, "stays where the owner left");

        // Stuck in a wall over a cave, it steps out beside the wall and not down into the cave.
        fox.method_5814(c.method_10263() + 0.5, 64, c.method_10260() + 0.5);
        // Stone at the fox's own block traps it inside a block, with a second stone 30 blocks
        // below. The fox must end up at height 64 rather than lower.
        world().method_8652(c, class_2246.field_10340.method_9564(), 3);
        world().method_8652(c.method_10069(0, -30, 0), class_2246.field_10340.method_9564(), 3);
        TestWorld.tick(10);
        assertEquals(64, fox.method_24515().method_10264());
    }

    @Test
    void standFoxGuardsItsPostAndStaysOutOfTheOwnersFights() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwSentry", c);
        ObteVan fox = TestWorld.bondFox(owner, c.method_10069(2, 0, 0));
        useWhistleOn(owner, fox);
        useWhistleOn(owner, fox);
        assertEquals(FoxCommandMode.STAND, fox.getCommandMode());
        // The guard point is the block the fox stood on when STAND was set.
        class_2338 post = fox.getGuardPoint();
        assertEquals(c.method_10069(2, 0, 0), post);

        // Moves the fox 9 blocks off its post; one tick later it must not be sitting.
        fox.method_5859(fox.method_23317() + 9, 64, fox.method_23321());
        TestWorld.tick(1);
        assertFalse(fox.method_18272());
        assertTrue(tickUntil(100, fox::method_18272), "walks back and sits");
        // A squared distance of at most 9 means within 3 blocks of the post's centre.
        assertTrue(fox.method_5649(post.method_10263() + 0.5, 64, post.method_10260() + 0.5) <= 9.0);

        // This zombie keeps its AI so that it attacks the owner.
        spawn(class_1299.field_6051, c.method_10069(-3, 0, 0));
        assertTrue(tickUntil(100, () -> owner.method_6065() != null), "the zombie hits the owner");
        TestWorld.tick(5);
        // A STAND fox keeps no target even after its owner has been hit.
        assertNull(fox.method_5968());
    }

    @Test
    void hurtFoxEatsFromARipeBerryBush() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwForager", c);
        ObteVan fox = TestWorld.bondFox(owner, c.method_10069(2, 0, 0));
        class_2338 bush = c.method_10069(5, 0, 4);
        // The bush's field_17000 value is set to 3 and must drop to 2 when the fox eats.
        world().method_8652(bush, class_2246.field_16999.method_9564().method_11657(class_3830.field_17000, 3), 3);
        fox.method_6033(10.0f);

        assertTrue(tickUntil(80, () -> fox.method_6032() > 10.0f));
        // Eating heals exactly 2 HP, from 10 to 12.
        assertEquals(12.0f, fox.method_6032());
        assertEquals(2, world().method_8320(bush).method_11654(class_3830.field_17000));
    }

    @Test
    void recoveryUpgradeRegeneratesOutOfCombat() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwHealer", c);
        ObteVan fox = TestWorld.bondFox(owner, c.method_10069(2, 0, 0));
        owner.setStackInHand(class_1268.field_5808, new class_1799(class_1802.field_8137));
        // One use of the held item gives the fox a point, which is then spent on RECOVERY.
        owner.interactEntity(fox, class_1268.field_5808);
        assertTrue(fox.spendUpgradePoint(FoxUpgradeType.RECOVERY));
        fox.method_6033(10.0f);

        // No healing after 71 ticks and 1 HP by tick 73, which brackets the 72-tick interval.
        TestWorld.tick(71);
        assertEquals(10.0f, fox.method_6032());
        TestWorld.tick(2);
        assertEquals(11.0f, fox.method_6032(), "1 HP every 72 ticks at RECOVERY 1");
    }

    @Test
    void rallyPointIsReached() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwRallier", c);
        ObteVan fox = TestWorld.bondFox(owner, c.method_10069(2, 0, 0));
        owner.setStackInHand(class_1268.field_5808, new class_1799(ModItems.FOX_COMMAND_WHISTLE));
        // Using the whistle on the top face of the block at y - 1 sets the rally point to the
        // block above it.
        owner.useItemOnBlock(c.method_10069(8, -1, 8), class_2350.UP, class_1268.field_5808);
        class_2338 point = c.method_10069(8, 0, 8);
        assertEquals(point, fox.getRallyPoint());

        assertTrue(tickUntil(100, () -> !fox.isRallying()));
        // 2.25 is 1.5 squared, so the fox must end within 1.5 blocks of the point's centre.
        assertTrue(fox.method_5649(point.method_10263() + 0.5, 64, point.method_10260() + 0.5) < 2.25);
    }

    @Test
    void evolvedFoxesUseTheirSpecialMoves() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwEvolver", c);
        ObteVan dasher = TestWorld.bondFox(owner, c.method_10069(-2, 0, -4));
        ObteVan bolter = TestWorld.bondFox(owner, c.method_10069(-11, 0, 0));
        for (ObteVan fox : List.of(dasher, bolter)) {
            // Level 50 plus one use of the held item must evolve each fox.
            fox.setFoxLevel(50);
            owner.setStackInHand(class_1268.field_5808, new class_1799(class_1802.field_8367));
            owner.interactEntity(fox, class_1268.field_5808);
            assertTrue(fox.isEvolved());
        }
        dasher.cycleSpecialMove();                                  // SHADOW_DASH
        for (int i = 0; i < 5; i++) bolter.cycleSpecialMove();      // SPIRIT_BOLT
        class_1642 zombie = dummy(c.method_10069(-6, 0, 0), 20.0f);
        TestWorld.tick(1);
        owner.attackEntity(zombie);
        float afterOwnerHit = zombie.method_6032();

        TestWorld.tick(2);
        assertTrue(dasher.hasStatusEffect(class_1294.field_5904), "speed");
        assertTrue(dasher.hasStatusEffect(class_1294.field_5905), "invisibility");
        // Two ticks after the owner's hit, the bolter's projectile must already be near the
        // zombie.
        assertFalse(world().method_8390(class_1677.class, zombie.method_5829().method_1014(16), e -> true).isEmpty());
        assertTrue(tickUntil(10, () -> zombie.method_6032() < afterOwnerHit && zombie.isOnFire()), "a bolt hit");
        List<String> bar = owner.getActionBarMessages().stream().map(class_2561::getString).toList();
        assertTrue(bar.stream().anyMatch(s -> s.contains("Shadow Dash!")), bar.toString());
        assertTrue(bar.stream().anyMatch(s -> s.contains("Spirit Bolt!")), bar.toString());
    }

    // ── J22 and J23 ──

    private static class_1493 tamedWolf(class_3222 owner, class_2338 at, String name) {
        class_1493 wolf = spawn(class_1299.WOLF, at);
        wolf.setTamedBy(owner);
        if (name != null) wolf.method_5665(class_2561.method_43470(name));
        return wolf;
    }

    /**
     * The victim has 2 HP and no AI, and the wolf is given it as a target, so the kill comes from
     * the wolf.
     */
    private static void killWith(class_1493 wolf, class_2338 at, class_1299<? extends net.minecraft.class_1308> type) {
        var victim = spawn(type, at);
        victim.setAiDisabled(true);
        victim.method_6033(2.0f);
        wolf.method_5980(victim);
        assertTrue(tickUntil(60, () -> !victim.method_5805()));
    }

    @Test
    void namedWolfLevelsUpGetsItsBonusAndKeepsItAcrossARestart() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwPackleader", c);
        class_1493 wolf = tamedWolf(owner, c.method_10069(2, 0, 0), "Rex");
        MinecraftServer server = TestWorld.server();
        // Three zombie kills take Rex to level 2 with 0 XP left over and 1 point to spend.
        for (int i = 0; i < 3; i++) killWith(wolf, c.method_10069(4, 0, 2), class_1299.field_6051);

        WolfProgressStore.Progress p = NamedWolfProgressManager.getProgress(server, wolf.method_5667());
        assertEquals(2, p.getLevel());
        assertEquals(0, p.getXp());
        assertEquals(1, p.getUpgradePoints());

        assertTrue(NamedWolfProgressManager.spendUpgrade(server, wolf.method_5667(), WolfUpgradeType.VITALITY));
        // Waits until method_75260() % 40 is 39, so the very next tick is a 40-tick sync.
        assertTrue(tickUntil(40, () -> world().method_75260() % 40 == 39));
        // Max health is still 40 before the sync and 42 after it, so VITALITY level 1 adds 2.
        assertEquals(40.0f, wolf.method_6063());
        TestWorld.tick(1);
        assertEquals(42.0f, wolf.method_6063(), "vitality applied on the 40-tick sync");

        server.save();
        // A second server on the same run directory must read back what save() wrote: level 2, the
        // point spent, VITALITY at 1.
        MinecraftServer restarted = new MinecraftServer(server.getRunDirectory());
        WolfProgressStore.Progress loaded = WolfProgressStore.get(restarted).getOrCreate(wolf.method_5667());
        assertEquals(2, loaded.getLevel());
        assertEquals(0, loaded.getUpgradePoints());
        assertEquals(1, loaded.getUpgradeLevel(WolfUpgradeType.VITALITY));
    }

    @Test
    void onlyMonsterKillsOfTamedNamedWolvesCount() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwKennel", c);
        class_1493 unnamed = tamedWolf(owner, c.method_10069(2, 0, 0), null);
        class_1493 named = tamedWolf(owner, c.method_10069(-2, 0, 0), "Fang");
        killWith(unnamed, c.method_10069(4, 0, 2), class_1299.field_6051);
        // The unnamed wolf kills a zombie and the named wolf kills a different type; neither kill
        // may add XP.
        killWith(named, c.method_10069(-4, 0, 2), class_1299.field_6132);

        assertEquals(0, NamedWolfProgressManager.getProgress(TestWorld.server(), unnamed.method_5667()).getXp());
        assertEquals(0, NamedWolfProgressManager.getProgress(TestWorld.server(), named.method_5667()).getXp());
    }

    @Test
    void farNamedWolfIsBroughtToItsOwner() {
        class_2338 c = TestWorld.area();
        class_3222 owner = TestWorld.player("CwShepherd", c.method_10069(-14, 0, -14));
        class_1493 far = tamedWolf(owner, c.method_10069(14, 0, 14), "Runner");
        class_1493 sitting = tamedWolf(owner, c.method_10069(14, 0, -14), "Stay");
        sitting.setSitting(true);
        class_1493 unnamed = tamedWolf(owner, c.method_10069(-14, 0, 14), null);

        // After 11 ticks only the named, standing wolf has been brought beside the owner. It
        // started about 40 blocks away; the other two start 28 blocks away and must stay there.
        TestWorld.tick(11);
        assertTrue(distance(far, owner) < 2, "distance " + distance(far, owner));
        assertTrue(distance(sitting, owner) > 27);
        assertTrue(distance(unnamed, owner) > 27);
    }
}
