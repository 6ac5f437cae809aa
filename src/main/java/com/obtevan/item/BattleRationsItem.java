/*
 * Heals the caller's own bonded foxes on right-click, but only on the server. A use first checks
 * the item cooldown. It then collects the player's foxes near the player that are alive and below
 * full health, and heals each one. Heal particles appear over each healed fox. Only after at least
 * one fox is healed does the use set the cooldown, consume one item and report the count. When no
 * fox qualifies, the use ends early with a message, and no cooldown is started and no item is used
 * up.
 */
package com.obtevan.item;

import com.obtevan.entity.ObteVan;

import eu.pb4.polymer.core.api.item.PolymerItem;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_9334;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Emergency field rations — instantly heals all bonded, wounded foxes
 * within 12 blocks by 8 HP with a particle burst. 5-second cooldown.
 */
public class BattleRationsItem extends class_1792 implements PolymerItem {

    /**
     * Amount passed to each fox's heal call; it is also cast to int for the chat message, so 8.0f
     * shows as "8 HP".
     */
    private static final float HEAL_AMOUNT = 8.0f;
    /**
     * Added on every side of the player's bounding box, so the search region reaches 12 blocks
     * past the player in each axis.
     */
    private static final double HEAL_RADIUS = 12.0;
    /**
     * At 20 ticks per second, 100 ticks is the 5-second cooldown.
     */
    private static final int COOLDOWN_TICKS = 100;

    public BattleRationsItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, PacketContext context) {
        return class_1802.field_8308;
    }

    @Override
    public class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        return class_2960.method_60655("obtevan", "battle_rations");
    }

    @Override
    public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {
        out.method_57379(class_9334.field_50239,
                class_2561.method_43470("❤ Battle Rations").method_27692(class_124.field_1061));
    }

    @Override
    public class_1269 method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;

        // The cooldown check runs before the entity search, so a use during the cooldown costs no
        // lookup and starts no new cooldown.
        if (serverPlayer.method_7357().method_7904(serverPlayer.method_5998(hand))) {
            return class_1269.field_5814;
        }

        // The search region is an axis-aligned box, not a sphere, so a fox near a corner can be up
        // to about 12·√3 blocks from the player's edge and still be healed.
        class_238 box = serverPlayer.method_5829().method_1014(HEAL_RADIUS);
        UUID ownerUuid = serverPlayer.method_5667();
        List<ObteVan> foxes = level.method_8390(ObteVan.class, box,
                f -> f.isBonded() && ownerUuid.equals(f.getOwnerUuid())
                        && f.method_6032() < f.method_6063() && f.method_5805());

        // This return skips the cooldown and the item use, so the player can try again at once.
        if (foxes.isEmpty()) {
            serverPlayer.method_64398(
                    class_2561.method_43470("🦊 No injured foxes nearby!")
                            .method_27692(class_124.field_1054));
            return class_1269.field_5814;
        }

        int healed = 0;
        for (ObteVan fox : foxes) {
            fox.method_6025(HEAL_AMOUNT);
            healed++;
            // Particles are sent only when the level is a server level; the healing above happens
            // either way.
            if (level instanceof class_3218 sl) {
                // Particle burst over each healed fox
                sl.method_65096(class_2398.field_11201,
                        fox.method_23317(), fox.method_23318() + 0.8, fox.method_23321(),
                        5, 0.3, 0.3, 0.3, 0.0);
            }
        }

        // Apply cooldown
        class_1799 held = serverPlayer.method_5998(hand);
        // The stack is read again from the hand just before this, and that stack is what gets the
        // cooldown and loses one item.
        serverPlayer.method_7357().method_62835(held, COOLDOWN_TICKS);
        // Players with the creative-mode ability flag keep the item; they still get the cooldown.
        if (!serverPlayer.method_31549().field_7477) {
            held.method_7934(1);
        }

        // The plural is picked from the count: 1 gives "Healed 1 fox for 8 HP!", 3 gives "Healed 3
        // foxes for 8 HP!".
        serverPlayer.method_64398(
                class_2561.method_43470("❤ Healed " + healed + " fox" + (healed != 1 ? "es" : "")
                                + " for " + (int) HEAL_AMOUNT + " HP!")
                        .method_27692(class_124.field_1060));
        serverPlayer.method_5783(
                class_3417.field_20614.comp_349(), 0.7f, 1.2f);
        return class_1269.field_5812;
    }
}
