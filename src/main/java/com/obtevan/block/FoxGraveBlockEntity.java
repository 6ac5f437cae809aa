/*
 * Keeps a copy of a dead fox's progress in a grave block and brings the fox back after a
 * bone-offering ritual. populateFromFox fills the snapshot. acceptBone counts bones until
 * BONES_REQUIRED is reached, then sets respawnGameTime to a target game time, and later bones pull
 * that target earlier. serverTick watches the clock and, once the target is reached,
 * finishResurrection spawns a new fox built from this grave's getters and removes the grave block.
 * method_11007 and method_11014 save and load the snapshot, bone count and target time under the
 * same key names.
 */
package com.obtevan.block;

import com.obtevan.ObteVanConfig;
import com.obtevan.entity.ObteVan;
import com.obtevan.entity.FoxCommandMode;
import com.obtevan.entity.FoxSpecialMove;
import com.obtevan.entity.FoxUpgradeType;
import com.obtevan.entity.ModEntities;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;

import org.jetbrains.annotations.Nullable;

/**
 * Stores a snapshot of a dead fox and drives the respawn ritual.
 *
 * - Right-clicking with a bone calls {@link #acceptBone(class_3222)}.
 * - After {@link #BONES_REQUIRED} bones the timer starts automatically.
 * - Each extra bone after 6 shaves {@link #BONUS_BONE_TICKS} (60 s = 1200 ticks) off the timer.
 * - When the timer expires {@link #spawnFox(class_3218, class_2338)} summons the fox.
 */
public class FoxGraveBlockEntity extends class_2586 {

    /** Minimum bones required before the ritual begins. */
    private static final int  BONES_REQUIRED    = ObteVanConfig.GRAVE_BONES_REQUIRED;
    /** Base respawn wait: 6 minutes = 7 200 ticks (at 20 TPS). */
    private static final long BASE_RESPAWN_TICKS = ObteVanConfig.GRAVE_RESPAWN_TICKS;
    /** Each bone after the 6th subtracts this many ticks from the timer. */
    private static final long BONUS_BONE_TICKS  = 1_200L;

    // ── State ─────────────────────────────────────────────────────────

    /** How many bones have been deposited so far. */
    private int  bonesDeposited  = 0;
    /** Game time (ticks) at which the fox will respawn, -1 = not started. */
    private long respawnGameTime = -1;

    // ── Snapshot of the dead fox ──────────────────────────────────────

    private String          foxName              = "Unknown Fox";
    /**
     * Null when the dead fox had no owner; then no owner is messaged on respawn or desecration,
     * and no owner key is saved.
     */
    @Nullable private UUID  ownerUuid            = null;
    private int             foxLevel             = 1;
    private int             foxXp               = 0;
    private int             upgradePoints        = 0;
    private FoxCommandMode  commandMode          = FoxCommandMode.PASSIVE;
    /**
     * Null means no guard point; it is saved as three separate coordinate keys, and only when set.
     */
    @Nullable private class_2338 guardPoint      = null;
    private boolean         evolved              = false;
    /**
     * populateFromFox always sets this to false, so only a loaded save can make it true.
     */
    private boolean         saddled              = false;
    private int             evolutionPoints       = 0;
    private int             activeSpecialMoveIndex = 0;
    private int             specialMoveCooldown  = 0;

    /**
     * The constructor seeds both maps with 0 for every enum constant, and loading refills them the
     * same way, so every key is always present and a level never stored reads as 0.
     */
    private final Map<FoxUpgradeType, Integer> upgradeLevels =
            new EnumMap<>(FoxUpgradeType.class);
    private final Map<FoxSpecialMove, Integer> specialMoveLevels =
            new EnumMap<>(FoxSpecialMove.class);

    // ── Construction ──────────────────────────────────────────────────

    public FoxGraveBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
        for (FoxUpgradeType t : FoxUpgradeType.values()) upgradeLevels.put(t, 0);
        for (FoxSpecialMove m : FoxSpecialMove.values()) specialMoveLevels.put(m, 0);
    }

    // ── Populate from dying fox ───────────────────────────────────────

    /** Snapshots the state of the given fox into this grave. */
    public void populateFromFox(ObteVan fox) {
        // Uses the fox's custom name when it has one, otherwise the same placeholder used by the
        // field default and the load fallback.
        this.foxName              = fox.method_16914() ? fox.method_5797().getString() : "Unknown Fox";
        this.ownerUuid            = fox.getOwnerUuid();
        this.foxLevel             = fox.getFoxLevel();
        this.foxXp               = fox.getFoxXp();
        this.upgradePoints        = fox.getUpgradePoints();
        this.commandMode          = fox.getCommandMode();
        this.guardPoint           = fox.getGuardPoint();
        this.evolved              = fox.isEvolved();
        // Saddle state and special move cooldown are not carried over: the revived fox starts
        // unsaddled and with no cooldown.
        this.saddled              = false;
        this.evolutionPoints      = fox.getEvolutionPoints();
        this.activeSpecialMoveIndex = fox.getActiveSpecialMoveIndex();
        this.specialMoveCooldown  = 0;
        for (FoxUpgradeType t : FoxUpgradeType.values())
            this.upgradeLevels.put(t, fox.getUpgradeLevel(t));
        for (FoxSpecialMove m : FoxSpecialMove.values())
            this.specialMoveLevels.put(m, fox.getSpecialMoveLevel(m));
        // Flags the block entity as changed so the new snapshot gets written on the next save.
        method_5431();
    }

    // ── Bone offering ─────────────────────────────────────────────────

    /**
     * Attempts to accept one bone from a player.
     * Returns {@code true} if the bone was consumed (caller must shrink the item).
     */
    public boolean acceptBone(class_3222 player) {
        // Bones only count in a server world; anywhere else nothing is consumed, and false tells
        // the caller to keep the item.
        if (!(player.method_51469() instanceof class_3218 serverLevel)) return false;
        long now = serverLevel.method_75260();

        // Extra bones after the 6th: subtract from remaining time.
        if (isRespawnRitualActive()) {
            // Once the ritual is running, every bone is accepted and counted, with no upper limit.
            bonesDeposited++;
            long ticksLeftBefore = getRemainingRespawnTicks(now);
            // Pulls the target 1200 ticks earlier but never before now, so the remaining time
            // stops at 0. Example: with 3000 ticks left the target becomes now+1800; with 500
            // ticks left the target becomes now, leaving 0.
            respawnGameTime = Math.max(now, respawnGameTime - BONUS_BONE_TICKS);
            long ticksLeftAfter = getRemainingRespawnTicks(now);
            method_5431();
            // Reaching zero ends the ritual here instead of waiting for the next serverTick.
            if (ticksLeftAfter <= 0) {
                // Ritual done — spawn the fox now!
                player.method_64398(net.minecraft.class_2561.method_43470(
                        "The ritual surges. " + foxName + " will rise again any moment.")
                        .method_27692(net.minecraft.class_124.field_1076));
                finishResurrection(serverLevel, method_11016());
            } else {
                // The saving is measured rather than assumed, because the clamp can remove fewer
                // than 1200 ticks. Example: 3000 → 1800 removes 1200, which is 1 minute; a clamped
                // saving of 500 ticks would round down to 0 and is raised to 1 for the message.
                long shavedTicks = ticksLeftBefore - ticksLeftAfter;
                long shavedMinutes = Math.max(1, shavedTicks / 1200L);
                player.method_64398(net.minecraft.class_2561.method_43470(
                        "The ritual quickens. -" + shavedMinutes + " minute" + (shavedMinutes == 1 ? "" : "s")
                        + "; " + formatDuration(ticksLeftAfter) + " remaining.")
                        .method_27692(net.minecraft.class_124.field_1065));
            }
            return true;
        }

        // Reached only when the bone count is full but no target time is set; the bone is refused
        // and the caller keeps it.
        if (bonesDeposited >= BONES_REQUIRED) {
            player.method_64398(net.minecraft.class_2561.method_43470(
                    foxName + "'s grave already has enough bones to begin the ritual.")
                    .method_27692(net.minecraft.class_124.field_1054));
            return false;
        }

        // The bone counts toward the threshold and is consumed whether or not it completes the
        // set.
        bonesDeposited++;
            method_5431();

        if (bonesDeposited < BONES_REQUIRED) {
            player.method_64398(net.minecraft.class_2561.method_43470(
                    bonesDeposited + "/" + BONES_REQUIRED + " bones offered at " + foxName + "'s grave.")
                    .method_27692(net.minecraft.class_124.field_1080));
        } else {
            // All bones gathered — start the ritual
            long baseMinutes = BASE_RESPAWN_TICKS / 1200L;
            // The bone that completes the set starts the timer from the current game time; the
            // message reports whole minutes, e.g. 7200 ticks / 1200 = 6.
            respawnGameTime = now + BASE_RESPAWN_TICKS;
            method_5431();
            player.method_64398(net.minecraft.class_2561.method_43470(
                    "All bones offered. " + foxName + " will rise again in "
                    + baseMinutes + " minute" + (baseMinutes == 1 ? "" : "s")
                    + ". Extra bones remove 1 minute each.")
                    .method_27692(net.minecraft.class_124.field_1064));
        }
        return true;
    }

    // ── Ticking ───────────────────────────────────────────────────────

    public void serverTick(class_1937 level, class_2338 pos, class_2680 state) {
        // A target of -1, or any non-positive value, means no ritual is running; client-side
        // worlds never resolve one.
        if (respawnGameTime <= 0 || level.method_8608()) return;
        if (!(level instanceof class_3218 serverLevel)) return;
        // Fires on the first tick at or past the target, so a target that had already passed when
        // the grave was loaded resolves on the next tick.
        if (serverLevel.method_75260() < respawnGameTime) return;
        finishResurrection(serverLevel, pos);
    }

    private void finishResurrection(class_3218 level, class_2338 gravePos) {
        // Spawns before removing the block so spawnFox can still read this grave's snapshot;
        // acceptBone and serverTick both end the ritual through this method.
        spawnFox(level, gravePos);
        // Remove the grave block itself after resurrection.
        level.method_8650(gravePos, false);
    }

    // ── Respawn ───────────────────────────────────────────────────────

    private void spawnFox(class_3218 level, class_2338 gravePos) {
        // A null result ends spawnFox with no fox placed and no owner message.
        ObteVan fox = ModEntities.BATTLE_FOX.method_5883(level, class_3730.field_16471);
        if (fox == null) return;

        fox.restoreFromGrave(this);
        // Centres the fox on the grave's block column, standing at the block's bottom Y.
        fox.method_5814(gravePos.method_10263() + 0.5, gravePos.method_10264(), gravePos.method_10260() + 0.5);

        // Resurrection weakening: start at 25% health.
        fox.method_6033(Math.max(1, fox.method_6063() * 0.25f));

        // Before the fox is added to the world, its health is already cut to a quarter of its max,
        // with a floor of 1: max 20 gives 5, max 2 gives 1.
        level.method_8649(fox);

        // Notify owner if online.
        if (ownerUuid != null) {
            // Looks the owner up among online players by UUID; an owner who is offline gets no
            // message.
            var owner = level.method_8503().method_3760().method_14602(ownerUuid);
            if (owner != null) {
                owner.method_64398(net.minecraft.class_2561.method_43470(
                        "✨ " + foxName + " has risen from the grave, weakened but alive!")
                        .method_27692(net.minecraft.class_124.field_1076));
            }
        }
    }

    // ── Status lines ──────────────────────────────────────────────────

    public List<net.minecraft.class_2561> getStatusLines() {
        // Built fresh on each call: a title line and a level line, then either the countdown or
        // the bone count, each followed by a hint, four lines in all.
        List<net.minecraft.class_2561> lines = new java.util.ArrayList<>();
        lines.add(net.minecraft.class_2561.method_43470(
                "Grave: " + foxName)
                .method_27695(new net.minecraft.class_124[]{net.minecraft.class_124.field_1064, net.minecraft.class_124.field_1067}));

        lines.add(net.minecraft.class_2561.method_43470(
                "Level " + foxLevel + (evolved ? " (Evolved)" : ""))
                .method_27692(net.minecraft.class_124.field_1080));

        // The countdown reads the world's current time through the public
        // getRemainingRespawnTicks.
        if (isRespawnRitualActive()) {
            lines.add(net.minecraft.class_2561.method_43470(
                    "Resurrection in: " + formatDuration(getRemainingRespawnTicks()))
                    .method_27692(net.minecraft.class_124.field_1065));
            lines.add(net.minecraft.class_2561.method_43470(
                    "Feed more bones to speed it up (-1m each).")
                    .method_27692(net.minecraft.class_124.field_1063));
        } else {
            lines.add(net.minecraft.class_2561.method_43470(
                    "Bones: " + bonesDeposited + "/" + BONES_REQUIRED)
                    .method_27692(net.minecraft.class_124.field_1054));
            lines.add(net.minecraft.class_2561.method_43470(
                    "Right-click with a bone to offer it.")
                    .method_27692(net.minecraft.class_124.field_1063));
        }
        return lines;
    }

    /** Warn the owner if another player breaks the grave block. */
    public void warnOwnerOfDesecration(net.minecraft.class_1657 breaker) {
        // No warning is sent for an ownerless grave or when the owner breaks their own grave.
        if (ownerUuid == null || ownerUuid.equals(breaker.method_5667())) return;
        // Finding the owner needs a server world; anywhere else nothing is sent.
        if (!(breaker.method_73183() instanceof class_3218 serverLevel)) return;
        var owner = serverLevel.method_8503().method_3760().method_14602(ownerUuid);
        if (owner != null) {
            owner.method_64398(net.minecraft.class_2561.method_43470(
                    "💔 " + breaker.method_5477().getString()
                    + " has desecrated " + foxName + "'s grave!")
                    .method_27692(net.minecraft.class_124.field_1079));
        }
    }

    // ── Data accessors ────────────────────────────────────────────────

    public String       getStoredFoxName()               { return foxName; }
    @Nullable public UUID getStoredOwnerUuid()           { return ownerUuid; }
    public int          getStoredFoxLevel()              { return foxLevel; }
    public int          getStoredFoxXp()                { return foxXp; }
    public int          getStoredUpgradePoints()         { return upgradePoints; }
    public FoxCommandMode getStoredCommandMode()         { return commandMode; }
    @Nullable public class_2338 getStoredGuardPoint()    { return guardPoint; }
    public boolean      getStoredEvolved()               { return evolved; }
    public boolean      getStoredSaddled()               { return saddled; }
    public int          getStoredEvolutionPoints()       { return evolutionPoints; }
    public int          getStoredActiveSpecialMoveIndex(){ return activeSpecialMoveIndex; }
    public int          getStoredSpecialMoveCooldown()   { return specialMoveCooldown; }
    public int          getBonesDeposited()              { return bonesDeposited; }
    /**
     * A positive target time means the ritual has started; the -1 default and the load fallback
     * both mean it has not.
     */
    public boolean      isRespawnRitualActive()          { return respawnGameTime > 0; }

    public long getRemainingRespawnTicks() {
        // Without a world, now is taken as 0, so the result is the raw target time: a target of
        // 7200 gives 7200 ticks left.
        long now = method_10997() != null ? method_10997().method_75260() : 0L;
        return getRemainingRespawnTicks(now);
    }

    /**
     * getOrDefault only matters for a null or unknown key, since every constant is seeded.
     */
    public int getStoredUpgradeLevel(FoxUpgradeType t) { return upgradeLevels.getOrDefault(t, 0); }
    public int getStoredSpecialMoveLevel(FoxSpecialMove m) { return specialMoveLevels.getOrDefault(m, 0); }

    // ── NBT ───────────────────────────────────────────────────────────

    @Override
    protected void method_11007(class_11372 output) {
        super.method_11007(output);
        output.method_71465("BonesDeposited", bonesDeposited);
        // The long target time is written as a decimal string, and method_11014 parses it back; -1
        // is written too, so every save has this key.
        output.method_71469("RespawnGameTime", String.valueOf(respawnGameTime));
        output.method_71469("FoxName", foxName);
        // Left out when null; on load, a missing or empty string means no owner.
        if (ownerUuid != null)
            output.method_71469("FoxOwnerUUID", ownerUuid.toString());
        output.method_71465("FoxLevel", foxLevel);
        output.method_71465("FoxXp",   foxXp);
        output.method_71465("FoxUpgradePoints", upgradePoints);
        output.method_71469("FoxCommandMode", commandMode.name());
        if (guardPoint != null) {
            output.method_71465("FoxGuardX", guardPoint.method_10263());
            output.method_71465("FoxGuardY", guardPoint.method_10264());
            output.method_71465("FoxGuardZ", guardPoint.method_10260());
        }
        output.method_71472("FoxEvolved", evolved);
        output.method_71472("FoxSaddled", saddled);
        output.method_71465("FoxEvolutionPoints", evolutionPoints);
        output.method_71465("FoxActiveSpecialMove", activeSpecialMoveIndex);
        output.method_71465("FoxSpecialMoveCooldown", specialMoveCooldown);
        // Only nonzero levels are written; on load an absent key reads as 0, so zero levels come
        // back correctly without being stored.
        for (var e : upgradeLevels.entrySet())
            if (e.getValue() > 0) output.method_71465("FoxUpgrade_" + e.getKey().name(), e.getValue());
        for (var e : specialMoveLevels.entrySet())
            if (e.getValue() > 0) output.method_71465("FoxSpecialMove_" + e.getKey().name(), e.getValue());
    }

    @Override
    protected void method_11014(class_11368 input) {
        super.method_11014(input);
        bonesDeposited  = input.method_71424("BonesDeposited", 0);
        // A missing key and a string that can't be parsed both give -1, leaving the ritual
        // inactive.
        String rtStr = input.method_71428("RespawnGameTime", "-1");
        try {
            respawnGameTime = Long.parseLong(rtStr);
        } catch (NumberFormatException e) {
            respawnGameTime = -1;
        }
        foxName         = input.method_71428("FoxName", "Unknown Fox");
        String uuidStr  = input.method_71428("FoxOwnerUUID", "");
        // A malformed UUID string leaves the owner null instead of failing the load; an empty
        // string keeps whatever owner was already held.
        if (!uuidStr.isEmpty()) {
            try { ownerUuid = UUID.fromString(uuidStr); } catch (IllegalArgumentException ignored) { ownerUuid = null; }
        }
        foxLevel        = input.method_71424("FoxLevel", 1);
        foxXp          = input.method_71424("FoxXp", 0);
        upgradePoints   = input.method_71424("FoxUpgradePoints", 0);
        // Integer.MIN_VALUE marks a coordinate that was not saved; the guard point is rebuilt only
        // when all three coordinates are present, otherwise it is null.
        int gx = input.method_71424("FoxGuardX", Integer.MIN_VALUE);
        int gy = input.method_71424("FoxGuardY", Integer.MIN_VALUE);
        int gz = input.method_71424("FoxGuardZ", Integer.MIN_VALUE);
        guardPoint = (gx != Integer.MIN_VALUE && gy != Integer.MIN_VALUE && gz != Integer.MIN_VALUE) ? new class_2338(gx, gy, gz) : null;
        evolved              = input.method_71433("FoxEvolved", false);
        saddled              = input.method_71433("FoxSaddled", false);
        evolutionPoints      = input.method_71424("FoxEvolutionPoints", 0);
        activeSpecialMoveIndex = input.method_71424("FoxActiveSpecialMove", 0);
        specialMoveCooldown  = input.method_71424("FoxSpecialMoveCooldown", 0);
        String modeName      = input.method_71428("FoxCommandMode", FoxCommandMode.PASSIVE.name());
        // A mode name that matches no constant falls back to PASSIVE.
        try { commandMode = FoxCommandMode.valueOf(modeName); } catch (IllegalArgumentException e) { commandMode = FoxCommandMode.PASSIVE; }
        // Both maps are cleared and refilled for every constant, so no level from an earlier state
        // survives the load.
        upgradeLevels.clear();
        for (FoxUpgradeType t : FoxUpgradeType.values())
            upgradeLevels.put(t, input.method_71424("FoxUpgrade_" + t.name(), 0));
        specialMoveLevels.clear();
        for (FoxSpecialMove m : FoxSpecialMove.values())
            specialMoveLevels.put(m, input.method_71424("FoxSpecialMove_" + m.name(), 0));
    }

    // ── Utilities ─────────────────────────────────────────────────────

    private long getRemainingRespawnTicks(long now) {
        // An inactive ritual reports 0; for an active one the result is clamped, so a target that
        // has passed also gives 0.
        if (!isRespawnRitualActive()) return 0L;
        return Math.max(0L, respawnGameTime - now);
    }

    private static String formatDuration(long ticks) {
        // Integer division drops leftover ticks: 7250 ticks → 362 s → "6m 2s", and 19 ticks → "0m
        // 0s".
        long totalSeconds = Math.max(0L, ticks / 20L);
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        return minutes + "m " + seconds + "s";
    }
}
