/*
 * Persists every wolf's progress as one server-wide saved record keyed by wolf UUID. CODEC
 * converts between the store and a compound tag through toTag and fromTag. TYPE registers that
 * codec under the name obtevan_named_wolf_progress, with the no-arg constructor for a fresh store.
 * get fetches the single instance through the world returned by method_30002, so every dimension
 * shares the same map. Progress holds one wolf's level, xp, points and per-type upgrade levels,
 * and its setters clamp values into range.
 */
package com.obtevan.entity.wolf;

import com.mojang.serialization.Codec;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

public class WolfProgressStore extends class_18 {

	public static final Codec<WolfProgressStore> CODEC = class_2487.field_25128
			.xmap(WolfProgressStore::fromTag, WolfProgressStore::toTag);

	public static final class_10741<WolfProgressStore> TYPE = new class_10741<>(
			"obtevan_named_wolf_progress",
			WolfProgressStore::new,
			CODEC,
			class_4284.field_45077
	);


	/**
	 * Only getOrCreate and fromTag add entries to this map.
	 */
	private final Map<UUID, Progress> byWolf = new HashMap<>();

	/**
	 * Looking up an unknown wolf inserts a default record with level 1 and no xp, points or
	 * upgrades, and that record is written by toTag from then on.
	 */
	public Progress getOrCreate(UUID wolfId) {
		return this.byWolf.computeIfAbsent(wolfId, id -> new Progress());
	}

	private class_2487 toTag() {
		class_2487 root = new class_2487();
		class_2499 list = new class_2499();

		for (Map.Entry<UUID, Progress> entry : this.byWolf.entrySet()) {
			Progress p = entry.getValue();
			class_2487 t = new class_2487();
			t.method_10582("WolfId", entry.getKey().toString());
			t.method_10569("Level", p.level);
			t.method_10569("Xp", p.xp);
			t.method_10569("UpgradePoints", p.upgradePoints);
			for (WolfUpgradeType type : WolfUpgradeType.values()) {
				int lvl = p.getUpgradeLevel(type);
				// Zero upgrade levels are left out of the tag; fromTag reads a missing key back as
				// 0.
				if (lvl > 0) t.method_10569("Upg_" + type.name(), lvl);
			}
			list.add(t);
		}

		root.method_10566("Wolves", list);
		return root;
	}

	private static WolfProgressStore fromTag(class_2487 root) {
		WolfProgressStore store = new WolfProgressStore();
		class_2499 list = root.method_68569("Wolves");

        for (int i = 0; i < list.size(); i++) {
            class_2487 t = list.method_68582(i);
            // An entry with no WolfId, or with one that UUID.fromString rejects, is skipped
            // instead of failing the whole load.
            String idStr = t.method_68564("WolfId", "");
            if (idStr.isEmpty()) {
                continue;
            }
            UUID id;
            try {
                id = UUID.fromString(idStr);
            } catch (IllegalArgumentException e) {
                continue;
            }
            Progress p = new Progress();
            // Loaded values are clamped the same way as the Progress setters, so a tag with Level
            // 0 loads as level 1.
            p.level = Math.max(1, t.method_68083("Level", 1));
            p.xp = Math.max(0, t.method_68083("Xp", 0));
            p.upgradePoints = Math.max(0, t.method_68083("UpgradePoints", 0));
            for (WolfUpgradeType type : WolfUpgradeType.values()) {
                int lvl = t.method_68083("Upg_" + type.name(), 0);
                p.upgrades.put(type, Math.max(0, lvl));
            }
            store.byWolf.put(id, p);
        }

		return store;
	}

	public static WolfProgressStore get(MinecraftServer server) {
		return server.method_30002().method_17983().method_17924(TYPE);
	}

	public static final class Progress {
		private int level = 1;
		private int xp = 0;
		private int upgradePoints = 0;
		private final Map<WolfUpgradeType, Integer> upgrades = new EnumMap<>(WolfUpgradeType.class);

		public Progress() {
			for (WolfUpgradeType t : WolfUpgradeType.values()) this.upgrades.put(t, 0);
		}

		public int getLevel() { return this.level; }
		public int getXp() { return this.xp; }
		public int getUpgradePoints() { return this.upgradePoints; }
		public int getUpgradeLevel(WolfUpgradeType type) { return this.upgrades.getOrDefault(type, 0); }

		/**
		 * Setters enforce only lower bounds: level at least 1, everything else at least 0; caps
		 * such as level 30 and upgrade level 5 are enforced in NamedWolfProgressManager.
		 */
		public void setLevel(int level) { this.level = Math.max(1, level); }
		public void setXp(int xp) { this.xp = Math.max(0, xp); }
		public void setUpgradePoints(int upgradePoints) { this.upgradePoints = Math.max(0, upgradePoints); }
		public void setUpgradeLevel(WolfUpgradeType type, int level) { this.upgrades.put(type, Math.max(0, level)); }
	}
}
