/*
 * Lists the three wolf upgrades, each with a display name, an icon item and a text color.
 * NamedWolfProgressManager maps each constant to one attribute modifier. WolfProgressStore saves
 * levels under "Upg_" plus the constant's name, so renaming a constant makes previously saved
 * levels load as 0.
 */
package com.obtevan.entity.wolf;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1802;

public enum WolfUpgradeType {
	VITALITY("Vitality", class_1802.field_8463, class_124.field_1061),  // Golden Apple
	FANGS("Fangs", class_1802.field_8371, class_124.field_1065),  // Iron Sword
	AGILITY("Agility", class_1802.field_8479, class_124.field_1075);

	private final String displayName;
	private final class_1792 icon;
	private final class_124 color;

	WolfUpgradeType(String displayName, class_1792 icon, class_124 color) {
		this.displayName = displayName;
		this.icon = icon;
		this.color = color;
	}

	public String displayName() { return this.displayName; }

	public class_1792 icon() { return this.icon; }

	public class_124 color() { return this.color; }
}
