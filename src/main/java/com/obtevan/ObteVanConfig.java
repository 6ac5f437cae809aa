package com.obtevan;

/**
 * All Battle Fox tuning values in one place.
 * Change these constants to rebalance the mod without touching entity logic.
 */
public class ObteVanConfig {

    // ---- Leveling ----
    /** Maximum Combat / Protect / Instinct level for non-evolved foxes. */
    public static final int MAX_TRACK_LEVEL = 5;
    /** Maximum fox level before evolution is required (50 = evolution checkpoint). */
    public static final int MAX_FOX_LEVEL = 50;
    /** One upgrade point granted every N levels. (Level 2 = point 1, level 4 = point 2, …) */
    public static final int LEVELS_PER_UPGRADE_POINT = 2;

    /**
     * Multiplier applied to Battle Fox melee damage.
     */
    public static double DAMAGE_MULTIPLIER = 1.0;

    /**
     * Health fraction threshold used by the Protect behaviour.
     */
    public static final double PROTECT_THRESHOLD_HEALTH = 0.35;

    // ---- PVP ----
    /**
     * Master toggle for optional owner-driven PVP assist.
     * false  = foxes never hurt non-attacking players (default, recommended).
     * true   = owner may guide their fox to attack a player who is attacking the owner.
     */
    public static boolean PVP_ASSIST_ENABLED = false;

    /**
     * When true, foxes refuse to damage any player that wasn't recently
     * hostile to their owner.
     */
    public static final boolean FRIENDLY_FIRE_PREVENTION = true;

    // ---- Evolution unlock ----
    /**
     * How many special move levels a Nether Star grants.
     */
    public static final int NETHER_STAR_LEVELS_GRANTED = 1;

    /**
     * Duration (ticks) of the Wither effect applied by Netherite armour.
     */
    public static final int NETHERITE_WITHER_DURATION_TICKS = 60;
    /** Amplifier 1 = Wither II */
    public static final int NETHERITE_WITHER_AMPLIFIER = 1;

    // ---- XP rewards ----
    /** Base XP granted for a kill. */
    public static final int XP_PER_KILL_BASE = 10;
    /** Extra kill XP scaled by the target's max health (encourages hunting tougher mobs). */
    public static final double XP_PER_KILL_HEALTH_MULT = 0.5;
    /** Small Combat XP for landing any hit in melee. */
    public static final int XP_PER_HIT = 1;
    /** Protect XP each time the fox activates Protection Burst. */
    public static final int XP_PER_PROTECT_TRIGGER = 15;
    // ---- Anti-farm / anti-cheese ----
    /**
     * Window (ticks) for counting kills per entity type per fox.
     * After this window the counter resets so legitimate grinding still works.
     */
    public static final int ANTI_CHEESE_WINDOW_TICKS = 1200; // 1 minute
    /**
     * XP multiplier applied to repeated kills of the same entity type within the window.
     */
    public static final double ANTI_CHEESE_DIMINISH_FACTOR = 0.5;
    /** Cooldown (ticks) between Protect XP triggers. */
    public static final int PROTECT_XP_COOLDOWN_TICKS = 200; // 10 s

    // ---- Ability: Passive Recovery ----
    /** Passive heal amount per Recovery level. */
    public static final double RECOVERY_HP_PER_LEVEL = 1.0;
    /** Base interval (ticks) between passive heals. */
    public static final int RECOVERY_INTERVAL_TICKS = 80;
    /** Ticks without combat before passive recovery kicks in. 5 seconds out of combat. */
    public static final int OUT_OF_COMBAT_TICKS = 100;

    // ---- Ability: Protection Burst ----
    /** Duration (ticks) of the protection burst bonus. */
    public static final int PROTECT_BURST_DURATION_TICKS = 60; // 3 s
    /** Flat extra attack damage during the Protect burst. */
    public static final double PROTECT_BURST_DAMAGE_BONUS = 2.0;
    /** Flat extra armour during the Protect burst. */
    public static final double PROTECT_BURST_ARMOR_BONUS = 4.0;
    /** Base cooldown (ticks) for protection burst. */
    public static final int PROTECT_BURST_COOLDOWN_TICKS = 400; // 20 s

    // ---- Ability: Pounce ----
    /** Base pounce cooldown (ticks). */
    public static final int POUNCE_BASE_COOLDOWN_TICKS = 80; // 4 s
    /** Cooldown reduction per Combat level (ticks). */
    public static final int POUNCE_COOLDOWN_REDUCTION_PER_LEVEL = 4;
    /** Base damage multiplier for a pounce strike. */
    public static final double POUNCE_DAMAGE_MULTIPLIER = 1.5;
    /** Minimum distance squared to trigger a pounce (2 blocks). */
    public static final double POUNCE_MIN_DISTANCE_SQ = 4.0;
    /** Maximum distance squared to charge a pounce (8 blocks). */
    public static final double POUNCE_MAX_DISTANCE_SQ = 64.0;

    // ---- Tiers ----
    /** Level at which the fox reaches Tier 2. */
    public static final int TIER2_LEVEL = 10;
    /** Level at which the fox reaches Tier 3. */
    public static final int TIER3_LEVEL = 20;

    // ---- Visual ----
    /** Particle emitter interval in server ticks (10 ticks = 0.5 s). */
    public static final int PARTICLE_INTERVAL_TICKS = 10;

    // ---- Death / Grave ----
    /** Number of bones the player must deposit at the grave to prime the resurrection. */
    public static final int GRAVE_BONES_REQUIRED = 6;
    /** Ticks after grave-priming before the fox automatically respawns (6 min = 7200 ticks). */
    public static final int GRAVE_RESPAWN_TICKS = 7200;

    // ---- Evolution ----
    /** Fox level at which evolution is required before continuing. */
    public static final int EVOLUTION_LEVEL = 50;
    /** New level cap once the fox has evolved. */
    public static final int EVOLVED_MAX_FOX_LEVEL = 100;
    /** Visual scale multiplier applied to evolved Battle Foxes. */
    public static final float EVOLVED_SCALE = 1.5f;
    /** Maximum level for each special move. */
    public static final int MAX_SPECIAL_MOVE_LEVEL = 5;
    /** One evolution point granted every N levels post-evolution. */
    public static final int LEVELS_PER_EVOLUTION_POINT = 2;
    /** Tick expiry for pending on-hit effects (~5 s). */
    public static final int PENDING_ONHIT_TIMEOUT_TICKS = 100;
    /** Number of particle bursts to send per interval for evolved foxes. */
    public static final int EVOLVED_PARTICLE_COUNT = 4;
    /** Number of particle bursts to send per interval for standard foxes. */
    public static final int PARTICLE_COUNT = 3;

    // ---- AI: Targeting ----
    /** Maximum distance (blocks) at which the AI scans for nearby hostiles. */
    public static final double FOLLOW_RANGE_BASE = 32.0;
    /** Blocks of extra aggro range per point of Instinct level. Max bonus = level 5 × 4 = 20. */
    public static final double FOLLOW_RANGE_PER_INSTINCT = 4.0;

    // ---- AI: Flee ----
    /** A threatening mob within this distance² triggers a flee state (6 blocks). */
    public static final double FLEE_DISTANCE_SQ = 36.0;
    /** Stop fleeing once the threat is this far away (9 blocks). */
    public static final double FLEE_SAFE_DISTANCE_SQ = 81.0;
    /** Distance² within which a swelling Creeper is detected (5 blocks). */
    public static final double CREEPER_SWELL_DETECT_SQ = 25.0;

    // ---- AI: Kite ----
    /** Ideal combat range² for kiting — ~4 blocks. */
    public static final double KITE_PREFERRED_DISTANCE_SQ = 16.0;
    /** Beyond this distance² the fox closes gap to engage (~7 blocks). */
    public static final double KITE_TOO_FAR_SQ = 49.0;
    /** Recalculate kite walk-target every N ticks. */
    public static final int KITE_REPATH_INTERVAL = 8;
    /** How often (ticks) the fox dashes back in to attack during kite (~2.5 s). */
    public static final int KITE_DASH_IN_INTERVAL = 50;
    /** How many ticks the fox stays in retreat within a dash cycle. */
    public static final int KITE_RETREAT_TICKS = 10;

    // ---- AI: Cautious Strike ----
    /** Melee triggers only when target is within ~2.5 blocks (6.25 blocks²). */
    public static final double CAUTIOUS_STRIKE_DISTANCE_SQ = 6.25;
    /** After striking, retreat until target is this far away (~5 blocks). */
    public static final double CAUTIOUS_RETREAT_DISTANCE_SQ = 25.0;
    /** Maximum retreat duration (ticks) before re-engaging (~1.5 s). */
    public static final int CAUTIOUS_BACKPEDAL_TICKS = 30;
    /** Recalculate backpedal walk-target every N ticks. */
    public static final int CAUTIOUS_REPATH_INTERVAL = 10;
}
