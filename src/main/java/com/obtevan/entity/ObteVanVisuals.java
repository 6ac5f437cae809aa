/*
 * Shows a floating two-line text label over one fox using a Polymer ElementHolder. The top line
 * gives the armor tier and the bottom line gives level and health. The constructor builds the
 * element, fills its text and attaches it with EntityAttachment.ofTicking. Its owner must call
 * tick each server tick, which samples the fox every 5 or 20 calls and rebuilds the text only when
 * a sampled value differs from the cached one. markDirty forces a rebuild at the next sample, and
 * destroy detaches the label.
 */
package com.obtevan.entity;

import eu.pb4.polymer.virtualentity.api.ElementHolder;
import eu.pb4.polymer.virtualentity.api.attachment.EntityAttachment;
import eu.pb4.polymer.virtualentity.api.elements.TextDisplayElement;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5250;
import net.minecraft.class_8113;

import org.joml.Vector3f;

public class ObteVanVisuals {

    private final ObteVan fox;
    private final ElementHolder holder;
    private final TextDisplayElement label;
    private EntityAttachment attachment;

    /**
     * Counts tick calls and is shared by both intervals, so switching between combat and calm
     * keeps the same phase.
     */
    private int tickCounter = 0;
    /**
     * -1 means nothing is shown yet. markDirty resets all four fields to -1 so the next sample
     * differs and the text is rebuilt.
     */
    private int cachedArmorLevel = -1;
    private int cachedFoxLevel = -1;
    private int cachedHealth = -1;
    private int cachedMaxHealth = -1;

    public ObteVanVisuals(ObteVan fox) {
        this.fox = fox;
        this.holder = new ElementHolder();

        this.label = new TextDisplayElement();
        label.setBillboardMode(class_8113.class_8114.field_42409);
        label.setBackground(0x60000000);
        label.setScale(new Vector3f(0.5f, 0.5f, 0.5f));
        label.setTranslation(new Vector3f(0.0f, 1.1f, 0.0f));

        refreshText();
        holder.addElement(label);

        this.attachment = EntityAttachment.ofTicking(holder, fox);
    }

    public void tick(class_3218 world) {
        tickCounter++;
        // Refresh more often while fighting
        int refreshInterval = fox.getCombatController().isInCombat() ? 5 : 20;
        if (tickCounter % refreshInterval != 0) return;

        int armorLevel = fox.getUpgradeLevel(FoxUpgradeType.ARMOR);
        int foxLevel = fox.getFoxLevel();
        // Health is rounded up, so 7.2 shows as 8, while max health is truncated. This matches
        // refreshText, so a value compared here equals the one cached there.
        int health = (int) Math.ceil(fox.method_6032());
        int maxHealth = (int) fox.method_6063();

        if (armorLevel != cachedArmorLevel || foxLevel != cachedFoxLevel
                || health != cachedHealth || maxHealth != cachedMaxHealth) {
            refreshText();
        }
    }

    /**
     * Index 0 is a blank placeholder so an armor level indexes both arrays directly. Level 0, or
     * any level past the end, shows "Unknown" in field_1068.
     */
    private static final String[] TIER_NAMES = {"", "Leather", "Chainmail", "Iron", "Diamond", "Netherite"};
    private static final class_124[] TIER_COLORS = {
        class_124.field_1068, class_124.field_1065, class_124.field_1080,
        class_124.field_1068, class_124.field_1075, class_124.field_1064
    };

    private void refreshText() {
        int armorLevel = fox.getUpgradeLevel(FoxUpgradeType.ARMOR);
        int foxLevel = fox.getFoxLevel();
        int health = (int) Math.ceil(fox.method_6032());
        int maxHealth = (int) fox.method_6063();

        cachedArmorLevel = armorLevel;
        cachedFoxLevel = foxLevel;
        cachedHealth = health;
        cachedMaxHealth = maxHealth;

        String tierName = (armorLevel >= 1 && armorLevel < TIER_NAMES.length) ? TIER_NAMES[armorLevel] : "Unknown";
        class_124 tierColor = (armorLevel >= 1 && armorLevel < TIER_COLORS.length) ? TIER_COLORS[armorLevel] : class_124.field_1068;

        class_5250 line1 = class_2561.method_43470("\ud83d\udee1 ").method_27692(tierColor)
                .method_10852(class_2561.method_43470(tierName).method_27695(tierColor, class_124.field_1067));

        class_124 healthColor;
        // For max 20, health above 12 is field_1060, health from 7 to 12 is field_1054, and health
        // of 6 or less is field_1061.
        if (health > maxHealth * 0.6) {
            healthColor = class_124.field_1060;
        } else if (health > maxHealth * 0.3) {
            healthColor = class_124.field_1054;
        } else {
            healthColor = class_124.field_1061;
        }

        class_5250 line2 = class_2561.method_43470("Lv." + foxLevel + " ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470("\u2764 " + health + "/" + maxHealth).method_27692(healthColor));

        class_2561 fullText = line1
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(line2);

        label.setText(fullText);
        label.tick();
    }

    public void destroy() {
        // Setting attachment to null makes a second destroy call do nothing.
        if (attachment != null) {
            attachment.destroy();
            attachment = null;
        }
    }

    public void markDirty() {
        // This only invalidates the cache. The text is rebuilt on the next tick call whose counter
        // lands on the interval.
        cachedArmorLevel = -1;
        cachedFoxLevel = -1;
        cachedHealth = -1;
        cachedMaxHealth = -1;
    }
}
