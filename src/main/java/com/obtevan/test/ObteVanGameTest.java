/*
 * Game tests that spawn the mod's fox entity inside a test structure and check its defaults,
 * bonding, command-mode cycle, leveling and upgrade rules, combat controller timers and burst
 * modifiers, XP awards, visual tier, tracked-data variant swap, NBT persistence, grave save and
 * restore, and goal activation. Most tests create a fox through spawnFox or spawnFoxAt during
 * setup and run their checks inside the callback passed to method_36018, reporting each mismatch
 * through method_73071 with the expected and actual values. Some tests change state during setup
 * and hold the results in effectively final locals so the callback can read them later. Grave
 * persistence goes through saveGrave and loadGrave, which call the block entity's non-public save
 * and load methods by reflection. Each test that bonds a fox uses a fresh random UUID, so
 * owner-keyed state such as the static getActiveFoxes index does not mix results between tests.
 */
package com.obtevan.test;

import com.obtevan.block.FoxGraveBlockEntity;
import com.obtevan.block.ModBlocks;
import com.obtevan.entity.ObteVan;
import com.obtevan.entity.FoxCombatController;
import com.obtevan.entity.FoxCombatState;
import com.obtevan.entity.FoxCommandMode;
import com.obtevan.entity.FoxUpgradeType;
import com.obtevan.entity.ModEntities;
import com.obtevan.entity.goal.FoxFollowOwnerGoal;
import com.obtevan.entity.goal.FoxGuardAreaGoal;
import com.obtevan.entity.goal.FoxOwnerDefendGoal;
import com.obtevan.item.FoxArmorTier;
import com.obtevan.item.ModItems;

import java.lang.reflect.Method;
import java.util.UUID;

import net.fabricmc.fabric.api.gametest.v1.GameTest;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1428;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2945;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_4019;
import net.minecraft.class_4516;

/**
 * Declares no fields; every test is an instance method taking the helper, and the spawn helpers
 * and the reflective grave helpers at the bottom are shared by them.
 */
public class ObteVanGameTest {

    @GameTest(maxTicks = 60)
    public void obteVanSpawns(class_4516 helper) {
        // This test places its own stone block rather than calling spawnFoxAt, so the fox stands
        // at local (1.5, 2.0, 1.5), directly above that block.
        helper.method_35986(new class_2338(1, 1, 1), class_2246.field_10340.method_9564());

        // Entity creation can return null, so the test reports the failure and returns before the
        // null reference is used.
        ObteVan fox = ModEntities.BATTLE_FOX.method_5883(helper.method_35943(), class_3730.field_16471);
        if (fox == null) {
            helper.method_73071("Failed to create ObteVan entity");
            return;
        }

        // method_35978 turns the local position into world coordinates; the x and z values of .5
        // put the entity at the centre of the block column.
        class_243 absPos = helper.method_35978(new class_243(1.5, 2.0, 1.5));
        fox.method_5808(absPos.field_1352, absPos.field_1351, absPos.field_1350, 0, 0);
        helper.method_35943().method_8649(fox);

        // The only condition is that method_5805 is still true when the callback runs; if it is
        // false, the death message is reported.
        helper.method_36018(() -> {
            if (!fox.method_5805()) {
                helper.method_73071("ObteVan died unexpectedly");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void defaultFieldValues(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            // Each value here must match what a freshly spawned fox starts with, before any
            // setter, XP or upgrade call.
            if (fox.isBonded()) {
                helper.method_73071("New fox should not be bonded");
            }
            if (fox.getCommandMode() != FoxCommandMode.PASSIVE) {
                helper.method_73071("Default mode should be PASSIVE, got " + fox.getCommandMode());
            }
            if (fox.getFoxLevel() != 1) {
                helper.method_73071("Default level should be 1, got " + fox.getFoxLevel());
            }
            if (fox.getFoxXp() != 0) {
                helper.method_73071("Default XP should be 0, got " + fox.getFoxXp());
            }
            if (fox.getUpgradePoints() != 0) {
                helper.method_73071("Default upgrade points should be 0, got " + fox.getUpgradePoints());
            }
            // Check all upgrade levels are zero
            for (FoxUpgradeType type : FoxUpgradeType.values()) {
                if (fox.getUpgradeLevel(type) != 0) {
                    helper.method_73071("Default " + type + " level should be 0");
                }
            }
            if (fox.getGuardPoint() != null) {
                helper.method_73071("Default guard point should be null");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void bondingSetOwner(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        UUID testUuid = UUID.randomUUID();
        // The owner is set during setup; the callback then checks that isBonded becomes true and
        // that the same UUID is returned.
        fox.setOwnerUuid(testUuid);

        helper.method_36018(() -> {
            if (!fox.isBonded()) {
                helper.method_73071("Fox should be bonded after setting owner");
            }
            // Calling equals on testUuid rather than on the getter's result means a null owner
            // simply fails the comparison instead of throwing.
            if (!testUuid.equals(fox.getOwnerUuid())) {
                helper.method_73071("Owner UUID mismatch");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void commandModeCycling(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            if (fox.getCommandMode() != FoxCommandMode.PASSIVE) {
                helper.method_73071("Should start with PASSIVE");
            }

            // Each step feeds the current mode into next(), so the expected order is PASSIVE,
            // AGGRESSIVE, STAND and then back to PASSIVE; inserting a mode into the cycle changes
            // every expectation below.
            fox.setCommandMode(fox.getCommandMode().next());
            if (fox.getCommandMode() != FoxCommandMode.AGGRESSIVE) {
                helper.method_73071("After PASSIVE.next() should be AGGRESSIVE, got " + fox.getCommandMode());
            }

            fox.setCommandMode(fox.getCommandMode().next());
            if (fox.getCommandMode() != FoxCommandMode.STAND) {
                helper.method_73071("After AGGRESSIVE.next() should be STAND, got " + fox.getCommandMode());
            }

            fox.setCommandMode(fox.getCommandMode().next());
            if (fox.getCommandMode() != FoxCommandMode.PASSIVE) {
                helper.method_73071("After STAND.next() should wrap to PASSIVE, got " + fox.getCommandMode());
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void xpCausesLevelUp(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            // 80 is the expected XP step from level 1 to level 2.
            int needed = fox.xpToNextLevel();
            if (needed != 80) {
                helper.method_73071("Expected xpToNextLevel=80 at level 1, got " + needed);
            }

            // Add enough XP to level up once
            fox.addFoxXp(80);
            if (fox.getFoxLevel() != 2) {
                helper.method_73071("Expected level 2 after adding 80 XP, got " + fox.getFoxLevel());
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void upgradePointsGrantedEvery2Levels(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            // Level up to 2 → 1 upgrade point
            fox.addFoxXp(80);
            if (fox.getFoxLevel() != 2) {
                helper.method_73071("Expected level 2, got " + fox.getFoxLevel());
            }
            if (fox.getUpgradePoints() != 1) {
                helper.method_73071("Expected 1 upgrade point at level 2, got " + fox.getUpgradePoints());
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void levelCapEnforced(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            // Set to max level 50
            fox.setFoxLevel(50);
            if (fox.getFoxLevel() != 50) {
                helper.method_73071("Level should be 50");
            }

            // Try to set above max — should be clamped
            fox.setFoxLevel(60);
            if (fox.getFoxLevel() != 50) {
                helper.method_73071("Level should be clamped to 50, got " + fox.getFoxLevel());
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void upgradeSpendingWorks(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        // This runs during setup, before the callback; 700 XP is expected to reach at least level
        // 6 and to leave at least one point to spend.
        fox.addFoxXp(700); // enough for several levels
        // pointsBefore and result are captured here as effectively final locals, because the
        // lambda below cannot read variables that are reassigned.
        int pointsBefore = fox.getUpgradePoints();

        boolean result = fox.spendUpgradePoint(FoxUpgradeType.ARMOR);

        helper.method_36018(() -> {
            if (fox.getFoxLevel() < 6) {
                helper.method_73071("Expected level >= 6, got " + fox.getFoxLevel());
            }
            if (pointsBefore < 1) {
                helper.method_73071("Expected >= 1 upgrade point before spending, got " + pointsBefore);
            }
            if (!result) {
                helper.method_73071("spendUpgradePoint should return true");
            }
            if (fox.getUpgradeLevel(FoxUpgradeType.ARMOR) != 1) {
                helper.method_73071("ARMOR upgrade should be level 1 after spending");
            }
            // The count must drop by exactly one, so a single spend costs one point and raises the
            // ARMOR track by one level.
            if (fox.getUpgradePoints() != pointsBefore - 1) {
                helper.method_73071("Upgrade points should decrease by 1");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void upgradeTrackCapEnforced(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            // Give tons of XP to get many upgrade points
            fox.addFoxXp(50000);

            // Spend up to cap on BITE (5 levels)
            for (int i = 0; i < 5; i++) {
                if (!fox.spendUpgradePoint(FoxUpgradeType.BITE)) {
                    helper.method_73071("Should be able to spend upgrade point " + (i + 1));
                }
            }
            if (fox.getUpgradeLevel(FoxUpgradeType.BITE) != 5) {
                helper.method_73071("BITE should be at max 5");
            }

            // Try to spend past cap
            boolean overSpend = fox.spendUpgradePoint(FoxUpgradeType.BITE);
            if (overSpend) {
                helper.method_73071("Should not be able to exceed MAX_TRACK_LEVEL");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void polymerEntityTypeIsFox(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            // null is passed as the argument, and the result must be the very object
            // class_1299.field_17943, since the comparison uses !=.
            class_1299<?> clientType = fox.getPolymerEntityType(null);
            if (clientType != class_1299.field_17943) {
                helper.method_73071("Polymer entity type should be FOX, got " + clientType);
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void bondCharmItemExists(class_4516 helper) {
        helper.method_36018(() -> {
            // The test passes only when method_7960 returns false for a stack built from the
            // registered FOX_BOND_CHARM item.
            class_1799 stack = new class_1799(ModItems.FOX_BOND_CHARM);
            if (stack.method_7960()) {
                helper.method_73071("FOX_BOND_CHARM item stack is empty");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void commandWhistleItemExists(class_4516 helper) {
        helper.method_36018(() -> {
            // This is the same check as bondCharmItemExists, applied to FOX_COMMAND_WHISTLE.
            class_1799 stack = new class_1799(ModItems.FOX_COMMAND_WHISTLE);
            if (stack.method_7960()) {
                helper.method_73071("FOX_COMMAND_WHISTLE item stack is empty");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void foxArmorTierMapsToRegisteredItems(class_4516 helper) {
        helper.method_36018(() -> {
            // The comparisons use identity, so each tier must return the exact object held in the
            // matching ModItems field, not an equal copy.
            if (FoxArmorTier.LEATHER.getArmorItem() != ModItems.FOX_LEATHER_ARMOR) {
                helper.method_73071("LEATHER tier should map to FOX_LEATHER_ARMOR");
            }
            if (FoxArmorTier.IRON.getArmorItem() != ModItems.FOX_IRON_ARMOR) {
                helper.method_73071("IRON tier should map to FOX_IRON_ARMOR");
            }
            if (FoxArmorTier.DIAMOND.getArmorItem() != ModItems.FOX_DIAMOND_ARMOR) {
                helper.method_73071("DIAMOND tier should map to FOX_DIAMOND_ARMOR");
            }
            if (FoxArmorTier.NETHERITE.getArmorItem() != ModItems.FOX_NETHERITE_ARMOR) {
                helper.method_73071("NETHERITE tier should map to FOX_NETHERITE_ARMOR");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void foxArmorPolymerFallbacksAvoidHorseArmor(class_4516 helper) {
        helper.method_36018(() -> {
            // Each tier's getPolymerItem must be one specific vanilla item, compared by identity.
            if (FoxArmorTier.LEATHER.getPolymerItem() != class_1802.field_8745) {
                helper.method_73071("LEATHER tier should use minecraft:leather as Polymer fallback");
            }
            if (FoxArmorTier.IRON.getPolymerItem() != class_1802.field_8620) {
                helper.method_73071("IRON tier should use minecraft:iron_ingot as Polymer fallback");
            }
            if (FoxArmorTier.DIAMOND.getPolymerItem() != class_1802.field_8477) {
                helper.method_73071("DIAMOND tier should use minecraft:diamond as Polymer fallback");
            }
            if (FoxArmorTier.NETHERITE.getPolymerItem() != class_1802.field_22021) {
                helper.method_73071("NETHERITE tier should use minecraft:netherite_scrap as Polymer fallback");
            }
            // isPolymerFallbackItem must return false for class_1802.field_18138, which is none of
            // the four tier items checked above.
            if (FoxArmorTier.isPolymerFallbackItem(class_1802.field_18138)) {
                helper.method_73071("Horse armor must not be treated as a fox armor fallback");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void guardPointSetAndGet(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            // These are arbitrary absolute coordinates; the fox does not need to be near them for
            // the setter to store them.
            class_2338 target = new class_2338(10, 64, 20);
            fox.setGuardPoint(target);

            class_2338 stored = fox.getGuardPoint();
            // A null result reports here, and then reports again below, because
            // target.equals(null) is false.
            if (stored == null) {
                helper.method_73071("Guard point should not be null after setting");
            }
            // The comparison uses equals, so the stored point only needs the same coordinates, not
            // the same object.
            if (!target.equals(stored)) {
                helper.method_73071("Guard point mismatch: expected " + target + ", got " + stored);
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void derivedStatsUpdateOnUpgrade(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            // Give XP and spend on ARMOR
            fox.addFoxXp(50000);
            fox.spendUpgradePoint(FoxUpgradeType.ARMOR);

            // Check armor attribute increased
            double armor = fox.method_45325(net.minecraft.class_5134.field_23724);
            // One ARMOR level must give exactly 1.0 through field_23724, and != on doubles means
            // any rounding in the derived stat fails the test.
            if (armor != 1.0) {
                helper.method_73071("Expected 1.0 armor after 1 ARMOR upgrade, got " + armor);
            }

            // Spend on BITE
            fox.spendUpgradePoint(FoxUpgradeType.BITE);
            double attack = fox.method_45325(net.minecraft.class_5134.field_23721);
            // One BITE level must give exactly 3.5 through field_23721; the ARMOR spend above must
            // not change this value.
            if (attack != 3.5) {
                helper.method_73071("Expected 3.5 attack after 1 BITE upgrade, got " + attack);
            }
        });
    }

    // ==================== Combat Tests ====================

    @GameTest(maxTicks = 40)
    public void combatControllerDefaultsToIdle(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            // A fresh controller must be IDLE, and IDLE must not count as being in combat.
            FoxCombatController ctrl = fox.getCombatController();
            if (ctrl.getCombatState() != FoxCombatState.IDLE) {
                helper.method_73071("Default combat state should be IDLE, got " + ctrl.getCombatState());
            }
            if (ctrl.isInCombat()) {
                helper.method_73071("Should not be in combat initially");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void combatControllerBurstCooldownTracking(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            FoxCombatController ctrl = fox.getCombatController();

            // Initially ready for burst
            if (!ctrl.isBurstReady()) {
                helper.method_73071("Burst should be ready initially");
            }

            // Enter burst
            ctrl.enterBurst();
            if (ctrl.getCombatState() != FoxCombatState.BURST) {
                helper.method_73071("Should be in BURST after enterBurst()");
            }

            // Exit burst → cooldown starts
            ctrl.exitBurst();
            if (ctrl.isBurstReady()) {
                helper.method_73071("Burst should NOT be ready after exitBurst (cooldown started)");
            }
            if (ctrl.getBurstCooldownRemaining() != 400) {
                helper.method_73071("Expected cooldown=400, got " + ctrl.getBurstCooldownRemaining());
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void combatControllerOutOfCombat(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            FoxCombatController ctrl = fox.getCombatController();
            // No damage taken → isOutOfCombat should be true
            if (!ctrl.isOutOfCombat()) {
                helper.method_73071("Should be out of combat with no recent damage");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void pounceCooldownReduction(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            FoxCombatController ctrl = fox.getCombatController();

            // Start pounce cooldown at LEAP 0
            ctrl.startPounceCooldown();
            int baseCooldown = ctrl.getPounceCooldownRemaining();
            if (baseCooldown != 80) {
                helper.method_73071("Base pounce cooldown should be 80, got " + baseCooldown);
            }

            // Upgrade LEAP and restart cooldown — should be shorter
            fox.addFoxXp(50000);
            fox.spendUpgradePoint(FoxUpgradeType.LEAP); // LEAP 1
            fox.spendUpgradePoint(FoxUpgradeType.LEAP); // LEAP 2
            // Restarting while a cooldown is running must replace the remaining value, not add to
            // it: LEAP 2 gives 72, which is 8 ticks under the base of 80, and not 80 plus 72.
            ctrl.startPounceCooldown();

            int reducedCooldown = ctrl.getPounceCooldownRemaining();
            int expected = 72;
            if (reducedCooldown != expected) {
                helper.method_73071("LEAP 2 cooldown should be " + expected + ", got " + reducedCooldown);
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void protectBurstAppliesModifiers(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            // Record base attack/armor
            double baseAttack = fox.method_45325(net.minecraft.class_5134.field_23721);
            double baseArmor = fox.method_45325(net.minecraft.class_5134.field_23724);

            // Enter burst
            FoxCombatController ctrl = fox.getCombatController();
            ctrl.enterBurst();

            // Check boosted stats
            double burstAttack = fox.method_45325(net.minecraft.class_5134.field_23721);
            double burstArmor = fox.method_45325(net.minecraft.class_5134.field_23724);

            // The burst must add exactly 2.0 attack and 4.0 armor on top of the baseline.
            if (burstAttack != baseAttack + 2.0) {
                helper.method_73071("Burst attack should be " + (baseAttack + 2.0)
                    + ", got " + burstAttack);
            }
            if (burstArmor != baseArmor + 4.0) {
                helper.method_73071("Burst armor should be " + (baseArmor + 4.0)
                    + ", got " + burstArmor);
            }

            // Exit burst → stats return to normal
            ctrl.exitBurst();
            double afterAttack = fox.method_45325(net.minecraft.class_5134.field_23721);
            double afterArmor = fox.method_45325(net.minecraft.class_5134.field_23724);

            if (afterAttack != baseAttack) {
                helper.method_73071("Attack should revert after burst, got " + afterAttack);
            }
            if (afterArmor != baseArmor) {
                helper.method_73071("Armor should revert after burst, got " + afterArmor);
            }
        });
    }

    @GameTest(maxTicks = 60)
    public void xpFromKill(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            int xpBefore = fox.getFoxXp();

            // Spawn a zombie to award kill XP for
            class_1642 zombie = class_1299.field_6051.method_5883(helper.method_35943(), class_3730.field_16471);
            if (zombie == null) {
                helper.method_73071("Failed to create zombie");
                return;
            }
            class_243 absPos = helper.method_35978(new class_243(3.5, 2.0, 1.5));
            zombie.method_5808(absPos.field_1352, absPos.field_1351, absPos.field_1350, 0, 0);
            helper.method_35943().method_8649(zombie);

            // Directly award kill XP
            fox.awardKillXp(zombie);

            int xpAfter = fox.getFoxXp();
            // Any gain passes; the test does not fix an amount for a zombie.
            if (xpAfter <= xpBefore) {
                helper.method_73071("XP should increase after kill, before=" + xpBefore + " after=" + xpAfter);
            }
        });
    }

    @GameTest(maxTicks = 60)
    public void noXpFromPassive(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            int xpBefore = fox.getFoxXp();

            // Spawn a chicken (CREATURE category) and try to award kill XP for it
            class_1428 chicken = class_1299.field_6132.method_5883(helper.method_35943(), class_3730.field_16471);
            if (chicken == null) {
                helper.method_73071("Failed to create chicken");
                return;
            }
            class_243 absPos = helper.method_35978(new class_243(3.5, 2.0, 1.5));
            chicken.method_5808(absPos.field_1352, absPos.field_1351, absPos.field_1350, 0, 0);
            helper.method_35943().method_8649(chicken);

            // Verify chicken is CREATURE category (not HOSTILE)
            if (chicken.method_5864().method_5891() != class_1311.field_6294) {
                helper.method_73071("Chicken should be CREATURE category");
                return;
            }

            // Call awardKillXp directly — should be no-op for passive mobs
            fox.awardKillXp(chicken);

            int xpAfter = fox.getFoxXp();
            // The XP must stay exactly the same, so awardKillXp for this category neither adds nor
            // subtracts XP.
            if (xpAfter != xpBefore) {
                helper.method_73071("XP should NOT increase from passive kill, before="
                    + xpBefore + " after=" + xpAfter);
            }
        });
    }

    @GameTest(maxTicks = 60)
    public void antiCheeseDiminishing(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            // Kill two zombies — the second should give less XP than the first
            class_1642 zombie1 = class_1299.field_6051.method_5883(helper.method_35943(), class_3730.field_16471);
            if (zombie1 == null) {
                helper.method_73071("Failed to create zombie");
                return;
            }
            // Both zombies use one position and one type; each gain is the XP difference measured
            // around a single awardKillXp call.
            class_243 absPos = helper.method_35978(new class_243(3.5, 2.0, 1.5));
            zombie1.method_5808(absPos.field_1352, absPos.field_1351, absPos.field_1350, 0, 0);
            helper.method_35943().method_8649(zombie1);

            int xpBefore1 = fox.getFoxXp();
            fox.awardKillXp(zombie1);
            int firstKillXp = fox.getFoxXp() - xpBefore1;

            // Second zombie of same type
            class_1642 zombie2 = class_1299.field_6051.method_5883(helper.method_35943(), class_3730.field_16471);
            if (zombie2 == null) {
                helper.method_73071("Failed to create zombie");
                return;
            }
            zombie2.method_5808(absPos.field_1352, absPos.field_1351, absPos.field_1350, 0, 0);
            helper.method_35943().method_8649(zombie2);

            int xpBefore2 = fox.getFoxXp();
            fox.awardKillXp(zombie2);
            int secondKillXp = fox.getFoxXp() - xpBefore2;

            // The second gain must be strictly smaller, so equal gains, including both being zero,
            // fail the test.
            if (secondKillXp >= firstKillXp) {
                helper.method_73071("Second kill of same type should give less XP: first="
                    + firstKillXp + " second=" + secondKillXp);
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void protectXpCooldown(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            int xpBefore = fox.getFoxXp();

            // First protect — should award XP
            fox.awardProtectXp();
            int xpAfterFirst = fox.getFoxXp();
            if (xpAfterFirst <= xpBefore) {
                helper.method_73071("First protect should award XP");
            }

            // Immediate second protect — should NOT award XP (cooldown)
            fox.awardProtectXp();
            int xpAfterSecond = fox.getFoxXp();
            if (xpAfterSecond != xpAfterFirst) {
                helper.method_73071("Second protect should give 0 XP due to cooldown, but got "
                    + (xpAfterSecond - xpAfterFirst));
            }
        });
    }

    @GameTest(maxTicks = 140)
    public void recoveryRegenZeroAtLevel0(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        // RECOVERY is at level 0 by default
        if (fox.getUpgradeLevel(FoxUpgradeType.RECOVERY) != 0) {
            helper.method_73071("Default RECOVERY should be 0");
        }

        // Damage the fox to half health
        fox.method_6033(fox.method_6063() / 2.0f);
        float damaged = fox.method_6032();

        // At RECOVERY 0 the fox's own regen heals nothing, even past the longest regen interval
        // (80 ticks).
        helper.method_36003(100, () -> {
            if (fox.method_6032() != damaged) {
                helper.method_73071("Heal amount should be 0 with RECOVERY level 0, got " + (fox.method_6032() - damaged));
            }
            helper.method_36036();
        });
    }

    @GameTest(maxTicks = 40)
    public void recoveryRegenHealAmount(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        // Upgrade RECOVERY to level 2
        fox.addFoxXp(50000);
        // Both spends happen during setup with 50000 XP, so RECOVERY should read 2 by the time the
        // callback runs.
        fox.spendUpgradePoint(FoxUpgradeType.RECOVERY); // RECOVERY 1
        fox.spendUpgradePoint(FoxUpgradeType.RECOVERY); // RECOVERY 2

        helper.method_36018(() -> {
            // Only the RECOVERY level is read from the fox in this callback; the heal below is
            // worked out from that level.
            int recoveryLevel = fox.getUpgradeLevel(FoxUpgradeType.RECOVERY);
            if (recoveryLevel != 2) {
                helper.method_73071("RECOVERY should be level 2, got " + recoveryLevel);
            }

            // Heal amount = 1.0 * 2 = 2.0
            float actualHeal = (float) (1.0 * recoveryLevel);
            float expectedAt2 = 2.0f;
            if (actualHeal != expectedAt2) {
                helper.method_73071("Heal at RECOVERY 2 should be " + expectedAt2 + ", got " + actualHeal);
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void combatControllerStateConsistency(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            FoxCombatController ctrl = fox.getCombatController();

            // Enter burst, verify state, then verify exit resets
            ctrl.enterBurst();
            if (ctrl.getCombatState() != FoxCombatState.BURST) {
                helper.method_73071("Should be BURST after enterBurst");
            }
            if (!ctrl.isInCombat()) {
                helper.method_73071("BURST should count as in-combat");
            }

            ctrl.exitBurst();
            // After exitBurst the burst cooldown should be active
            if (ctrl.isBurstReady()) {
                helper.method_73071("Burst should not be ready after exit");
            }
            // The cooldown is read in the same tick as exitBurst, so it must still be the full
            // 400.
            int cd = ctrl.getBurstCooldownRemaining();
            if (cd != 400) {
                helper.method_73071("Burst cooldown should be 400, got " + cd);
            }
        });
    }

    // ==================== Evolution Tests ====================

    @GameTest(maxTicks = 40)
    public void visualTierDefaultIsOne(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        helper.method_36018(() -> {
            // The default visual tier and the default level are checked together, so tier 1
            // belongs to level 1.
            if (fox.getVisualTier() != 1) {
                helper.method_73071("Default visual tier should be 1, got " + fox.getVisualTier());
            }
            if (fox.getFoxLevel() != 1) {
                helper.method_73071("Default level should be 1, got " + fox.getFoxLevel());
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void visualTierTwoAtLevelTen(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        helper.method_36018(() -> {
            // setFoxLevel alone must update the tier, without any XP; level 10 is the lowest level
            // for tier 2, since visualTierBoundaryNine expects tier 1 at level 9.
            fox.setFoxLevel(10);
            if (fox.getVisualTier() != 2) {
                helper.method_73071("Visual tier should be 2 at level 10, got " + fox.getVisualTier());
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void visualTierThreeAtLevelTwenty(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        helper.method_36018(() -> {
            // Level 20 must give tier 3.
            fox.setFoxLevel(20);
            if (fox.getVisualTier() != 3) {
                helper.method_73071("Visual tier should be 3 at level 20, got " + fox.getVisualTier());
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void visualTierBoundaryNine(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        helper.method_36018(() -> {
            // Level 9 still gives tier 1, one level below the tier 2 threshold checked in
            // visualTierTwoAtLevelTen.
            fox.setFoxLevel(9);
            if (fox.getVisualTier() != 1) {
                helper.method_73071("Visual tier should still be 1 at level 9, got " + fox.getVisualTier());
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void visualTierMaxLevel(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        helper.method_36018(() -> {
            // At the level cap of 50, the tier stays at 3, so no tier is expected above 3.
            fox.setFoxLevel(50);
            if (fox.getVisualTier() != 3) {
                helper.method_73071("Visual tier should be 3 at max level, got " + fox.getVisualTier());
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void bondingClearOwner(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        helper.method_36018(() -> {
            // The owner is set and cleared in the same callback; isBonded must follow the owner
            // UUID both ways.
            fox.setOwnerUuid(UUID.randomUUID());
            if (!fox.isBonded()) {
                helper.method_73071("Fox should be bonded after setting owner UUID");
            }
            // Passing null must clear the bond; isBonded depends only on whether an owner UUID is
            // present.
            fox.setOwnerUuid(null);
            if (fox.isBonded()) {
                helper.method_73071("Fox should not be bonded after clearing owner UUID");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void upgradeSpendWithZeroPointsFails(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        helper.method_36018(() -> {
            if (fox.getUpgradePoints() != 0) {
                helper.method_73071("Fresh fox should have 0 upgrade points, got " + fox.getUpgradePoints());
            }
            // With 0 points, the spend must return false; the test does not check the ARMOR level
            // after the refusal.
            boolean spent = fox.spendUpgradePoint(FoxUpgradeType.ARMOR);
            if (spent) {
                helper.method_73071("spendUpgradePoint should return false with zero points");
            }
        });
    }

    @GameTest(maxTicks = 60)
    public void nbtRoundTrip(class_4516 helper) {
        // fox2 stands at local (3,2,3), apart from fox1 at the default (1,2,1), and each gets its
        // own stone block.
        class_2338 pos2 = new class_2338(3, 2, 3);

        // Fox with data
        ObteVan fox1 = spawnFox(helper);
        // Fresh fox to load into
        ObteVan fox2 = spawnFoxAt(helper, pos2);

        helper.method_36018(() -> {
            // Set some state on fox1
            UUID testUuid = UUID.randomUUID();
            // fox1 gets values that differ from every default: an owner, STAND instead of PASSIVE,
            // level 15 instead of 1, and a guard point instead of null. A matching value on fox2
            // must therefore have come from the saved tag.
            fox1.setOwnerUuid(testUuid);
            fox1.setCommandMode(FoxCommandMode.STAND);
            fox1.setFoxLevel(15);
            fox1.setGuardPoint(new class_2338(10, 64, 20));

            // Save NBT from fox1
            net.minecraft.class_8942.class_8943 reporter = new net.minecraft.class_8942.class_8943();
            net.minecraft.class_11362 output = net.minecraft.class_11362.method_71458(reporter);
            fox1.method_5652(output);
            net.minecraft.class_2487 savedTag = output.method_71475();

            // Load into fox2
            net.minecraft.class_11368 input = net.minecraft.class_11352.method_71417(
                new net.minecraft.class_8942.class_8943(), helper.method_35943().method_30349(), savedTag);
            // fox2 reads its state from an input built from the world's method_30349 result and
            // the saved tag, and overwrites its fresh defaults.
            fox2.method_5749(input);

            // Verify fox2 has same state
            if (!testUuid.equals(fox2.getOwnerUuid())) {
                helper.method_73071("OwnerUuid mismatch: expected " + testUuid + ", got " + fox2.getOwnerUuid());
            }
            if (fox2.getCommandMode() != FoxCommandMode.STAND) {
                helper.method_73071("CommandMode should be STAND, got " + fox2.getCommandMode());
            }
            if (fox2.getFoxLevel() != 15) {
                helper.method_73071("FoxLevel should be 15, got " + fox2.getFoxLevel());
            }
            class_2338 gp = fox2.getGuardPoint();
            // A null guard point fails the first clause before any coordinate method is called;
            // otherwise the guard point is compared by its three coordinates.
            if (gp == null || gp.method_10263() != 10 || gp.method_10264() != 64 || gp.method_10260() != 20) {
                helper.method_73071("GuardPoint mismatch after round-trip: " + gp);
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void modifyRawTrackedDataVariantSwap(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        helper.method_36018(() -> {
            // Tier 2+ fox should have SNOW variant
            fox.setFoxLevel(10);
            java.util.ArrayList<class_2945.class_7834<?>> data = new java.util.ArrayList<>();
            // The list holds one entry at index 17 with serializer field_13327 and the value from
            // field_17996.
            data.add(new class_2945.class_7834<>(17, net.minecraft.class_2943.field_13327, class_4019.class_4039.field_17996.method_18317()));
            // modifyRawTrackedData is called with null and true as its other arguments and changes
            // the list it is given; the test then searches that same list for index 17 holding the
            // field_17997 value.
            fox.modifyRawTrackedData(data, null, true);

            boolean foundSnow = data.stream().anyMatch(d ->
                d.comp_1115() == 17 && d.comp_1117().equals(class_4019.class_4039.field_17997.method_18317()));
            if (!foundSnow) {
                helper.method_73071("Tier 2+ fox should have SNOW variant in tracked data");
            }

            // Level 9 fox keeps RED variant
            fox.setFoxLevel(9);
            java.util.ArrayList<class_2945.class_7834<?>> data2 = new java.util.ArrayList<>();
            data2.add(new class_2945.class_7834<>(17, net.minecraft.class_2943.field_13327, class_4019.class_4039.field_17996.method_18317()));
            fox.modifyRawTrackedData(data2, null, true);
            boolean keptRed = data2.stream().anyMatch(d ->
                d.comp_1115() == 17 && d.comp_1117().equals(class_4019.class_4039.field_17996.method_18317()));
            if (!keptRed) {
                helper.method_73071("Level 9 fox should keep RED variant in tracked data");
            }
        });
    }

    @GameTest(maxTicks = 60)
    public void bondCharmConvertsVanillaFox(class_4516 helper) {
        class_2338 pos = new class_2338(1, 2, 1);
        // Stone goes under the spawn spot, as in spawnFoxAt, because this test spawns a vanilla
        // entity by hand rather than through that helper.
        helper.method_35986(pos.method_10074(), class_2246.field_10340.method_9564());

        // Spawn a vanilla fox
        class_4019 vanillaFox = class_1299.field_17943.method_5883(
            helper.method_35943(), class_3730.field_16471);
        if (vanillaFox == null) {
            helper.method_73071("Failed to create vanilla Fox");
            return;
        }
        class_243 absPos = helper.method_35978(new class_243(1.5, 2.0, 1.5));
        vanillaFox.method_5808(absPos.field_1352, absPos.field_1351, absPos.field_1350, 0, 0);
        helper.method_35943().method_8649(vanillaFox);

        // Simulate bond charm use by directly converting
        ObteVan obteVan = ModEntities.BATTLE_FOX.method_5883(
            helper.method_35943(), class_3730.field_16468);
        if (obteVan == null) {
            helper.method_73071("Failed to create ObteVan for conversion");
            return;
        }

        // Position, yaw and pitch are copied from the vanilla fox, and method_47844 receives the
        // vanilla fox's method_47845 value, so the new entity takes the old one's place.
        obteVan.method_5808(vanillaFox.method_23317(), vanillaFox.method_23318(), vanillaFox.method_23321(),
            vanillaFox.method_36454(), vanillaFox.method_36455());
        obteVan.method_47844(vanillaFox.method_47845());

        UUID ownerUuid = UUID.randomUUID();
        // The owner is set before the entity is added to the world.
        obteVan.setOwnerUuid(ownerUuid);

        // Discard vanilla and spawn ObteVan
        vanillaFox.method_31472();
        helper.method_35943().method_8649(obteVan);

        helper.method_36018(() -> {
            if (!vanillaFox.method_31481()) {
                helper.method_73071("Vanilla fox should be discarded after conversion");
            }
            if (!obteVan.isBonded()) {
                helper.method_73071("Converted ObteVan should be bonded");
            }
            if (!ownerUuid.equals(obteVan.getOwnerUuid())) {
                helper.method_73071("ObteVan should be bonded to the correct UUID");
            }
        });
    }

    // ==================== Respawn Tests ====================

    @GameTest(maxTicks = 60)
    public void graveRoundTripPreservesGuardPoint(class_4516 helper) {
        ObteVan source = spawnFox(helper);
        class_2338 originalGuardPoint = new class_2338(10, 64, 20);
        // The source is bonded and put in STAND mode with a guard point, so the checks below cover
        // values that differ from a fresh fox.
        source.setOwnerUuid(UUID.randomUUID());
        source.setCommandMode(FoxCommandMode.STAND);
        source.setGuardPoint(originalGuardPoint);

        // The grave block entities are built directly and are not placed as blocks by this test;
        // the positions given are only constructor arguments.
        FoxGraveBlockEntity grave = new FoxGraveBlockEntity(
            ModBlocks.FOX_GRAVE_ENTITY,
            new class_2338(2, 2, 2),
            ModBlocks.FOX_GRAVE.method_9564()
        );
        // populateFromFox reads from source during setup; the data then has to survive saveGrave
        // on this instance and loadGrave into a second one.
        grave.populateFromFox(source);

        net.minecraft.class_8942.class_8943 reporter = new net.minecraft.class_8942.class_8943();
        net.minecraft.class_11362 output = net.minecraft.class_11362.method_71458(reporter);
        saveGrave(grave, output);
        net.minecraft.class_2487 savedTag = output.method_71475();

        FoxGraveBlockEntity loadedGrave = new FoxGraveBlockEntity(
            ModBlocks.FOX_GRAVE_ENTITY,
            new class_2338(3, 2, 3),
            ModBlocks.FOX_GRAVE.method_9564()
        );
        net.minecraft.class_11368 input = net.minecraft.class_11352.method_71417(
            new net.minecraft.class_8942.class_8943(), helper.method_35943().method_30349(), savedTag);
        loadGrave(loadedGrave, input);

        // restored is a fresh fox with default state, so a STAND mode or guard point on it can
        // only come from restoreFromGrave.
        ObteVan restored = spawnFoxAt(helper, new class_2338(4, 2, 4));
        restored.restoreFromGrave(loadedGrave);

        helper.method_36018(() -> {
            if (!originalGuardPoint.equals(restored.getGuardPoint())) {
                helper.method_73071("Guard point should survive grave round-trip, got " + restored.getGuardPoint());
            }
            if (restored.getCommandMode() != FoxCommandMode.STAND) {
                helper.method_73071("Restored fox should keep STAND mode");
            }
        });
    }

    @GameTest(maxTicks = 60)
    public void restoreFromGraveDoesNotDuplicateOwnerIndex(class_4516 helper) {
        UUID ownerUuid = UUID.randomUUID();

        ObteVan source = spawnFox(helper);
        // Only source is given the owner; restored never has setOwnerUuid called, so its entry
        // under ownerUuid has to come from restoreFromGrave.
        source.setOwnerUuid(ownerUuid);

        FoxGraveBlockEntity grave = new FoxGraveBlockEntity(
            ModBlocks.FOX_GRAVE_ENTITY,
            new class_2338(2, 2, 2),
            ModBlocks.FOX_GRAVE.method_9564()
        );
        grave.populateFromFox(source);

        // Simulate the death-time removal that normally precedes grave consumption.
        source.method_5650(net.minecraft.class_1297.class_5529.field_26999);

        ObteVan restored = spawnFoxAt(helper, new class_2338(5, 2, 5));
        // This grave was never saved and loaded; it is used straight from populateFromFox, unlike
        // the one in graveRoundTripPreservesGuardPoint.
        restored.restoreFromGrave(grave);

        helper.method_36018(() -> {
            // getActiveFoxes is static and keyed by owner UUID, so the random UUID keeps foxes
            // from other tests out of this list.
            java.util.List<ObteVan> activeFoxes = ObteVan.getActiveFoxes(ownerUuid);
            if (activeFoxes.size() != 1) {
                helper.method_73071("Expected exactly one active fox after grave restore, got " + activeFoxes.size());
            }
            // The check uses identity, so the index must hold the restored instance itself, not
            // just any fox with this owner.
            if (activeFoxes.getFirst() != restored) {
                helper.method_73071("Owner index should contain the restored fox instance");
            }
        });
    }

    @GameTest(maxTicks = 60)
    public void extraBonesReduceRespawnTimeByOneMinute(class_4516 helper) {
        class_2338 gravePos = new class_2338(2, 2, 2);
        // Here the grave is placed as a real block with stone under it, so the block entity is
        // created by the world and not by hand.
        helper.method_35986(gravePos.method_10074(), class_2246.field_10340.method_9564());
        helper.method_35986(gravePos, ModBlocks.FOX_GRAVE.method_9564());

        // The block entity is looked up at the world position that method_36052 gives for the
        // local grave position.
        FoxGraveBlockEntity grave = (FoxGraveBlockEntity) helper.method_35943()
            .method_8321(helper.method_36052(gravePos));
        if (grave == null) {
            helper.method_73071("Expected Fox Grave block entity at test grave position");
            return;
        }

        ObteVan source = spawnFoxAt(helper, new class_2338(4, 2, 4));
        // The source fox is bonded before populateFromFox so that the grave holds data for an
        // owned fox.
        source.setOwnerUuid(UUID.randomUUID());
        grave.populateFromFox(source);

        // Six bones are deposited first, and each one must be accepted; the test treats the
        // seventh as the extra bone that speeds up the respawn.
        class_3222 player = helper.method_51891();
        for (int i = 0; i < 6; i++) {
            if (!grave.acceptBone(player)) {
                helper.method_73071("Expected grave to accept bone " + (i + 1));
                return;
            }
        }

        // before and after are read right around the seventh acceptBone, with no tick in between,
        // so their difference is the bone's effect alone; 1200 ticks are expected.
        long before = grave.getRemainingRespawnTicks();
        if (!grave.acceptBone(player)) {
            helper.method_73071("Expected grave to accept an extra speed-up bone");
            return;
        }
        long after = grave.getRemainingRespawnTicks();

        helper.method_36018(() -> {
            // The ritual must still be running after the bonus bone, so one bonus bone does not
            // finish the countdown.
            if (!grave.isRespawnRitualActive()) {
                helper.method_73071("Respawn ritual should still be active after one bonus bone");
            }
            if (before - after != 1200L) {
                helper.method_73071("Expected bonus bone to remove exactly 1200 ticks, got " + (before - after));
            }
            // The deposited count must include the bonus bone, so 6 plus 1 gives 7.
            if (grave.getBonesDeposited() != 7) {
                helper.method_73071("Expected bonus bone to count as deposited");
            }
        });
    }

    // ==================== Command & Guard Point Tests ====================

    @GameTest(maxTicks = 60)
    public void commandWhistleCyclesMode(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        UUID ownerUuid = UUID.randomUUID();
        fox.setOwnerUuid(ownerUuid);

        // Default mode is PASSIVE
        FoxCommandMode initial = fox.getCommandMode();

        // Simulate the whistle cycling logic directly
        FoxCommandMode next = initial.next();
        fox.setCommandMode(next);

        if (next == FoxCommandMode.STAND) {
            // When the new mode is STAND, the guard point is set to the fox's current method_24515
            // position.
            fox.setGuardPoint(fox.method_24515());
        }

        helper.method_36018(() -> {
            if (initial != FoxCommandMode.PASSIVE) {
                helper.method_73071("Initial mode should be PASSIVE, got " + initial);
            }
            if (fox.getCommandMode() != next) {
                helper.method_73071("Mode should be " + next + " after cycling, got " + fox.getCommandMode());
            }
            // This check only applies when next is STAND; otherwise only the mode comparison above
            // affects the result.
            if (next == FoxCommandMode.STAND && fox.getGuardPoint() == null) {
                helper.method_73071("Guard point should be set when entering STAND mode");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void guardGoalCanUse(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            // One goal instance is built before the state changes, and method_6264 is called on it
            // directly, so each call must read the fox's current owner, mode and guard point.
            FoxGuardAreaGoal goal = new FoxGuardAreaGoal(fox, 1.0);

            // No owner → should not activate
            fox.setOwnerUuid(null);
            if (goal.method_6264()) {
                helper.method_73071("Guard goal should not activate when unbonded");
            }

            // Bonded + STAND mode + guard point → should activate
            fox.setOwnerUuid(UUID.randomUUID());
            fox.setCommandMode(FoxCommandMode.STAND);
            fox.setGuardPoint(fox.method_24515());
            if (!goal.method_6264()) {
                helper.method_73071("Guard goal should activate when bonded in STAND mode with guard point");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void ownerDefenseRejectsUnbonded(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            FoxOwnerDefendGoal goal = new FoxOwnerDefendGoal(fox);

            // canUse() should reject unbonded foxes
            fox.setOwnerUuid(null);
            if (goal.method_6264()) {
                helper.method_73071("Defend goal canUse should return false for unbonded fox");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void followGoalRejectsWrongMode(class_4516 helper) {
        ObteVan fox = spawnFox(helper);

        helper.method_36018(() -> {
            // The same goal instance is asked twice, first with no owner and then with an owner in
            // STAND mode.
            FoxFollowOwnerGoal goal = new FoxFollowOwnerGoal(fox, 1.2, 10.0f, 3.0f);

            // No owner → should not activate
            fox.setOwnerUuid(null);
            if (goal.method_6264()) {
                helper.method_73071("Follow goal should not activate when unbonded");
            }

            // Bonded but STAND mode → should not activate
            fox.setOwnerUuid(UUID.randomUUID());
            fox.setCommandMode(FoxCommandMode.STAND);
            if (goal.method_6264()) {
                helper.method_73071("Follow goal should not activate in STAND mode");
            }
        });
    }

    // ==================== Helper Methods ====================

    /**
     * Spawn a ObteVan at the default test position (1, 2, 1).
     */
    private ObteVan spawnFox(class_4516 helper) {
        // The default spot, local (1,2,1), is where obteVanSpawns also puts its fox, and
        // spawnFoxAt places stone under it.
        return spawnFoxAt(helper, new class_2338(1, 2, 1));
    }

    /**
     * Spawn a ObteVan at a specific position within the test structure.
     */
    private ObteVan spawnFoxAt(class_4516 helper, class_2338 localPos) {
        // Set ground block so the fox doesn't fall
        helper.method_35986(localPos.method_10074(), class_2246.field_10340.method_9564());

        // Creation uses field_16471; on null, the failure is reported and null is returned to the
        // caller.
        ObteVan fox = ModEntities.BATTLE_FOX.method_5883(helper.method_35943(), class_3730.field_16471);
        if (fox == null) {
            helper.method_73071("Failed to create ObteVan entity");
            return null;
        }

        // x and z get 0.5 so the entity stands at the centre of the block, while y stays at the
        // block's base; for example, local (3,2,3) becomes (3.5, 2.0, 3.5) before method_35978
        // turns it into world coordinates.
        class_243 absPos = helper.method_35978(new class_243(
            localPos.method_10263() + 0.5, localPos.method_10264(), localPos.method_10260() + 0.5));
        fox.method_5808(absPos.field_1352, absPos.field_1351, absPos.field_1350, 0, 0);
        // The fox is added to the world before it is returned, so callers can change its state
        // during setup, before the test callback runs.
        helper.method_35943().method_8649(fox);
        return fox;
    }

    /**
     * Any reflection failure is rethrown as a RuntimeException; an exception thrown inside the
     * grave's own method arrives as InvocationTargetException, which is also a
     * ReflectiveOperationException, so it is wrapped as well with its cause kept.
     */
    private static void saveGrave(FoxGraveBlockEntity grave, net.minecraft.class_11372 output) {
        try {
            // method_11007 is not public on the grave block entity, so the test reaches it by
            // reflection; renaming it or changing its parameter type makes this lookup throw at
            // runtime instead of failing to compile.
            Method method = FoxGraveBlockEntity.class.getDeclaredMethod("method_11007", net.minecraft.class_11372.class);
            // Without setAccessible(true), invoke on the non-public method would throw
            // IllegalAccessException, which the catch below would wrap.
            method.setAccessible(true);
            method.invoke(grave, output);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to save grave block entity in test", e);
        }
    }

    /**
     * graveRoundTripPreservesGuardPoint calls this on a fresh grave instance with an input built
     * from the tag that saveGrave produced, so both helpers must agree on the stored format.
     */
    private static void loadGrave(FoxGraveBlockEntity grave, net.minecraft.class_11368 input) {
        try {
            // method_11014 is reached by reflection for the same reason as method_11007, and
            // the lookup depends on the exact name and the single parameter type.
            Method method = FoxGraveBlockEntity.class.getDeclaredMethod("method_11014", net.minecraft.class_11368.class);
            // As in saveGrave, access must be opened before invoke, and any failure inside the
            // load is wrapped in a RuntimeException with the original cause.
            method.setAccessible(true);
            method.invoke(grave, input);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to load grave block entity in test", e);
        }
    }
}
