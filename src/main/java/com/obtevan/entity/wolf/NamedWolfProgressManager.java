/*
 * Grows named, tamed, owned wolves by awarding experience for kills and turning spent upgrade
 * points into attribute modifiers. init registers two Fabric callbacks: the death callback routes
 * a qualifying kill to addXp, and the world-tick callback periodically reapplies stored progress
 * to wolves near players through applyProgressToWolf. All progress lives in the server-wide
 * WolfProgressStore keyed by wolf UUID, so addXp and spendUpgrade change the store and then call
 * method_80 on it, while the wolf entities only carry modifiers derived from it.
 * getNamedOwnedWolves and getProgress let other code list a player's wolves and read or spend
 * their points.
 */
package com.obtevan.entity.wolf;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1493;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class NamedWolfProgressManager {

    /**
     * Level cap; with one point every second level, levels 2, 4, ... 30 yield 15 points, exactly
     * enough for three upgrade types at MAX_UPGRADE_LEVEL 5.
     */
    private static final int MAX_LEVEL = 30;

    private static final int LEVELS_PER_UPGRADE_POINT = 2;
    private static final int MAX_UPGRADE_LEVEL = 5;

    /**
     * At 25 per kill, a level-1 wolf needs three kills (75 xp) to reach level 2.
     */
    private static final int XP_PER_KILL = 25;

    private NamedWolfProgressManager() {}
	/**
	 * Fixed ids let applyAddValueModifier find and replace its own earlier modifier on every sync
	 * instead of stacking another one.
	 */
	private static final class_2960 MOD_VITALITY = class_2960.method_60655("obtevan", "wolf_upgrade_vitality");
	private static final class_2960 MOD_FANGS = class_2960.method_60655("obtevan", "wolf_upgrade_fangs");
	private static final class_2960 MOD_AGILITY = class_2960.method_60655("obtevan", "wolf_upgrade_agility");

    public static void init() {
        ServerLivingEntityEvents.AFTER_DEATH.register((victim, source) -> {
            class_1297 attacker = source.method_5529();
            // Kills whose source attacker is anything other than a wolf are ignored.
            if (!(attacker instanceof class_1493)) return;

            class_1493 wolf = (class_1493) attacker;
            if (!isTrackable(wolf)) return;

            // Only count hostile mob kills (not player kills)
            if (victim instanceof class_3222) return;
            if (victim.method_5864().method_5891() != class_1311.field_6302) return; 

            // The pattern binding both requires a server world and supplies the level needed to
            // reach the server and its store.
            if (!(wolf.method_73183() instanceof class_3218 level)) return;

            MinecraftServer server = level.method_8503();
            if (server == null) return;

            addXp(server, wolf.method_5667(), XP_PER_KILL);
        });

        // Keep attributes synced (also handles rename after taming, chunk reload, etc.)
        ServerTickEvents.END_WORLD_TICK.register(NamedWolfProgressManager::tickWorld);
    }

    private static void tickWorld(class_3218 level) {
        // Disperse work: syncing is cheap, but no reason to do it every single tick.
        if ((level.method_75260() % 40L) != 0L) return;

        MinecraftServer server = level.method_8503();
        WolfProgressStore store = WolfProgressStore.get(server);

        // Keep only player-radius around players, but iterate each world once (called per-level)
        Set<UUID> processed = new HashSet<>();
        for (class_3222 player : level.method_18456()) {
            // Wolves more than 128 units from every player in this level are skipped until a
            // player comes near.
            class_238 box = player.method_5829().method_1014(128.0D);
            for (class_1493 wolf : level.method_8390(class_1493.class, box, NamedWolfProgressManager::isTrackable)) {
                UUID id = wolf.method_5667();
                if (!processed.add(id)) continue;

                // getOrCreate also inserts a fresh level-1 record for a wolf not seen before, so
                // every tracked wolf near a player ends up in the store.
                WolfProgressStore.Progress p = store.getOrCreate(id);
                applyProgressToWolf(wolf, p);
            }
        }
    }

    /**
     * Collects every tracked, named wolf whose owner's UUID matches the player's across all server
     * levels, then sorts them by display name ignoring case.
     */
    public static List<class_1493> getNamedOwnedWolves(class_3222 owner) {
        List<class_1493> out = new ArrayList<>();
        UUID ownerId = owner.method_5667();

        MinecraftServer server = owner.method_51469().method_8503();
        if (server == null) return out;

        for (class_3218 level : server.method_3738()) {
            // We need to include wolves across all dimensions; VERY large bounding box.
            // Use a generous box around the player for same-dimension, otherwise scan across all.
            class_238 box;
            if (level == owner.method_51469()) {
                box = owner.method_5829().method_1014(192.0D);
            } else {
                // Worldwide scan; the "named wolf" filter keeps the result set small.
                box = new class_238(-30000000, -2048, -30000000, 30000000, 2048, 30000000);
            }

            for (class_1493 wolf : level.method_8390(class_1493.class, box, w -> isTrackable(w) && w.method_16914())) {
                class_1309 livingOwner = wolf.method_35057();
                if (livingOwner == null) continue;
                if (!ownerId.equals(livingOwner.method_5667())) continue;
                out.add(wolf);
            }
        }

        // Sort by custom name (or entity type id) for menu order
        out.sort(Comparator
            .comparing(
                (class_1493 w) ->
                    w.method_16914()
                        ? w.method_5797().getString()
                        : class_7923.field_41177.method_10221(w.method_5864()).toString(),
                String.CASE_INSENSITIVE_ORDER
            )
        );
        return out;
    }

    public static WolfProgressStore.Progress getProgress(MinecraftServer server, UUID wolfId) {
        return WolfProgressStore.get(server).getOrCreate(wolfId);
    }

    /**
     * Level 1 needs 75, level 2 needs 100, level 29 needs 775.
     */
    public static int xpToNextLevel(int level) {
        // 50 base + 25 per level
        return 50 + (25 * level);
    }

    public static int getMaxUpgradeLevel() {
        return MAX_UPGRADE_LEVEL;
    }

    /**
     * Returns false and leaves the store untouched when no points remain or the type is already at
     * 5; otherwise it raises that upgrade by one, deducts one point and calls method_80 on the
     * store.
     */
    public static boolean spendUpgrade(MinecraftServer server, UUID wolfId, WolfUpgradeType type) {
        WolfProgressStore store = WolfProgressStore.get(server);
        WolfProgressStore.Progress p = store.getOrCreate(wolfId);

        if (p.getUpgradePoints() <= 0) return false;
        int cur = p.getUpgradeLevel(type);
        if (cur >= MAX_UPGRADE_LEVEL) return false;

        p.setUpgradeLevel(type, cur + 1);
        p.setUpgradePoints(p.getUpgradePoints() - 1);
        store.method_80();
        return true;
    }

    /**
     * Levels up in a loop, so one large award can cross several levels, and each even level
     * reached grants a point. Example: level 1 with 60 xp plus 25 gives 85; minus 75 leaves 10 at
     * level 2 with one new point, and 10 < 100 stops the loop. Zero or negative amounts return
     * before the store is touched.
     */
    public static void addXp(MinecraftServer server, UUID wolfId, int amount) {
        if (amount <= 0) return;

        WolfProgressStore store = WolfProgressStore.get(server);
        WolfProgressStore.Progress p = store.getOrCreate(wolfId);

        int level = p.getLevel();
        int xp = p.getXp() + amount;

        int points = p.getUpgradePoints();

        while (level < MAX_LEVEL) {
            int need = xpToNextLevel(level);
            if (xp < need) break;
            xp -= need;
            level++;

            if ((level % LEVELS_PER_UPGRADE_POINT) == 0) {
                points++;
            }
        }

        // At the cap, leftover xp is discarded, so later kills at level 30 leave xp at 0.
        if (level >= MAX_LEVEL) {
            level = MAX_LEVEL;
            xp = 0;
        }

        p.setLevel(level);
        p.setXp(xp);
        p.setUpgradePoints(points);
        store.method_80();
    }

    /**
     * Maps upgrade levels to additive modifiers: VITALITY 5 gives +10, FANGS 5 gives +5 and
     * AGILITY 5 gives +0.10. Calling it again with the same progress gives the same result,
     * because each modifier is replaced by its id.
     */
    public static void applyProgressToWolf(class_1493 wolf, WolfProgressStore.Progress p) {
        int vitLvl = p.getUpgradeLevel(WolfUpgradeType.VITALITY);
        int fngLvl = p.getUpgradeLevel(WolfUpgradeType.FANGS);
        int agiLvl = p.getUpgradeLevel(WolfUpgradeType.AGILITY);

		applyAddValueModifier(wolf.method_5996(class_5134.field_23716), MOD_VITALITY, vitLvl * 2.0D);  // +2 health per level
		applyAddValueModifier(wolf.method_5996(class_5134.field_23721), MOD_FANGS, fngLvl * 1.0D);  // +1 dmg per level
		applyAddValueModifier(wolf.method_5996(class_5134.field_23719), MOD_AGILITY, agiLvl * 0.02D);// +0.02 speed per level

        // If the vitality bonus drops, the value from method_6032 could exceed the new max, so it
        // is clamped down.
        float max = wolf.method_6063();
        if (wolf.method_6032() > max) wolf.method_6033(max);
    }

    // Replaces any previous modifier with this id; only adds a new one for a positive amount
	private static void applyAddValueModifier(class_1324 instance, class_2960 id, double amount) {
		if (instance == null) return;
		// Removing first keeps at most one modifier per id; with an amount of 0 the old modifier
		// is removed and nothing is added.
		instance.method_6200(id);
		if (amount > 0.0D)
			instance.method_26835(new class_1322(id, amount, class_1322.class_1323.field_6328));
	}

    /**
     * All four conditions must hold; the kill callback, the tick sync and getNamedOwnedWolves all
     * filter wolves through this.
     */
    private static boolean isTrackable(class_1493 wolf) {
        return wolf.method_5805()
            && wolf.method_6181()
            && wolf.method_16914()
            && wolf.method_35057() != null;
    }
}
