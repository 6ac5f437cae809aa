package com.obtevan.entity;

import com.obtevan.ObteVanConfig;
import com.obtevan.ObteVanMod;
import com.obtevan.block.FoxGraveBlockEntity;
import com.obtevan.block.ModBlocks;
import com.obtevan.block.PetCemeteryBlock;
import com.obtevan.entity.goal.FoxAggressiveTargetGoal;
import com.obtevan.entity.goal.FoxBerryForageGoal;
import com.obtevan.entity.goal.FoxCreeperAvoidGoal;
import com.obtevan.entity.goal.FoxFollowOwnerGoal;
import com.obtevan.entity.goal.FoxGuardAreaGoal;
import com.obtevan.entity.goal.FoxOwnerAssistGoal;
import com.obtevan.entity.goal.FoxOwnerDefendGoal;
import com.obtevan.entity.goal.FoxProtectBurstGoal;
import com.obtevan.entity.goal.FoxSmartCombatGoal;
import com.obtevan.gui.FoxStatusGui;
import com.obtevan.item.FoxArmorItem;
import com.obtevan.item.FoxArmorTier;
import com.obtevan.item.TrainingTreatItem;

import eu.pb4.polymer.core.api.entity.PolymerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_10185;
import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1324;
import net.minecraft.class_1338;
import net.minecraft.class_1344;
import net.minecraft.class_1352;
import net.minecraft.class_1359;
import net.minecraft.class_1366;
import net.minecraft.class_1374;
import net.minecraft.class_1657;
import net.minecraft.class_1677;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3489;
import net.minecraft.class_4017;
import net.minecraft.class_4019;
import net.minecraft.class_4135;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_8111;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * ObteVan — a persistent, bondable fox companion with levels, upgrades,
 * evolution, special moves, armor and a saddle. Shown to clients as a vanilla
 * fox through Polymer.
 */
public class ObteVan extends class_4019 implements PolymerEntity {

    /**
     * Tracked-data id of the vanilla fox variant, used to force the variant
     * sent to clients.
     */
    private static final int FOX_VARIANT_DATA_ID =
            class_4019.field_17949.comp_2327();

    // ── Particle tick counter ──────────────────────────────────────────────────

    /**
     * Server-side ambient particle counter.
     */
    private int particleTickCounter = 0;

    // ── Persistent state
    @Nullable private UUID ownerUuid;
    private FoxCommandMode commandMode = FoxCommandMode.PASSIVE;
    private int foxLevel   = 1;

    // Level cap is 50 for normal foxes; raises to 100 when evolved.
    private int foxXp      = 0;
    private int upgradePoints = 0;
    private final Map<FoxUpgradeType, Integer> upgradeLevels =
        new EnumMap<>(FoxUpgradeType.class);

    /**
     * True after the owner has evolved the fox.
     * Once evolved: level cap = 100, special moves unlocked.
     */
    private boolean evolved = false;

    /**
     * True while the fox is saddled (owner placed a saddle item on it).
     * Riding is only allowed when saddled is true.
     */
    private boolean saddled = false;

    /** Current custom armor tier equipped on this fox, or null if bare. */
    @Nullable private FoxArmorTier armorTier = null;

    /**
     * Remaining ticks of the XP boost granted by a training treat.
     */
    private int xpBoostTicksRemaining = 0;

    /**
     * XP multiplier for all fox XP gains.
     * Normal state = 1.0; 2.0 while a boost is active.
     */
    private double xpMultiplier = 1.0;

    /**
     * Evolution point counter. Gains +1 at every even level past level 50
     * (52, 54, 56, ... 100). Spent on the special-move tree.
     */
    private int evolutionPoints = 0;

    /**
     * Map from FoxSpecialMove to current level (0-5).
     * This level scales the move's effectiveness/cooldown.
     */
    private final Map<FoxSpecialMove, Integer> specialMoveLevels =
            new EnumMap<>(FoxSpecialMove.class);

    /**
     * Index into the {@link #SPECIAL_MOVES} cycle array of the special move
     * that is currently active.
     */
    private int activeSpecialMoveIndex = 0;

    /** Active special move cooldown ticks remaining. Counts down every server tick.*/
    private int specialMoveCooldown = 0;

    /**
     * Special move whose effect is applied on the next successful hit.
     */
    @Nullable private FoxSpecialMove pendingOnHitMove = null;

    /** Tick count when pendingOnHitMove was set. Expires after 100 ticks (5 sec).*/
    private int pendingOnHitMoveTick = 0;

    /** Guard-area center, or null. */
    @Nullable private class_2338 guardPoint;

    /** Per-fox combat state machine and threat evaluator. */
    private final FoxCombatController combatController =
            new FoxCombatController(this);

    /** Game-time tick when PROTECT XP was last awarded. Enforces 10 s cooldown. */
    private static final int PROTECT_XP_COOLDOWN_TICKS = ObteVanConfig.PROTECT_XP_COOLDOWN_TICKS;
    private int lastProtectXpTick = -1000;

    /**
     * Maps entity type → game-time tick of the most recent kill by this fox.
     */
    private final Map<class_1299<?>, Integer> recentKillTypes = new HashMap<>();

    /** Ticks within which a repeat kill of the same type gives reduced XP. */
    private static final int REPEAT_KILL_PENALTY_WINDOW = ObteVanConfig.ANTI_CHEESE_WINDOW_TICKS;

    /** Counts server ticks since the last regen step. */
    private int regenTickCounter = 0;

    /**
     * Active cursor-rally target. When non-null the fox walks here before
     * resuming its normal command-mode behaviour. Cleared automatically on arrival.
     */
    @Nullable private class_2338 rallyPoint;
    private int rallyIssuedTick = -1000;

    /**
     * Rally timeout: after this many ticks the rally order is no longer active.
     */
    private static final int RALLY_TIMEOUT_TICKS = 200;

    /**
     * Polymer visual layers, created once the ARMOR upgrade has been taken.
     */
    private ObteVanVisuals visuals;

    /**
     * Tick of the last teleport or wall-stuck rescue.
     */
    private int teleportImmunityTick = -1000;

    /**
     * Grace period after a teleport where all fall damage is cancelled.
     */
    private static final int TELEPORT_IMMUNITY_TICKS = 100;

    /**
     * Tick of the last wall-stuck rescue attempt. Used to rate-limit tryResolveWallStuck()
     * so it doesn't scan for safe landings every single tick.
     */
    private int lastUnstuckAttemptTick = -1000;

    /**
     * Minimum ticks between successive wall-stuck rescue attempts.
     */
    private static final int UNSTUCK_COOLDOWN_TICKS = 10;
    /**
     * Cache of ALL bonded ObteVan instances per owner UUID.
     */
    private static final Map<UUID, List<ObteVan>> BONDED_FOX_INDEX =
            new ConcurrentHashMap<>();

    /** Ordered array of all special moves for cycle indexing. */
    private static final FoxSpecialMove[] SPECIAL_MOVES = FoxSpecialMove.values();

    /**
     * Add this fox to the index
     */
    private void registerInIndex() {
        // Each owner's list is synchronized because the map is static and shared by every fox.
        // Reads in getActiveFoxes also lock on the list.
        if (ownerUuid != null) {
            BONDED_FOX_INDEX.computeIfAbsent(ownerUuid,
                    k -> Collections.synchronizedList(new ArrayList<>())).add(this);
        }
    }

    /** Remove this fox from the bonded index. Called from remove() and setOwnerUuid(). */
    private void unregisterFromIndex() {
        if (ownerUuid != null) {
            List<ObteVan> list = BONDED_FOX_INDEX.get(ownerUuid);
            if (list != null) {
                list.remove(this);
                // An empty list is removed so owners with no foxes leave no entries behind.
                if (list.isEmpty()) BONDED_FOX_INDEX.remove(ownerUuid);
            }
        }
    }

    /**
     * Returns ALL bonded ObteVan instances owned by the given UUID.
     * Dead or removed foxes are pruned first.
     */
    public static List<ObteVan> getActiveFoxes(UUID ownerUuid) {
        List<ObteVan> list = BONDED_FOX_INDEX.get(ownerUuid);
        if (list == null) return Collections.emptyList();
        synchronized (list) {
            // Removed or dead foxes are pruned while reading. A copy is returned so callers are
            // not affected by later changes to the list.
            list.removeIf(fox -> fox.method_31481() || !fox.method_5805());
            if (list.isEmpty()) { BONDED_FOX_INDEX.remove(ownerUuid); return Collections.emptyList(); }
            return List.copyOf(list);
        }
    }

    // ================================================================
    // Constructor
    // ================================================================

    public ObteVan(class_1299<? extends class_4019> entityType, class_1937 level) {
        super(entityType, level);
        // The constructor marks the main-hand drop chance as 1.0, so a held sword always drops.
        this.method_5971();
        this.method_5952(false);
        this.method_5946(class_1304.field_6173, 1.0f);
        // Initialise all upgrade levels to 0
        for (FoxUpgradeType t : FoxUpgradeType.values()) upgradeLevels.put(t, 0);

    }

    /**
     * Only swords can be picked up.
     */
    @Override
    public boolean method_5939(class_1799 stack) {
        return isSword(stack);
    }

    // ================================================================
    // Attributes
    // ================================================================

    /** Called from ObteVanMod to register attributes. */
    public static class_5132.class_5133 createObteVanAttributes() {
        return class_4019.method_26885()
                .method_26868(class_5134.field_23716, 20.0)     // max health
                .method_26868(class_5134.field_23721, 3.0)      // attack damage — grows with bite upgrades
                .method_26868(class_5134.field_23719, 0.30)     // movement speed
                .method_26868(class_5134.field_23717, ObteVanConfig.FOLLOW_RANGE_BASE)     // follow range — grows with instinct
                .method_26868(class_5134.field_23724, 0.0)      // armor
                .method_26868(class_5134.field_47760, 1.0);     // scale
    }

    // ================================================================
    // PolymerEntity interface — server-side entity model replacement
    // ================================================================

    /**
     * Maps this entity type to the entity type sent to vanilla clients.
     */
    @Override
    public class_1299<?> getPolymerEntityType(PacketContext context) {
        return class_1299.field_17943;   // vanilla fox
    }

    /**
     * Controls which tracked-data packets are sent to vanilla MC clients.
     */
    @Override
    public void modifyRawTrackedData(List<class_2945.class_7834<?>> data,
                                     class_3222 player, boolean initial) {
        // Only force the snow-fox variant at level 10+.
        // At levels 1-9 we let the real fox data through so the entity renders normally.
        if (foxLevel >= ObteVanConfig.TIER2_LEVEL) {
            // Replace any variant entry so the client always sees SNOW.
            data.removeIf(d -> d.comp_1115() == FOX_VARIANT_DATA_ID);
            data.add(new class_2945.class_7834<>(
                    FOX_VARIANT_DATA_ID,
                    class_2943.field_13327,
                    class_4019.class_4039.field_17997.method_18317()));
        }
    }

    // ================================================================
    // Goals
    // ================================================================

    @Override
    protected void method_5959() {
        super.method_5959();
        // Remove the vanilla fox goals that conflict with the bonded-fox AI,
        // then add our own goal set.
        List<class_1352> toRemove = new ArrayList<>();
        // Goals are collected first and removed afterwards, so the selector is not changed while
        // it is being iterated.
        for (class_4135 wrapped : field_6201.method_35115()) {
            class_1352 goal = wrapped.method_19058();
            // Some vanilla fox goals are matched by simple class name and not by type.
            String className = goal.getClass().getSimpleName();
            if (goal instanceof class_1374
                    || goal instanceof class_1338
                    || goal instanceof class_1344
                    || goal instanceof class_1366
                    || goal instanceof class_4017
                    || goal instanceof class_1359
                    || className.contains("SleepGoal")
                    || className.contains("StalkPreyGoal")
                    || className.contains("FaceplantGoal")) {
                toRemove.add(goal);
            }
        }
        toRemove.forEach(field_6201::method_6280);

        // ── target goal (lower number = higher priority) ────────────────────────────
        field_6185.method_6277(1, new FoxOwnerDefendGoal(this));       // defend owner
        field_6185.method_6277(2, new FoxOwnerAssistGoal(this));       // assist when owner attacks
        field_6185.method_6277(3, new FoxAggressiveTargetGoal(this));  // aggressive auto-target

        // ── Movement / combat goal ─────────────────────────────────────────────
        field_6201.method_6277(1, new FoxCreeperAvoidGoal(this));
        field_6201.method_6277(1, new FoxProtectBurstGoal(this));
        field_6201.method_6277(3, new FoxSmartCombatGoal(this, 1.2));
        field_6201.method_6277(5, new FoxFollowOwnerGoal(this, 1.2, 10f, 3f));
        field_6201.method_6277(5, new FoxGuardAreaGoal(this, 1.0));
        field_6201.method_6277(6, new FoxBerryForageGoal(this, 1.0));
    }


    @Override
    public boolean method_18282() {
        // The vanilla fox states this override governs are forced true while bonded with a target.
        if (isBonded() && this.method_5968() != null) return true;
        return super.method_18282();
    }

    @Override
    public void method_5980(@Nullable class_1309 target) {
        // A bonded fox's aggression flag follows whether it has a target, and is cleared when the
        // target is null.
        if (isBonded()) method_18301(target != null);
        super.method_5980(target);
    }

    @Override
    public boolean method_6113() {
        if (isBonded() && this.method_5968() != null) return false;
        return super.method_6113();
    }

    // ================================================================
    // Mount system (evolved foxes only)
    // ================================================================

    /** True if this fox is saddled (riding allowed). */
    @Override
    public boolean method_66672() { return saddled; }

    /** Current equipped fox armor tier, or null if bare. */
    @Nullable
    public FoxArmorTier getArmorTier() { return armorTier; }

    public void equipArmor(class_3222 player, FoxArmorTier newTier) {
        FoxArmorTier old = this.armorTier;
        this.armorTier = newTier;
        recomputeDerivedStats();
        // Return old armor item to player
        if (old != null) {
            class_1799 drop = new class_1799(old.getArmorItem());
            // A returned armor item goes to the inventory, or is dropped at the player if the
            // inventory is full.
            if (!player.method_31548().method_7394(drop)) {
                player.method_7328(drop, false);
            }
        }
        player.method_64398(class_2561.method_43470(
                "⚊ Fox equipped " + newTier.getDisplayName()
                        + " Armor! (+" + newTier.getArmorValue() + " armor)")
                .method_27692(newTier.getColor()));
        method_5783(class_3417.field_14862.comp_349(), 0.7f, 1.2f);
    }

    /**
     * Remove the currently equipped armor and return it to the player.
     */
    public void removeArmor(class_3222 player) {
        // Does nothing if no armor is equipped, so no item is created from thin air.
        if (armorTier == null) return;
        class_1799 drop = new class_1799(armorTier.getArmorItem());
        if (!player.method_31548().method_7394(drop)) {
            player.method_7328(drop, false);
        }
        this.armorTier = null;
        recomputeDerivedStats();
        player.method_64398(class_2561.method_43470(
                "⚊ Fox armor removed.").method_27692(class_124.field_1054));
        method_5783(class_3417.field_14862.comp_349(), 0.5f, 0.8f);
    }

    // ---- XP boost ------------------------------------

    /** True if this fox currently has an active XP boost. */
    public boolean hasXpBoost() { return xpBoostTicksRemaining > 0; }

    /** Remaining ticks of XP boost. */
    public int getXpBoostTicksRemaining() { return xpBoostTicksRemaining; }

    /**
     * Grant an XP boost (overrides any existing countdown).
     *
     * @param ticks duration in ticks (5 min * 60 * 20 = 6000)
     * @param mult  XP multiplier
     */
    public void applyXpBoost(int ticks, double mult) {
        // This overwrites both the duration and the multiplier; the interaction code blocks a
        // second treat while a boost is active.
        this.xpBoostTicksRemaining = ticks;
        this.xpMultiplier = mult;
    }

    /**
     * Remove a saddle from the fox and return the item to the player.
     */
    public void removeSaddle(class_3222 player) {
        // Only gives a saddle back when one is fitted, so no item is duplicated.
        if (!saddled) return;
        saddled = false;
        class_1799 saddleItem = new class_1799(class_1802.field_8175);
        if (!player.method_31548().method_7394(saddleItem)) {
            player.method_7328(saddleItem, false);
        }
        method_5783(class_3417.field_14704.comp_349(), 0.5f, 1.0f);
    }

    // ---- Rider system ----------------------------------------

    /**
     * Returns the first living passenger while saddled, or null.
     */
    @Nullable
    public class_1309 method_5642() {
        class_1297 passenger = method_31483();
        if (saddled && passenger instanceof class_1309 living) {
            return living;
        }
        return null;
    }

    /**
     * Prevent any other entity from stacking on the saddle.
     */
    @Override
    protected boolean method_5818(class_1297 passenger) {
        // Only one passenger is allowed.
        return !method_5782();
    }

    @Override
    public boolean method_65038() { return false; }

    /**
     * Rider WASD input → movement vector.
     */
    @Override
    protected class_243 method_49482(class_1657 player, class_243 travelVector) {
        if (player instanceof class_3222 sp) {
            class_10185 input = sp.method_63562();
            // Each axis is −1, 0 or 1 from the held keys. Strafing is halved, so diagonal movement
            // favours forward.
            float forward = (input.comp_3159() ? 1.0f : 0.0f) - (input.comp_3160() ? 1.0f : 0.0f);
            float strafe  = (input.comp_3161() ? 1.0f : 0.0f) - (input.comp_3162() ? 1.0f : 0.0f);
            // Reduced strafe (0.5×)
            return new class_243(strafe * 0.5f, 0.0, forward);
        }
        // Non-server players fall back to the player's own input fields.
        return new class_243(player.field_6212, 0.0, player.field_6250);
    }

    /**
     * Custom riding movement — the fox turns with its rider.
     */
    @Override
    protected void method_49481(class_1657 player, class_243 riddenInput) {
        super.method_49481(player, riddenInput);
        // The fox faces where the rider looks, tilted to half the rider's pitch, with head and
        // body yaw matched.
        method_36456(player.method_36454());
        this.field_5982 = method_36454();
        method_36457(player.method_36455() * 0.5f);
        method_5710(this.method_36454(), this.method_36455());
        this.field_6283 = this.field_6241 = this.method_36454();
    }

    @Override
    protected float method_49485(class_1657 player) {
        // Ridden speed follows the movement-speed attribute.
        return (float) this.method_45325(class_5134.field_23719);
    }

    @Override
    public boolean method_18272() {
        if (isBonded() && this.method_5968() != null) return false;
        return super.method_18272();
    }

    // ================================================================
    // Player interaction — all owner logic lives here
    // ================================================================

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (!this.method_5805()) return class_1269.field_5811;
        // The owner's interactions are handled entirely by method_5992.
        if (player instanceof class_3222 sp && isBonded() && sp.method_5667().equals(ownerUuid)) {
            return method_5992(player, hand);
        }
        return super.method_5688(player, hand);
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (!(player instanceof class_3222 sp)) return super.method_5992(player, hand);
        if (!isBonded()) return super.method_5992(player, hand);
        // Only the main hand is handled. The off-hand pass returns a result here so an item is not
        // processed twice.
        if (!hand.equals(class_1268.field_5808)) return class_1269.field_5811;
        if (!sp.method_5667().equals(ownerUuid)) {
            sp.method_64398(class_2561.method_43471("obtevan.message.not_yours")
                    .method_27692(class_124.field_1061));
            return class_1269.field_5814;
        }

        // ── Inventory interaction guard ---
        // Snapshot the player's armor so it can be checked and restored once
        // the interaction finishes.
        class_1799[] armorBefore = ObteVanInventoryGuard.snapshotArmor(sp);

        class_1799 held = sp.method_5998(hand);

        // ── Evolution item → Evolve (level 50) ────────────
        if (held.method_7909() == class_1802.field_8367 && foxLevel >= ObteVanConfig.EVOLUTION_LEVEL && !evolved) {
            evolved = true;
            if (!sp.method_31549().field_7477) held.method_7934(1);
            recomputeDerivedStats();
            sp.method_64398(class_2561.method_43470("✨ Your fox has EVOLVED! ✨")
                    .method_27695(class_124.field_1076, class_124.field_1067));
            sp.method_64398(class_2561.method_43470("New level cap: 100  |  5 Special Moves unlocked!")
                    .method_27692(class_124.field_1065));
            if (this.method_73183() instanceof class_3218 sl) {
                sl.method_65096(class_2398.field_11220,
                        this.method_23317(), this.method_23318() + 0.5, this.method_23321(),
                        60, 0.8, 1.0, 0.8, 0.5);
                sl.method_65096(class_2398.field_11207,
                        this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                        30, 0.5, 0.5, 0.5, 0.3);
                sl.method_65096(class_2398.field_11249,
                        this.method_23317(), this.method_23318() + 0.3, this.method_23321(),
                        20, 0.6, 0.3, 0.6, 0.05);
            }
            this.method_5783(class_3417.field_15195, 1.0f, 0.7f);
            this.method_5783(class_3417.field_14671, 0.3f, 1.8f);
            return finishMobInteract(sp, armorBefore, class_1269.field_5812, "evolution");
        }

        // ── Food → heal fox ────────────────────
        float healAmount = getFoodHealAmount(held);
        // Food is eaten only when the fox is hurt; at full health the item falls through to the
        // later tiers.
        if (healAmount > 0.0f && this.method_6032() < this.method_6063()) {
            this.method_6025(healAmount);
            if (!sp.method_31549().field_7477) held.method_7934(1);
            sp.method_64398(class_2561.method_43469("obtevan.message.healed",
                            String.format("%.0f", healAmount))
                    .method_27692(class_124.field_1060));
            if (this.method_73183() instanceof class_3218 sl) {
                sl.method_65096(class_2398.field_11201,
                        this.method_23317(), this.method_23318() + 0.8, this.method_23321(),
                        4, 0.3, 0.3, 0.3, 0.0);
            }
            return finishMobInteract(sp, armorBefore, class_1269.field_5812, "feed_heal");
        }

        // ── Level-up item → +1 level (below cap) ──────────
        if (held.method_7909() == class_1802.field_8137 && foxLevel < getLevelCap()) {
            // Math.min(1, ...) grants exactly one level, since the guard above already ensures the
            // fox is below the cap. The points logic repeats checkLevelUp but keeps foxXp
            // unchanged.
            int levelsToAdd = Math.min(1, getLevelCap() - foxLevel);
            for (int i = 0; i < levelsToAdd; i++) {
                foxLevel++;
                if (foxLevel <= ObteVanConfig.EVOLUTION_LEVEL) {
                    if (foxLevel % ObteVanConfig.LEVELS_PER_UPGRADE_POINT == 0) upgradePoints++;
                } else {
                    if (foxLevel % ObteVanConfig.LEVELS_PER_EVOLUTION_POINT == 0) evolutionPoints++;
                }
            }
            if (!sp.method_31549().field_7477) held.method_7934(1);
            sp.method_64398(class_2561.method_43470("⭐ Fox gained " + levelsToAdd + " level" +
                            (levelsToAdd != 1 ? "s" : "") +
                            "! Now level " + foxLevel)
                    .method_27692(class_124.field_1076));
            if (this.method_73183() instanceof class_3218 sl) {
                sl.method_65096(class_2398.field_11249,
                        this.method_23317(), this.method_23318() + 0.5, this.method_23321(),
                        12, 0.5, 0.5, 0.5, 0.1);
            }
            this.method_5783(class_3417.field_14709, 1.0f, 0.8f);
            recomputeDerivedStats();
            return finishMobInteract(sp, armorBefore, class_1269.field_5812, "nether_star_level");
        }

        // ── Any valid sword in hand → equip it into fox mainhand ─
        if (isSword(held)) {
            class_1799 oldSword = this.method_6118(class_1304.field_6173);
            // Only one item from the stack is copied into the fox's hand. The original stack then
            // loses one item unless the player is in creative.
            this.method_5673(class_1304.field_6173, held.method_46651(1));
            if (!sp.method_31549().field_7477) held.method_7934(1);
            // The previously held sword goes back to the player's inventory, or is dropped next to
            // them if the inventory is full.
            if (!oldSword.method_7960()) {
                if (!sp.method_31548().method_7394(oldSword)) sp.method_7328(oldSword, false);
            }
            sp.method_64398(class_2561.method_43470("⚔ Fox equipped: ")
                    .method_27692(class_124.field_1060)
                    .method_10852(this.method_6118(class_1304.field_6173).method_7964()));
            recomputeDerivedStats();
            return finishMobInteract(sp, armorBefore, class_1269.field_5812, "equip_sword");
        }

        // ── Fox armor tier items ───────────────────────────────────
        if (held.method_7909() instanceof FoxArmorItem armorItem) {
            equipArmor(sp, armorItem.getTier());
            if (!sp.method_31549().field_7477) held.method_7934(1);
            return finishMobInteract(sp, armorBefore, class_1269.field_5812, "equip_fox_armor");
        }

        // ── Training Treats → XP boost (one boost at a time) ──────
        if (held.method_7909() instanceof TrainingTreatItem) {
            // A second treat is refused and not used up while a boost is running, so the timer is
            // never reset this way.
            if (hasXpBoost()) {
                sp.method_64398(class_2561.method_43470(
                                "🦊 Your fox already has an active XP boost!")
                        .method_27692(class_124.field_1054));
                return finishMobInteract(sp, armorBefore, class_1269.field_5814, "training_treat_already_active");
            }
            applyXpBoost(TrainingTreatItem.BOOST_DURATION_TICKS, TrainingTreatItem.BOOST_MULTIPLIER); // 5 min, 2x XP
            if (!sp.method_31549().field_7477) held.method_7934(1);
            sp.method_64398(class_2561.method_43470(
                            "✦ Fox XP doubled for 5 minutes!")
                    .method_27692(class_124.field_1065));
            this.method_5783(class_3417.field_14709, 0.6f, 1.5f);
            if (this.method_73183() instanceof class_3218 sl) {
                sl.method_65096(class_2398.field_11211,
                        this.method_23317(), this.method_23318() + 0.5, this.method_23321(),
                        10, 0.4, 0.4, 0.4, 0.1);
            }
            return finishMobInteract(sp, armorBefore, class_1269.field_5812, "training_treat_apply");
        }

        // ── Saddle (evolved only) ─────────────────────────────────
        if (held.method_7909() == class_1802.field_8175 && evolved) {
            if (!saddled) {
                saddled = true;
                if (!sp.method_31549().field_7477) held.method_7934(1);
                this.method_5783(class_3417.field_14704.comp_349(), 0.5f, 1.0f);
                sp.method_64398(class_2561.method_43470(
                                "🛡 Saddle equipped! Right-click to ride (Shift+Right-click opens the menu).")
                        .method_27692(class_124.field_1060));
            } else {
                sp.method_64398(class_2561.method_43470("🦊 Fox is already saddled!")
                        .method_27692(class_124.field_1054));
            }
            return finishMobInteract(sp, armorBefore, class_1269.field_5812, "saddle");
        }

        // ── Empty hand → mount (saddled) or open status GUI ───
        if (held.method_7960()) {
            // Sneaking with an empty hand always opens the status menu, even when the fox is
            // saddled.
            if (saddled && !sp.method_5715()) {
                // Mounting is tried only if the player is not already riding this fox.
                if (!this.method_5626(sp)) sp.method_5804(this);
                return finishMobInteract(sp, armorBefore, class_1269.field_5812, "mount");
            }
            FoxStatusGui.open(sp, this);
            return finishMobInteract(sp, armorBefore, class_1269.field_5812, "open_status_gui");
        }

        // ── Pass through for any other item ──────────────────
        return finishMobInteract(sp, armorBefore, super.method_5992(player, hand), "fallback");
    }

    /**
     * Finishes a mob-interaction with an armor-inventory safety guard.
     */
    private static class_1269 finishMobInteract(class_3222 player,
                                                     class_1799[] armorBefore, class_1269 result,
                                                     String context) {
        ObteVanInventoryGuard.finish(player, armorBefore, context);
        return result;
    }

    /**
     * Returns how much HP a food item heals on the fox.
     */
    private static float getFoodHealAmount(class_1799 stack) {
        if (stack.method_7960()) return 0.0f;
        class_1792 item = stack.method_7909();
        if (item == class_1802.field_16998) return 2.0f;
        if (item == class_1802.field_8544) return 4.0f;
        if (item == class_1802.field_8347) return 4.0f;
        if (item == class_1802.field_8752) return 3.0f;
        if (item == class_1802.field_8373) return 3.0f;
        if (item == class_1802.field_8509) return 3.0f;
        if (item == class_1802.field_8176) return 5.0f;
        if (item == class_1802.field_8261) return 5.0f;
        if (item == class_1802.field_8463) return 10.0f;
        return 0.0f;
    }

    // ================================================================
    // Tick
    // ================================================================

    @Override
    public void method_6007() {
        super.method_6007();
        if (this.method_73183().method_8608()) return;

        // Wall-stuck watchdog (every 10 ticks keeps it cheap)
        if (this.field_6012 % 10 == 0) tryResolveWallStuck();

        combatController.tick();

        // Pounce landing: the fox is pouncing and has touched the ground.
        if (method_18274() && method_24828()) {
            class_1309 pounceTarget = this.method_5968();
            applyPounceLanding(pounceTarget, false);
        }

        if (isRallying()) {
            double distToRally = this.method_5649(
                    rallyPoint.method_10263() + 0.5,
                    rallyPoint.method_10264(),
                    rallyPoint.method_10260() + 0.5);
            // Arrival counts within 1.5 blocks, so it checks a squared distance of 2.25. Inside 3
            // blocks the fox slows to 0.9.
            if (distToRally < 1.5 * 1.5) {
                clearRally();
                if (this.method_73183() instanceof class_3218 sl) {
                    sl.method_65096(class_2398.field_11211,
                            this.method_23317(), this.method_23318() + 0.3, this.method_23321(),
                            3, 0.2, 0.2, 0.2, 0.0);
                }
                this.method_5783(class_3417.field_18056, 0.5f, 1.3f);
            } else if (this.field_6012 % 10 == 0) {
                double rallySpeed = distToRally < 3.0 * 3.0 ? 0.9 : 1.4;
                this.method_5942().method_6337(
                        rallyPoint.method_10263() + 0.5,
                        rallyPoint.method_10264(),
                        rallyPoint.method_10260() + 0.5,
                        rallySpeed);
            }
        }

        // Out-of-combat regeneration (Recovery upgrade).
        tickRecoveryRegen();

        // ── XP boost countdown ───────────────────────────────
        if (xpBoostTicksRemaining > 0) {
            xpBoostTicksRemaining--;
            // When the boost runs out the multiplier returns to 1.0 and the owner is told, if
            // online.
            if (xpBoostTicksRemaining <= 0) {
                xpMultiplier = 1.0;
                class_3222 boostOwner = getOwnerPlayer();
                if (boostOwner != null) {
                    boostOwner.method_64398(class_2561.method_43470(
                                    "✦ Fox XP boost has expired.")
                            .method_27692(class_124.field_1080));
                }
            } else if (xpBoostTicksRemaining % 40 == 0 && this.method_73183() instanceof class_3218 sl) {
                // Idle particles to show the boost is active
                sl.method_65096(class_2398.field_11215,
                        this.method_23317(), this.method_23318() + 0.5, this.method_23321(),
                        2, 0.3, 0.3, 0.3, 0.1);
            }
        }

        tickSpecialMoves();

        // ── Ambient particles at level 20+ while a player is within 32 blocks ──
        if (foxLevel >= ObteVanConfig.TIER3_LEVEL && this.method_73183() instanceof class_3218 serverLevel) {
            // Ambient particles only spawn with a player within 32 blocks, so no effort is spent
            // on unseen foxes.
            boolean anyPlayerNear = !serverLevel.method_18766(
                    p -> p.method_5858(this) < 32.0 * 32.0).isEmpty();
            if (anyPlayerNear) {
                particleTickCounter++;
                if (particleTickCounter >= ObteVanConfig.PARTICLE_INTERVAL_TICKS) {
                    particleTickCounter = 0;
                    if (evolved) {
                        serverLevel.method_65096(class_2398.field_22246,
                                this.method_23317(), this.method_23318() + 0.6, this.method_23321(),
                                ObteVanConfig.EVOLVED_PARTICLE_COUNT, 0.4, 0.5, 0.4, 0.01);
                    } else {
                        serverLevel.method_65096(class_2398.field_11207,
                                this.method_23317(), this.method_23318() + 0.5, this.method_23321(),
                                ObteVanConfig.PARTICLE_COUNT, 0.3, 0.3, 0.3, 0.02);
                    }
                }
            }
        }

        // ── Polymer visuals — created once the ARMOR upgrade has been taken ───
        if (visuals == null && getUpgradeLevel(FoxUpgradeType.ARMOR) > 0) {
            visuals = new ObteVanVisuals(this);
        }
        if (visuals != null && this.method_73183() instanceof class_3218 sl) {
            visuals.tick(sl);
        }
    }

    /**
     * Stops navigation when a passenger gets off.
     */
    @Override
    protected void method_5793(class_1297 passenger) {
        super.method_5793(passenger);
        this.method_5942().method_6340();
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        // Leaving the index and destroying the visuals happen before super, so a removed fox stops
        // being listed.
        unregisterFromIndex();
        if (visuals != null) { visuals.destroy(); visuals = null; }
        super.method_5650(reason);
    }

    // ================================================================
    // Pounce landing
    // ================================================================

    /**
     * Ends a pounce: ground particles, plus landing damage on a nearby target.
     * If the normal attack already hit, the landing deals half damage; otherwise 1.5×.
     */
    private void applyPounceLanding(@Nullable class_1309 target, boolean baseAlreadyDealt) {
        // The pounce flag is cleared first, so the grounded-pounce check in the tick fires only
        // once per leap.
        this.method_18296(false);   // reset flag once per leap

        if (this.method_73183() instanceof class_3218 sl) {
            // Block particles from the ground under the fox.
            class_2680 ground = this.method_73183().method_8320(this.method_24515().method_10074());
            if (!ground.method_26215()) {
                sl.method_65096(new class_2388(class_2398.field_11217, ground),
                        this.method_23317(), this.method_23318() + 0.1, this.method_23321(),
                        6, 0.25, 0.05, 0.25, 0.02);
            }

            if (target == null || !target.method_5805()) return;
            // Landing damage reaches only targets within sqrt(3), about 1.73 blocks, because this
            // is a squared distance.
            if (this.method_5858(target) >= 3.0) return;

            float baseDamage = (float) this.method_45325(class_5134.field_23721);
            float bonus;
            // With attack 6, the landing adds 3 after a normal hit has landed, or 9 when it is the
            // only damage.
            if (baseAlreadyDealt) {
                bonus = baseDamage * 0.5f;
            } else {
                bonus = baseDamage * 1.5f;
            }
            if (bonus > 0f) {
                target.method_64419(this.method_48923().method_48812(this), bonus);
            }

            // Target impact burst.
            sl.method_65096(class_2398.field_11205,
                    target.method_23317(), target.method_23318() + 0.5, target.method_23321(),
                    8, 0.4, 0.4, 0.4, 0.1);
            sl.method_65096(class_2398.field_11227,
                    this.method_23317(), this.method_23318() + 0.3, this.method_23321(),
                    1, 0.0, 0.0, 0.0, 0.0);

            this.method_5783(class_3417.field_15016, 0.8f, 1.2f);
            if (target.method_29504()) {
                awardKillXp(target);
            }
        }
    }

    // ================================================================
    // Damage
    // ================================================================

    @Override
    public boolean method_64397(class_3218 level, class_1282 source, float amount) {
        // Sweet berry bush damage is ignored entirely.
        if (source.method_49708(class_8111.field_42353))
            return false;

        if (source.method_49708(class_8111.field_42340)) {
            // Stuck in a wall: try to move out instead of taking damage.
            tryResolveWallStuck();
            return false;
        }

        boolean result = super.method_64397(level, source, amount);
        if (result) {
            // Only damage that actually landed resets regen and counts as combat.
            combatController.recordDamage();
            regenTickCounter = 0;   // cancel out-of-combat regen on any hit source
        }
        return result;
    }

    /**
     * Called when this fox attacks another entity.
     * Awards 1 XP per successful hit and kill XP when the target dies.
     */
    @Override
    public boolean method_6121(class_3218 serverLevel, class_1297 target) {
        boolean hit = super.method_6121(serverLevel, target);
        if (hit && target instanceof class_1309 living) {
            awardHitXp(living);
            // A hit that lands while pouncing also triggers the pounce landing,
            // which awards kill XP itself when the landing kills.
            boolean wasPouncing = this.method_18274() && this.method_24828();
            boolean killedByHit = living.method_29504();
            if (wasPouncing) {
                applyPounceLanding(living, true);
            }

            if (killedByHit) {
                awardKillXp(living);
            }
            class_1799 heldSword = this.method_6118(class_1304.field_6173);
            if (!heldSword.method_7960() && heldSword.method_7909() == class_1802.field_22022) {
                // This sword also applies Wither on hit
                living.method_6092(new class_1293(class_1294.field_5920,
                        ObteVanConfig.NETHERITE_WITHER_DURATION_TICKS, ObteVanConfig.NETHERITE_WITHER_AMPLIFIER));
            }

            // ── Special move on-hit effects ──────────────────────────
            applyPendingSpecialMoveOnHit(living);

            // Particles + sound for every successful hit.
            serverLevel.method_65096(class_2398.field_11205,
                    target.method_23317(), target.method_23318() + target.method_17682() * 0.5,
                    target.method_23321(), 3, 0.2, 0.2, 0.2, 0.05);
            this.method_5783(class_3417.field_14840, 0.5f, 1.3f);
        }
        return hit;
    }

    // ================================================================
    // Ownership
    // ================================================================

    public boolean isBonded() { return ownerUuid != null; }

    @Nullable
    public UUID getOwnerUuid() { return ownerUuid; }

    public void setOwnerUuid(@Nullable UUID uuid) {
        // The fox is taken out of the old owner's list before the UUID changes, because the index
        // is keyed by owner. The order matters.
        unregisterFromIndex();
        this.ownerUuid = uuid;
        registerInIndex();
    }

    @Nullable
    public class_3222 getOwnerPlayer() {
        if (ownerUuid == null || this.method_73183().method_8503() == null) return null;
        return this.method_73183().method_8503().method_3760().method_14602(ownerUuid);
    }

    // ================================================================
    // Command mode
    // ================================================================

    public FoxCommandMode getCommandMode() { return commandMode; }

    public void setCommandMode(FoxCommandMode mode) {
        // Entering or leaving STAND toggles the vanilla fox flag.
        if (commandMode == FoxCommandMode.STAND && mode != FoxCommandMode.STAND) {
            // The vanilla sit-type flag is toggled only when crossing the STAND boundary, not when
            // switching between other modes.
            this.method_18294(false);
        } else if (mode == FoxCommandMode.STAND && commandMode != FoxCommandMode.STAND) {
            this.method_18294(true);
        }
        FoxCommandMode oldMode = this.commandMode;
        this.commandMode = mode;
        // Sound and particle cue when the mode actually changes.
        if (oldMode != mode && this.method_73183() instanceof class_3218 sl) {
            this.method_5783(class_3417.field_18056, 0.6f, 1.1f);
            sl.method_65096(class_2398.field_11211,
                    this.method_23317(), this.method_23318() + 0.4, this.method_23321(),
                    4, 0.3, 0.2, 0.3, 0.0);
        }
    }

    // ── Guard point

    @Nullable
    public class_2338 getGuardPoint() { return guardPoint; }

    public void setGuardPoint(@Nullable class_2338 pos) { this.guardPoint = pos; }

    public int getFoxLevel() { return foxLevel; }

    /** Set fox level directly. Clamped to 1..level cap. */
    public void setFoxLevel(int level) {
        // This clamps to the cap at the time of the call, so it must be evolved first to set
        // levels above 50.
        this.foxLevel = Math.max(1, Math.min(getLevelCap(), level));
    }

    /**
     * Level cap is 50 for normal foxes; raises to 100 once the fox evolves.
     */
    public int getLevelCap() {
        return evolved ? ObteVanConfig.EVOLVED_MAX_FOX_LEVEL : ObteVanConfig.MAX_FOX_LEVEL;
    }

    public int getFoxXp() { return foxXp; }

    public void addFoxXp(int xp) {
        // Apply boost multiplier.
        // Minimum of 1 XP is guaranteed so every hit always moves the bar.
        int effective = (int) Math.round(xp * xpMultiplier);
        this.foxXp += Math.max(1, effective);
        checkLevelUp();
    }

    /**
     * Several levels can be gained from one XP award. The loop stops at the level cap, and any XP
     * left over stays in foxXp.
     */
    private void checkLevelUp() {
        int cap = getLevelCap();
        int needed = xpToNextLevel();
        int startLevel = foxLevel;
        // When the fox is at the cap, XP keeps building up without being spent.
        while (foxXp >= needed && foxLevel < cap) {
            foxXp -= needed;
            foxLevel++;
            // Even levels up to 50 give an upgrade point, so levels 2..50 give 25 points. Even
            // levels from 52 to 100 give an evolution point, 25 in all.
            if (foxLevel <= ObteVanConfig.EVOLUTION_LEVEL) {
                if (foxLevel % ObteVanConfig.LEVELS_PER_UPGRADE_POINT == 0) upgradePoints++;
            } else {
                if (foxLevel % ObteVanConfig.LEVELS_PER_EVOLUTION_POINT == 0) evolutionPoints++;
            }
            needed = xpToNextLevel();
            ObteVanMod.LOGGER.info("[ObteVan] Entity {} leveled up to {}", method_5628(), foxLevel);

            if (this.method_73183() instanceof class_3218 sl) {
                sl.method_65096(class_2398.field_11211,
                        this.method_23317(), this.method_23318() + 0.5, this.method_23321(),
                        8, 0.5, 0.5, 0.5, 0.1);
                // Extra burst for evolved foxes
                if (evolved) {
                    sl.method_65096(class_2398.field_11207,
                            this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                            4, 0.3, 0.5, 0.3, 0.05);
                }
            }
            this.method_5783(class_3417.field_14709, 0.8f, 1.3f);
        }
        if (foxLevel > startLevel) recomputeDerivedStats();
    }

    /** XP required to reach the next level. */
    public int xpToNextLevel() { return 50 + (foxLevel * 30); }

    // ── Upgrade tree ──────────────────────────────────────────────────────────

    public int getUpgradePoints() { return upgradePoints; }

    public int getUpgradeLevel(FoxUpgradeType type) {
        return upgradeLevels.getOrDefault(type, 0);
    }

    /**
     * Spend one upgrade point on the given track.
     */
    public boolean spendUpgradePoint(FoxUpgradeType type) {
        // Nothing is spent when there are no points or the track is already at 5.
        if (upgradePoints <= 0) return false;
        int current = getUpgradeLevel(type);
        if (current >= ObteVanConfig.MAX_TRACK_LEVEL) return false;
        upgradeLevels.put(type, current + 1);
        upgradePoints--;
        recomputeDerivedStats();
        return true;
    }

    // ════════════════════════════════════════════════════════════════
    // recomputeDerivedStats — applies all upgrade and armor bonuses
    // ════════════════════════════════════════════════════════════════
    /**
     * Called by every system that changes something affecting armor, attack
     * damage, speed, follow range, scale or max HP (evolution, armor, sword, upgrades).
     */
    public void recomputeDerivedStats() {
        // The variant is forced on every recompute. modifyRawTrackedData applies the same level-10
        // threshold to the client copy.
        this.method_47844(this.foxLevel >= ObteVanConfig.TIER2_LEVEL
                ? class_4019.class_4039.field_17997   // level 10+ → snow variant
                : class_4019.class_4039.field_17996); // level 1-9 → red variant
        int instinctLevel = getUpgradeLevel(FoxUpgradeType.INSTINCT);
        double armorBonus    = getUpgradeLevel(FoxUpgradeType.ARMOR)  * 1.0
                + (armorTier != null ? armorTier.getArmorValue() : 0);
        double damageBonus   = getUpgradeLevel(FoxUpgradeType.BITE)  * 0.5;
        double speedBonus    = instinctLevel * 0.05;
        double swordBonus    = getSwordDamageBonus();

        // Each attribute base is set to an absolute value from its constant, not adjusted by a
        // delta, so calling this again never stacks bonuses.
        class_1324 armor = this.method_5996(class_5134.field_23724);
        if (armor != null) armor.method_6192(armorBonus);
        class_1324 attack = this.method_5996(class_5134.field_23721);
        // With BITE 2 and a sword bonus of 5, attack is 3.0 + 1.0 + 5.0 = 9.0.
        if (attack != null) attack.method_6192(3.0 + damageBonus + swordBonus);
        class_1324 speed = this.method_5996(class_5134.field_23719);
        if (speed != null) speed.method_6192(0.30 + speedBonus);
        class_1324 followRange = this.method_5996(class_5134.field_23717);
        // With INSTINCT 3, follow range is 32 + 12 = 44 and speed is 0.30 + 0.15 = 0.45.
        if (followRange != null) followRange.method_6192(ObteVanConfig.FOLLOW_RANGE_BASE
                + (instinctLevel * ObteVanConfig.FOLLOW_RANGE_PER_INSTINCT));

        // Normal size until evolved; evolved foxes grow from 1.5 to 2.0.
        // Absolute base values so re-applying this method never stacks the scale.
        class_1324 scaleAttr = this.method_5996(class_5134.field_47760);
        if (scaleAttr != null) {
            if (!this.evolved) {
                scaleAttr.method_6192(1.0); // normal fox size
            } else {
                // At level 75 progress is 0.5, so scale is 1.75. Level 100 or above caps at 2.0.
                double prog = Math.min(1.0, (foxLevel - 50) / 50.0);
                scaleAttr.method_6192(ObteVanConfig.EVOLVED_SCALE + (prog * 0.5)); // 1.5 => 2.0 linear growth
            }
        }
        class_1324 maxHp = this.method_5996(class_5134.field_23716);
        if (maxHp != null) {
            double newMaxHp = this.evolved ? 30.0 : 20.0;
            // Max HP changes only when the target differs, so current HP is clamped only on a real
            // change and not healed or cut on every call.
            if (maxHp.method_6201() != newMaxHp) {
                maxHp.method_6192(newMaxHp);
                // Clamp current HP to new max so we don't go over the ceiling
                this.method_6033(Math.min(this.method_6032(), (float) newMaxHp));
            }
        }

        // Visuals refresh only after the ARMOR upgrade has created them.
        if (visuals != null) visuals.markDirty();
    }

    // ================================================================
    // Safe teleport — used by owner-follow goal
    // ================================================================

    /**
     * Teleport the fox to a safe landing spot at or near (x, y, z).
     * Returns false if no safe spot is found.
     */
    public boolean safeTeleportTo(double x, double y, double z) {
        // The exact spot is tried first, then up to 20 random offsets within ±4 blocks on X and Z.
        class_2338 dest = findSafeLanding(x, y, z);
        if (dest == null) {
            for (int attempt = 0; attempt < 20; attempt++) {
                int offsetX = this.method_59922().method_39332(-4, 4);
                int offsetZ = this.method_59922().method_39332(-4, 4);
                dest = findSafeLanding(x + offsetX, y, z + offsetZ);
                if (dest != null) break;
            }
        }
        if (dest == null) {
            ObteVanMod.LOGGER.warn("[ObteVan] No safe teleport location near ({}, {}, {}) — aborting",
                    String.format("%.1f", x), String.format("%.1f", y), String.format("%.1f", z));
            return false;
        }
        if (this.method_73183() instanceof class_3218 sl) {
            sl.method_65096(class_2398.field_23190,
                    this.method_23317(), this.method_23318() + 0.4, this.method_23321(),
                    16, 0.3, 0.4, 0.3, 0.05);
            sl.method_8396(null, this.method_24515(),
                    class_3417.field_14879, this.method_5634(), 0.6f, 1.4f);
        }
        // The fox lands centred on the block. Fall distance is reset, the immunity window is
        // stamped and the current path is dropped, so it does not take fall damage or walk back.
        this.method_5859(dest.method_10263() + 0.5, dest.method_10264(), dest.method_10260() + 0.5);
        this.field_6017 = 0;
        teleportImmunityTick = this.field_6012;
        this.method_5942().method_6340();
        if (this.method_73183() instanceof class_3218 sl) {
            sl.method_65096(class_2398.field_23190,
                    this.method_23317(), this.method_23318() + 0.4, this.method_23321(),
                    12, 0.3, 0.4, 0.3, 0.03);
            sl.method_65096(class_2398.field_11207,
                    this.method_23317(), this.method_23318() + 0.5, this.method_23321(),
                    5, 0.2, 0.3, 0.2, 0.02);
        }
        return true;
    }

    /** Convenience overload: teleport to an entity's position. */
    public boolean safeTeleportToEntity(class_1297 entity) {
        return safeTeleportTo(entity.method_23317(), entity.method_23318(), entity.method_23321());
    }

    /**
     * Scan downward from y up to 128 blocks for a safe landing spot, then
     * upward up to 16 blocks as a fallback.
     */
    @Nullable
    private class_2338 findSafeLanding(double x, double y, double z) {
        int startY   = (int) Math.floor(y);
        int minHeight = this.method_73183().method_31607();
        int maxHeight = this.method_73183().method_31600();

        // Scan down first
        for (int dy = 0; dy <= 128 && startY - dy > minHeight; dy++) {
            class_2338 pos = class_2338.method_49637(x, startY - dy, z);
            if (isSafeLandingSpot(pos)) return pos;
        }

        // Scan up as fallback
        for (int dy = 1; dy <= 16 && startY + dy < maxHeight; dy++) {
            class_2338 pos = class_2338.method_49637(x, startY + dy, z);
            if (isSafeLandingSpot(pos)) return pos;
        }

        return null;
    }

    /**
     * Search square rings of growing radius around (x, z) for a safe landing spot no more than the
     * radius above or below y.
     */
    @Nullable
    private class_2338 findNearbySafeLanding(double x, double y, double z, int horizontalRadius) {
        for (int r = 0; r <= horizontalRadius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // For r > 0 only the outer edge of the square is scanned, so no inner cell is
                    // checked twice; r = 0 is just the centre.
                    if (r > 0 && Math.abs(dx) != r && Math.abs(dz) != r) continue;
                    class_2338 candidate = findSafeLanding(x + dx, y, z + dz);
                    if (candidate != null && Math.abs(candidate.method_10264() - y) <= horizontalRadius) return candidate;
                }
            }
        }
        return null;
    }

    private boolean isSafeLandingSpot(class_2338 feet) {
        class_1937 world = this.method_73183();
        class_2680 ground = world.method_8320(feet.method_10074());
        class_2680 feetState = world.method_8320(feet);
        class_2680 headState = world.method_8320(feet.method_10084());
        // Needs solid ground, open feet and open head, and no fluid at the feet, since a two-block
        // open gap alone could still be flooded.
        if (!ground.method_51366()) return false;
        if (feetState.method_51366()) return false;
        if (headState.method_51366()) return false;
        // Reject any fluid at the feet
        if (!feetState.method_26227().method_15769()) return false;
        if (isHazardous(ground) || isHazardous(feetState)) return false;

        // Reject if the fox's bounding box would collide with anything at the
        // destination.
        double targetX = feet.method_10263() + 0.5;
        double targetY = feet.method_10264();
        double targetZ = feet.method_10260() + 0.5;
        // The current bounding box is shifted to the target, so larger evolved foxes are tested
        // with their real size.
        class_238 movedBox = this.method_5829().method_989(
                targetX - this.method_23317(),
                targetY - this.method_23318(),
                targetZ - this.method_23321());
        if (!world.method_8587(this, movedBox)) return false;

        return true;
    }

    /**
     * If the fox's bounding box collides with blocks, move it to the nearest
     * safe spot within 4 blocks. Rate-limited by UNSTUCK_COOLDOWN_TICKS.
     */
    private void tryResolveWallStuck() {
        if (this.method_73183().method_8608()) return;  // client safety
        // The timestamp is taken only when the fox really is stuck, so a free fox is re-checked
        // every time, but rescue searches run at most once per 10 ticks.
        if (this.field_6012 - lastUnstuckAttemptTick < UNSTUCK_COOLDOWN_TICKS) return;

        // The box is shrunk a little so merely touching a wall face does not count as being stuck.
        class_238 currentBox = this.method_5829().method_1011(0.0001);
        if (this.method_73183().method_8587(this, currentBox)) return;   // already free

        lastUnstuckAttemptTick = this.field_6012;

        class_2338 dest = findNearbySafeLanding(
                this.method_23317(), this.method_23318(), this.method_23321(), 4);
        if (dest == null) return;
        this.method_5859(dest.method_10263() + 0.5, dest.method_10264(), dest.method_10260() + 0.5);
        this.method_18799(class_243.field_1353);
        this.field_6017 = 0;
        teleportImmunityTick = this.field_6012;

        this.method_5942().method_6340();
    }

    /** Returns true for blocks the fox should not land on or in. */
    private static boolean isHazardous(class_2680 state) {
        return state.method_27852(class_2246.field_10164)
                || state.method_27852(class_2246.field_10036)
                || state.method_27852(class_2246.field_22089)
                || state.method_27852(class_2246.field_10029)
                || state.method_27852(class_2246.field_10092)
                || state.method_27852(class_2246.field_16999)
                || state.method_27852(class_2246.field_10606)
                || state.method_27852(class_2246.field_27879);
    }

    // ================================================================
    // Suppress fall damage for a short window after a teleport
    // ================================================================

    @Override
    public boolean method_5747(double fallDistance, float multiplier, class_1282 source) {
        // Any fall within 100 ticks of a teleport or rescue is cancelled fully, whatever its
        // height.
        if (this.field_6012 - teleportImmunityTick < TELEPORT_IMMUNITY_TICKS) {
            this.field_6017 = 0;
            return false;   // no damage applied
        }
        return super.method_5747(fallDistance, multiplier, source);
    }

    // ================================================================
    // Sword system
    // ================================================================

    /**
     * Validate whether an item is a valid fox sword by checking the vanilla
     * swords item tag.
     */
    public static boolean isSword(class_1799 stack) {
        if (stack.method_7960()) return false;
        // Only items tagged as swords count, for equipping and for picking up.
        return stack.method_31573(class_3489.field_42611);
    }

    /** Returns the attack damage bonus from the currently held sword. */
    public double getSwordDamageBonus() {
        class_1799 held = this.method_6118(class_1304.field_6173);
        if (held.method_7960()) return 0.0;
        class_9285 mods = held.method_58695(
                class_9334.field_49636, class_9285.field_49326);
        // The bonus comes from the sword's main-hand attack modifiers; an item without them adds
        // 0.
        return mods.method_57481(class_5134.field_23721, 0.0, class_1304.field_6173);
    }

    /** Returns the fox's currently held sword, or empty. */
    public class_1799 getHeldSword() {
        return this.method_6118(class_1304.field_6173);
    }

    /** Equips a sword directly. */
    public void setHeldSword(class_1799 sword) {
        this.method_5673(class_1304.field_6173, sword);
        recomputeDerivedStats();
    }

    // ================================================================
    // Rally
    // ================================================================

    /**
     * Order this fox to walk to the given cursor-derived point in any command
     * mode. A free gesture layered on top of the command mode, not a new mode.
     */
    public void rallyTo(class_2338 pos) {
        rallyPoint = pos;
        rallyIssuedTick = this.field_6012;
        this.method_5942().method_6337(
                pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 1.4);
    }

    /** True while a cursor-rally destination is set and has not expired. */
    public boolean isRallying() {
        // A rally also stops after 200 ticks even if the point is never reached, but rallyPoint
        // itself is only cleared on arrival or by clearRally.
        return rallyPoint != null && (this.field_6012 - rallyIssuedTick) < RALLY_TIMEOUT_TICKS;
    }

    /** The current rally destination, or null if not rallying / timed out. */
    @Nullable
    public class_2338 getRallyPoint() { return isRallying() ? rallyPoint : null; }

    /** Clears any active rally order. */
    public void clearRally() { rallyPoint = null; }

    // ================================================================
    // Progression visual tiers
    // ================================================================

    /**
     * Visual tier used by {@link ObteVanVisuals}: 1 base, 2 from level 10,
     * 3 from level 20, 4 when evolved.
     */
    public int getVisualTier() {
        if (evolved) return 4;
        if (foxLevel >= ObteVanConfig.TIER3_LEVEL) return 3;
        if (foxLevel >= ObteVanConfig.TIER2_LEVEL) return 2;
        return 1;
    }

    // ================================================================
    // Evolution and special moves
    // ================================================================

    public boolean isEvolved() { return evolved; }

    public int getEvolutionPoints() { return evolutionPoints; }

    public int getActiveSpecialMoveIndex() { return activeSpecialMoveIndex; }

    public int getSpecialMoveCooldown() { return specialMoveCooldown; }

    /** Advances the active special move to the next one in the cycle. */
    public void cycleSpecialMove() {
        // The index wraps at the number of special moves and always stays in range.
        activeSpecialMoveIndex = (activeSpecialMoveIndex + 1) % SPECIAL_MOVES.length;
    }

    /** Returns the special move at the current cycle index. */
    public FoxSpecialMove getActiveSpecialMove() {
        // The modulo keeps this safe even if a loaded or restored index is out of range.
        return SPECIAL_MOVES[activeSpecialMoveIndex % SPECIAL_MOVES.length];
    }

    public int getSpecialMoveLevel(FoxSpecialMove move) {
        return specialMoveLevels.getOrDefault(move, 0);
    }

    /**
     * Spend one evolution point to level up the given special move (0-5).
     * Each move has its own independent level — max 5 per move.
     */
    public boolean spendEvolutionPoint(FoxSpecialMove move) {
        // Points can only be spent once evolved. Each move levels on its own up to 5.
        if (!evolved || evolutionPoints <= 0) return false;
        int current = getSpecialMoveLevel(move);
        if (current >= ObteVanConfig.MAX_SPECIAL_MOVE_LEVEL) return false;
        specialMoveLevels.put(move, current + 1);
        evolutionPoints--;
        return true;
    }

    private void tickSpecialMoves() {
        if (!evolved) return;

        // An armed on-hit move expires if no hit lands within 100 ticks.
        if (pendingOnHitMove != null
                && (this.field_6012 - pendingOnHitMoveTick) > ObteVanConfig.PENDING_ONHIT_TIMEOUT_TICKS) {
            pendingOnHitMove = null;
        }

        // Decrement cooldown
        if (specialMoveCooldown > 0) {
            specialMoveCooldown--;
            // Nothing happens in a tick spent counting down the cooldown. A move fires only on the
            // first tick with cooldown at 0.
            return;
        }

        // Leaving combat disarms any pending on-hit move.
        if (!combatController.isInCombat()) {
            pendingOnHitMove = null;
            return;
        }

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805()) return;

        FoxThreatProfile profile = FoxThreatProfile.classify(target);
        FoxSpecialMove move = selectSmartMove(profile);
        int moveLevel = getSpecialMoveLevel(move);

        executeSpecialMove(move, moveLevel, target);

        // The cooldown is read for the selected move and its level. After that the cycle moves on,
        // so the next cast starts with a different move.
        specialMoveCooldown = move.getCooldownTicks(moveLevel);

        cycleSpecialMove();
    }

    /**
     * Selects the best special move for the given threat profile.
     */
    private FoxSpecialMove selectSmartMove(FoxThreatProfile profile) {
        // This makes at most one full pass through the cycle, advancing the shared index past
        // unsuitable moves. If none fits, it returns the move it ended on.
        int attempts = SPECIAL_MOVES.length;
        for (int i = 0; i < attempts; i++) {
            FoxSpecialMove candidate = getActiveSpecialMove();
            if (isMoveAppropriate(candidate, profile)) {
                return candidate;
            }
            cycleSpecialMove();
        }
        return getActiveSpecialMove();
    }

    private boolean isMoveAppropriate(FoxSpecialMove move, FoxThreatProfile profile) {
        return switch (profile) {
            case FLEE   -> move != FoxSpecialMove.FLAME_POUNCE
                    && move != FoxSpecialMove.VENOM_BITE;
            case KITE   -> move != FoxSpecialMove.FLAME_POUNCE;
            default     -> true;
        };
    }

    private void executeSpecialMove(FoxSpecialMove move, int level, class_1309 target) {
        if (!(this.method_73183() instanceof class_3218 sl)) return;

        switch (move) {
            case FLAME_POUNCE -> {
                // Arms fire for the next hit
                if (pendingOnHitMove == null) {
                    pendingOnHitMove = FoxSpecialMove.FLAME_POUNCE;
                    pendingOnHitMoveTick = this.field_6012;
                }
                sl.method_65096(class_2398.field_11240,
                        this.method_23317(), this.method_23318() + 0.5, this.method_23321(),
                        6 + level * 2, 0.3, 0.3, 0.3, 0.05);
                this.method_5783(class_3417.field_14970, 0.5f, 1.5f);
                announceMove("Flame Pounce", class_124.field_1065);
            }
            case SHADOW_DASH -> {
                // Speed + Invisibility burst
                int speedDur = 20 + level * 10;
                int invisDur = 40 + level * 8;
                this.method_6092(new class_1293(class_1294.field_5904, speedDur, 0, false, false));
                this.method_6092(new class_1293(class_1294.field_5905, invisDur, 0, false, false));
                sl.method_65096(class_2398.field_11237,
                        this.method_23317(), this.method_23318() + 0.3, this.method_23321(),
                        12 + level * 2, 0.4, 0.3, 0.4, 0.04);
                sl.method_65096(class_2398.field_11214,
                        this.method_23317(), this.method_23318() + 0.5, this.method_23321(),
                        20 + level * 4, 0.3, 0.4, 0.3, 0.1);
                this.method_5783(class_3417.field_14879, 0.6f, 1.6f);
                this.method_5783(class_3417.field_14869, 0.4f, 1.8f);
                announceMove("Shadow Dash", class_124.field_1062);
            }
            case FERAL_ROAR -> {
                // AoE Slowness + Weakness
                int radius = Math.min(4 + level, 7);
                int duration = 30 + level * 10;
                int slowAmp = level >= 3 ? 1 : 0;
                class_238 aabb = this.method_5829().method_1014(radius);
                for (class_1309 e : sl.method_8390(class_1309.class, aabb,
                        e -> e != this && e.method_5805() && isValidCombatTarget(e))) {
                    e.method_6092(new class_1293(class_1294.field_5909, duration, slowAmp, false, true));
                    e.method_6092(new class_1293(class_1294.field_5911, duration, 0, false, true));
                }
                sl.method_65096(class_2398.field_38908,
                        this.method_23317(), this.method_23318() + 0.5, this.method_23321(),
                        3, 0.5, 0.3, 0.5, 0.0);
                this.method_5783(class_3417.field_14733, 0.6f, 1.4f);
                announceMove("Feral Roar", class_124.field_1079);
            }
            case SOUL_SHIELD -> {
                // Absorption, plus Resistance from level 3
                int duration = 30 + level * 15;
                int absAmp = level >= 4 ? 1 : 0;
                this.method_6092(new class_1293(class_1294.field_5898, duration, absAmp, false, true));
                if (level >= 3) {
                    this.method_6092(new class_1293(class_1294.field_5907, duration, 0, false, true));
                }
                sl.method_65096(class_2398.field_22246,
                        this.method_23317(), this.method_23318() + 0.6, this.method_23321(),
                        8 + level * 2, 0.4, 0.5, 0.4, 0.02);
                this.method_5783(class_3417.field_14931, 0.4f, 1.6f);
            }
            case VENOM_BITE -> {
                // Arms poison for the next hit
                if (pendingOnHitMove == null) {
                    pendingOnHitMove = FoxSpecialMove.VENOM_BITE;
                    pendingOnHitMoveTick = this.field_6012;
                }
                sl.method_65096(class_2398.field_11246,
                        this.method_23317(), this.method_23318() + 0.3, this.method_23321(),
                        6 + level * 2, 0.3, 0.2, 0.3, 0.05);
                this.method_5783(class_3417.field_15170, 0.5f, 1.6f);
                announceMove("Venom Bite", class_124.field_1077);
            }
            case SPIRIT_BOLT -> {
                // Ranged projectile attack — works against distant targets
                double dx = target.method_23317() - this.method_23317();
                double dy = (target.method_23320() - 0.2) - this.method_23320();
                double dz = target.method_23321() - this.method_23321();
                double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // Returning here skips the particles and announcement, but the cooldown and cycle
                // advance in tickSpecialMoves still apply.
                if (dist < 0.5) return; // too close for bolt

                // Normalize direction
                dx /= dist;
                dy /= dist;
                dz /= dist;

                // Levels 0–1 fire 1 bolt, 2–3 fire 2, and 4–5 fire 3. Random spread is added only
                // when more than one bolt fires.
                int bolts = 1 + (level >= 2 ? 1 : 0) + (level >= 4 ? 1 : 0);
                for (int i = 0; i < bolts; i++) {
                    double spreadX = dx + (bolts > 1 ? this.field_5974.method_43059() * 0.08 : 0);
                    double spreadY = dy + (bolts > 1 ? this.field_5974.method_43059() * 0.04 : 0);
                    double spreadZ = dz + (bolts > 1 ? this.field_5974.method_43059() * 0.08 : 0);

                    class_243 direction = new class_243(spreadX, spreadY, spreadZ);
                    class_1677 fireball = new class_1677(sl, this, direction);
                    fireball.method_5814(
                            this.method_23317() + dx * 0.5,
                            this.method_23320(),
                            this.method_23321() + dz * 0.5);
                    sl.method_8649(fireball);
                }

                sl.method_65096(class_2398.field_22246,
                        this.method_23317(), this.method_23320(), this.method_23321(),
                        8 + level * 3, 0.3, 0.2, 0.3, 0.06);
                this.method_5783(class_3417.field_14970, 0.6f, 1.4f);
                announceMove("Spirit Bolt", class_124.field_1061);
            }
        }
    }

    /** Notifies the owner player of the move cast. */
    private void announceMove(String moveName, class_124 color) {
        class_3222 owner = getOwnerPlayer();
        if (owner != null) {
            String foxName = this.method_16914() ? this.method_5797().getString() : "Fox";
            owner.method_43502(class_2561.method_43470("✦ ").method_27692(class_124.field_1076)
                    .method_10852(class_2561.method_43470(foxName + ": ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(moveName + "!")
                            .method_27695(color, class_124.field_1067)), true);
        }
    }

    /** Apply any pending on-hit special move effect to the target. */
    private void applyPendingSpecialMoveOnHit(class_1309 target) {
        if (pendingOnHitMove == null) return;

        FoxSpecialMove move = pendingOnHitMove;
        // The move is cleared before its effect is applied, so each armed move triggers on exactly
        // one hit.
        pendingOnHitMove = null; // consume it

        int level = getSpecialMoveLevel(move);

        if (this.method_73183() instanceof class_3218 sl) {
            switch (move) {
                case FLAME_POUNCE -> {
                    // Ignite the target
                    int fireSec = 1 + level;
                    target.method_5639(fireSec);
                    sl.method_65096(class_2398.field_11240,
                            target.method_23317(), target.method_23318() + 0.5, target.method_23321(),
                            8 + level * 2, 0.3, 0.3, 0.3, 0.05);
                }
                case VENOM_BITE -> {
                    // Apply Poison, plus Wither from level 2
                    int duration = 30 + level * 10;
                    int poisonAmp = level >= 4 ? 1 : 0;
                    target.method_6092(new class_1293(class_1294.field_5899, duration, poisonAmp, false, true));
                    if (level >= 2) {
                        // Wither lasts half as long as the poison: at level 3 that is 60 ticks of
                        // poison and 30 of wither.
                        target.method_6092(new class_1293(class_1294.field_5920, duration / 2, 0, false, true));
                    }
                    sl.method_65096(class_2398.field_11246,
                            target.method_23317(), target.method_23318() + 0.5, target.method_23321(),
                            6 + level * 2, 0.3, 0.3, 0.3, 0.02);
                }
                default -> { /* other moves have no on-hit effect */ }
            }
        }
    }

    // ================================================================
    // XP sources — kills, hits and protection
    // ================================================================

    public FoxCombatController getCombatController() {
        return combatController;
    }

    public void awardKillXp(class_1309 killed) {
        if (!isXpEligibleTarget(killed)) return;
        // A target with 20 max HP gives 10 + 10 = 20 XP, or 10 if the same type was killed within
        // the window.
        double baseXp = ObteVanConfig.XP_PER_KILL_BASE
                + (killed.method_6063() * ObteVanConfig.XP_PER_KILL_HEALTH_MULT);
        class_1299<?> killedType = killed.method_5864();
        double penaltyMult = 1.0;

        // Expired entries are removed first, so one older than 1200 ticks never triggers the
        // repeat penalty.
        recentKillTypes.entrySet().removeIf(
                e -> (this.field_6012 - e.getValue()) >= REPEAT_KILL_PENALTY_WINDOW);

        // The map holds at most 32 types. At the limit, the oldest kill is dropped before the new
        // one goes in.
        if (recentKillTypes.size() >= 32) {
            Optional<Map.Entry<class_1299<?>, Integer>> oldest = recentKillTypes.entrySet()
                    .stream().min(Comparator.comparingInt(Map.Entry::getValue));
            oldest.ifPresent(e -> recentKillTypes.remove(e.getKey()));
        }

        Integer lastKillTick = recentKillTypes.get(killedType);
        if (lastKillTick != null) {
            penaltyMult = ObteVanConfig.ANTI_CHEESE_DIMINISH_FACTOR;
        }
        // Every kill updates the type's timestamp, so repeated kills keep the window open from the
        // latest kill.
        recentKillTypes.put(killedType, this.field_6012);
        int xp = Math.max(1, (int) (baseXp * penaltyMult));
        addFoxXp(xp);
        ObteVanMod.LOGGER.debug("[ObteVan] Entity {} earned {} kill XP (target: {})",
                method_5628(), xp, killedType);
    }

    private void awardHitXp(class_1309 target) {
        if (!isXpEligibleTarget(target)) return;
        addFoxXp(ObteVanConfig.XP_PER_HIT);
    }

    /**
     * Award XP for a successful defensive action. Limited to once per 10 seconds.
     */
    public void awardProtectXp() {
        if (this.field_6012 - lastProtectXpTick < PROTECT_XP_COOLDOWN_TICKS) return;
        lastProtectXpTick = this.field_6012;
        addFoxXp(ObteVanConfig.XP_PER_PROTECT_TRIGGER);
        ObteVanMod.LOGGER.debug("[ObteVan] Entity {} earned {} protect XP",
                method_5628(), ObteVanConfig.XP_PER_PROTECT_TRIGGER);
    }

    @Override
    protected void method_16078(class_3218 level) {
        super.method_16078(level);
        // Saddle and armor items are dropped, and their flags cleared, so the same items cannot
        // also be returned later.
        if (saddled) {
            this.method_5706(level, class_1802.field_8175);
            saddled = false;
        }
        // Drop equipped armor tier item
        if (armorTier != null) {
            this.method_5706(level, armorTier.getArmorItem());
            armorTier = null;
        }
    }

    @Override
    public void method_6078(class_1282 cause) {
        // A grave is made only for a bonded fox with a custom name, on the server.
        if (method_16914() && isBonded() && ownerUuid != null
                && this.method_73183() instanceof class_3218 sl) {

            class_2338 cemeteryPos = PetCemeteryBlock.findCemetery(ownerUuid);

            if (cemeteryPos != null) {
                class_2338 gravePos = findGravePos(sl, cemeteryPos);
                if (gravePos != null) {
                    sl.method_8652(gravePos, ModBlocks.FOX_GRAVE.method_9564(), 3);
                    if (sl.method_8321(gravePos) instanceof FoxGraveBlockEntity grave) {
                        grave.populateFromFox(this);
                    }
                    class_3222 owner = getOwnerPlayer();
                    if (owner != null) {
                        owner.method_64398(class_2561.method_43470(
                                "⚰ " + method_5797().getString() + " has fallen… A grave has appeared at your cemetery.")
                                .method_27692(class_124.field_1064));
                        owner.method_64398(class_2561.method_43470(
                                "Feed the grave 6 bones to begin resurrection. Extra bones remove 1 minute each.")
                                .method_27692(class_124.field_1080));
                    }
                }
            } else {
                class_3222 owner = getOwnerPlayer();
                if (owner != null) {
                    owner.method_64398(class_2561.method_43470(
                                "☠ " + method_5797().getString() +
                                        " has fallen! Place a Pet Cemetery to enable resurrection.")
                            .method_27692(class_124.field_1061));
                }
            }
        }
        super.method_6078(cause);
    }

    @Nullable
    private class_2338 findGravePos(class_3218 world, class_2338 cemetery) {
        class_2338 above = cemetery.method_10084();
        // A grave spot is looked for directly above the cemetery first, then in the ring around
        // it, then one layer higher across the 3x3 area. It only uses replaceable blocks.
        if (world.method_8320(above).method_45474()) return above;
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                class_2338 candidate = cemetery.method_10069(dx, 1, dz);
                if (world.method_8320(candidate).method_45474()) return candidate;
            }
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                class_2338 candidate = cemetery.method_10069(dx, 2, dz);
                if (world.method_8320(candidate).method_45474()) return candidate;
            }
        return null;
    }

    /**
     * Restore all state from a resurrected grave block entity.
     */
    public void restoreFromGrave(FoxGraveBlockEntity grave) {
        if (grave.getStoredOwnerUuid() != null)
            setOwnerUuid(grave.getStoredOwnerUuid());
        if (!grave.getStoredFoxName().isEmpty())
            this.method_5665(class_2561.method_43470(grave.getStoredFoxName()));
        setCommandMode(grave.getStoredCommandMode());
        // Saddle and cooldown are reset instead of restored. The saddle item was already dropped
        // at death.
        this.evolved          = grave.getStoredEvolved();
        this.foxLevel         = Math.max(1, grave.getStoredFoxLevel());
        this.foxXp            = Math.max(0, grave.getStoredFoxXp());
        this.upgradePoints    = Math.max(0, grave.getStoredUpgradePoints());
        this.guardPoint       = grave.getStoredGuardPoint();
        this.saddled          = false;
        this.evolutionPoints  = Math.max(0, grave.getStoredEvolutionPoints());
        // The index is not range-checked here, but getActiveSpecialMove uses a modulo before
        // indexing.
        this.activeSpecialMoveIndex = grave.getStoredActiveSpecialMoveIndex();
        this.specialMoveCooldown = 0;
        for (FoxUpgradeType t : FoxUpgradeType.values())
            upgradeLevels.put(t, Math.max(0, grave.getStoredUpgradeLevel(t)));
        for (FoxSpecialMove m : FoxSpecialMove.values())
            specialMoveLevels.put(m, Math.max(0, grave.getStoredSpecialMoveLevel(m)));
        recomputeDerivedStats();
    }

    /**
     * Only non-player monsters give XP.
     */
    private boolean isXpEligibleTarget(class_1309 target) {
        // Only entities in the monster category give XP, and players never do.
        if (target instanceof class_1657) return false;          // players never give XP
        class_1311 cat = target.method_5864().method_5891();
        return cat == class_1311.field_6302;
    }

    // ================================================================
    // Auto-heal recovery system
    // ================================================================

    /** Out-of-combat regeneration; faster and stronger with higher Recovery level. */
    private void tickRecoveryRegen() {
        int recoveryLevel = getUpgradeLevel(FoxUpgradeType.RECOVERY);
        if (recoveryLevel <= 0) return;
        // Any tick still in combat resets the counter, so regen restarts its full interval after
        // combat ends.
        if (!combatController.isOutOfCombat()) {
            regenTickCounter = 0;
            return;
        }
        if (this.method_6032() >= this.method_6063()) return;
        // Recovery 1 heals 1 HP every 72 ticks, and recovery 5 heals 5 HP every 40 ticks; the
        // interval never drops below 40.
        int effectiveInterval = Math.max(40, ObteVanConfig.RECOVERY_INTERVAL_TICKS - (recoveryLevel * 8));
        regenTickCounter++;
        if (regenTickCounter >= effectiveInterval) {
            regenTickCounter = 0;
            float healAmount = 1.0f * recoveryLevel;
            this.method_6025(healAmount);
            ObteVanMod.LOGGER.debug("[ObteVan] Entity {} regenerated {} HP",
                    method_5628(), healAmount);
        }
    }

    // ================================================================
    // Combat target validation
    // ================================================================

    /**
     * Checks if a target entity is valid for the fox to engage in combat.
     * Never the owner, other players only with PvP assist enabled, never a
     * bonded ObteVan or an allied entity.
     */
    public boolean isValidCombatTarget(@Nullable class_1309 target) {
        if (target == null)           return false;
        if (!target.method_5805())  return false;

        // The owner is never a target. Other players are targets only when PvP assist is enabled
        // in the config.
        if (target instanceof class_1657 player) {
            if (player.method_5667().equals(ownerUuid)) return false;
            if (!ObteVanConfig.PVP_ASSIST_ENABLED) return false;
        }

        // Bonded BattleFoxes are never targets, whoever owns them.
        if (target instanceof ObteVan other && other.isBonded()) return false;
        if (FoxThreatProfile.classify(target) == FoxThreatProfile.ALLIED) return false;

        return true;
    }

    // ================================================================
    // NBT persistence
    // ================================================================

    @Override
    public void method_5652(class_11372 output) {
        super.method_5652(output);
        if (ownerUuid != null) output.method_71469("OwnerUUID", ownerUuid.toString());
        output.method_71469("CommandMode", commandMode.name());
        output.method_71465("FoxLevel", foxLevel);
        output.method_71465("FoxXp",     foxXp);
        output.method_71465("UpgradePoints", upgradePoints);
        if (guardPoint != null) {
            output.method_71465("GuardX", guardPoint.method_10263());
            output.method_71465("GuardY", guardPoint.method_10264());
            output.method_71465("GuardZ", guardPoint.method_10260());
        }
        // Only levels above zero are written. On load, a missing key reads as 0.
        for (Map.Entry<FoxUpgradeType, Integer> e : upgradeLevels.entrySet())
            if (e.getValue() > 0) output.method_71465("Upgrade_" + e.getKey().name(), e.getValue());
        combatController.save(output);
        // This is saved as a relative age, floored at 0, for the same reason as the recent kills
        // below.
        output.method_71465("LastProtectXpTickAgo",
        Math.max(0, this.field_6012 - lastProtectXpTick));
        output.method_71472("Evolved", evolved);
        output.method_71472("Saddled", saddled);
        if (armorTier != null) output.method_71469("FoxArmorTier", armorTier.name());
        if (xpBoostTicksRemaining > 0) output.method_71465("XpBoostTicksLeft", xpBoostTicksRemaining);
        output.method_71465("EvolutionPoints", evolutionPoints);
        output.method_71465("ActiveSpecialMove", activeSpecialMoveIndex);
        output.method_71465("SpecialMoveCooldown", specialMoveCooldown);
        for (Map.Entry<FoxSpecialMove, Integer> e : specialMoveLevels.entrySet())
            if (e.getValue() > 0) output.method_71465("SpecialMove_" + e.getKey().name(), e.getValue());
        // Recent kills are stored as "type=ticksAgo" pairs so the penalty
        // window stays correct across reloads.
        if (!recentKillTypes.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<class_1299<?>, Integer> e : recentKillTypes.entrySet()) {
                if (!sb.isEmpty()) sb.append(",");
                class_2960 key = class_7923.field_41177.method_10221(e.getKey());
                int ticksAgo = Math.max(0, this.field_6012 - e.getValue());
                sb.append(key.toString()).append("=").append(ticksAgo);
            }
            output.method_71469("RecentKillTypes", sb.toString());
        }
    }

    /**
     * Loading clamps upgrade and special-move levels to at most 5 but not at least 0, and foxLevel
     * is read as stored, without the clamp that setFoxLevel applies.
     */
    @Override
    public void method_5749(class_11368 input) {
        super.method_5749(input);
        // A fox that is loaded again leaves its current owner's list first, so it is listed once.
        unregisterFromIndex();
        // ── Ownership (silent on parse failure) ────────
        String uuidStr = input.method_71428("OwnerUUID", "");
        if (!uuidStr.isEmpty()) {
            // A malformed UUID leaves the fox unbonded and does not abort the load.
            try { ownerUuid = UUID.fromString(uuidStr); } catch (IllegalArgumentException e) { ownerUuid = null; }
        }
        String modeStr = input.method_71428("CommandMode", FoxCommandMode.PASSIVE.name());
        try {
            commandMode = FoxCommandMode.valueOf(modeStr);
        } catch (IllegalArgumentException e) {
            // Names that are not current enum constants go through the legacy mapping, and unknown
            // names fall back to PASSIVE.
            FoxCommandMode mapped = FoxCommandMode.fromLegacyName(modeStr);
            commandMode = mapped != null ? mapped : FoxCommandMode.PASSIVE;
        }
        this.foxLevel = input.method_71424("FoxLevel",  1);
        this.foxXp = input.method_71424("FoxXp", 0);
        this.upgradePoints = input.method_71424("UpgradePoints",0);
        // Integer.MIN_VALUE marks an absent coordinate, so a guard point is restored only when all
        // three axes were saved.
        int gx = input.method_71424("GuardX", Integer.MIN_VALUE);
        int gy = input.method_71424("GuardY", Integer.MIN_VALUE);
        int gz = input.method_71424("GuardZ", Integer.MIN_VALUE);
        if (gx != Integer.MIN_VALUE && gy != Integer.MIN_VALUE && gz != Integer.MIN_VALUE)
            guardPoint = new class_2338(gx, gy, gz);
        upgradeLevels.clear();
        for (FoxUpgradeType t : FoxUpgradeType.values()) {
            int lvl = input.method_71424("Upgrade_" + t.name(), 0);
            upgradeLevels.put(t, Math.min(lvl, ObteVanConfig.MAX_TRACK_LEVEL));
        }
        combatController.load(input);
        // A missing LastProtectXpTickAgo defaults to 1000 ticks ago, five times the cooldown, so a
        // fox with no saved value can earn PROTECT XP right away.
        int protectTickAgo = input.method_71424("LastProtectXpTickAgo", PROTECT_XP_COOLDOWN_TICKS * 5);
        // Ticks are saved as "ticks ago" and rebuilt against the current age, because the age
        // counter may not match the one in use when the fox was saved.
        lastProtectXpTick = this.field_6012 - protectTickAgo;
        evolved = input.method_71433("Evolved", false);
        saddled = input.method_71433("Saddled", false);
        // ── Fox armor tiers ───────────────────
        String armorStr = input.method_71428("FoxArmorTier", "");
        armorTier = armorStr.isEmpty() ? null : FoxArmorTier.fromName(armorStr);
        xpBoostTicksRemaining = input.method_71424("XpBoostTicksLeft", 0);
        // Only the remaining boost ticks are saved, not the multiplier, so any live boost is
        // restored as 2.0; a boost granted with another multiplier would come back as 2.0.
        xpMultiplier = xpBoostTicksRemaining > 0 ? TrainingTreatItem.BOOST_MULTIPLIER : 1.0;
        evolutionPoints = input.method_71424("EvolutionPoints", 0);
        activeSpecialMoveIndex = input.method_71424("ActiveSpecialMove", 0);
        specialMoveCooldown = input.method_71424("SpecialMoveCooldown", 0);
        specialMoveLevels.clear();
        for (FoxSpecialMove m : FoxSpecialMove.values()) {
            int lvl = input.method_71424("SpecialMove_" + m.name(), 0);
            specialMoveLevels.put(m, Math.min(lvl, ObteVanConfig.MAX_SPECIAL_MOVE_LEVEL));
        }
        // Recent kills: "ticks ago" values are converted back to absolute ticks.
        recentKillTypes.clear();
        String killTypesStr = input.method_71428("RecentKillTypes", "");
        if (!killTypesStr.isEmpty()) {
            // Each entry is "type=ticksAgo". Pairs with no '=', an unknown entity type or a number
            // that won't parse are skipped one by one, and the rest still load.
            for (String pair : killTypesStr.split(",")) {
                String[] parts = pair.split("=", 2);
                if (parts.length != 2) continue;
                class_2960 id = class_2960.method_12829(parts[0]);
                if (id != null) {
                    class_7923.field_41177.method_17966(id).ifPresent(type -> {
                        try {
                            int ticksAgo = Integer.parseInt(parts[1]);
                            // A stored value of 300 ticks ago at age 50 becomes -250. That is
                            // fine, because only differences against the age are ever compared.
                            recentKillTypes.put(type, this.field_6012 - ticksAgo);
                        } catch (NumberFormatException ignored) {}
                    });
                }
            }
        }
        // Derived stats run after every field is loaded, because they depend on level, evolution,
        // armor tier, upgrades and the held sword together.
        recomputeDerivedStats();
        // Index registration comes last so the owner UUID is already set; a fox loaded without an
        // owner is never indexed.
        registerInIndex();
    }

    @Nullable
    public class_1296 method_5613(class_3218 world, class_1296 mate) {
        // Breeding uses the vanilla fox offspring logic from super.
        return super.method_18260(world, mate);
    }
}
