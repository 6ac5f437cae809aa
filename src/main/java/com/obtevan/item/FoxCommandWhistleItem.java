/*
 * Sends commands to the caller's bonded foxes, server side only. Using it on a block rallies every
 * active fox of that owner in the player's dimension to the space next to the clicked face. Foxes
 * more than 48 blocks away are teleported there first. Using it on one of the player's own foxes
 * moves its command mode to the next one. Sneaking does the same to every active fox of that
 * owner, all set to the clicked fox's next mode. Switching to STAND pins a guard point at each
 * fox's current block.
 */
package com.obtevan.item;

import com.obtevan.entity.ObteVan;
import com.obtevan.entity.FoxCommandMode;

import eu.pb4.polymer.core.api.item.PolymerItem;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9334;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * The Fox Command Whistle — commands for bonded foxes.
 *
 * Usage:
 *   - Right-click block      → Rally all bonded foxes to that block
 *   - Right-click a fox      → Cycle that fox to its next command mode
 *   - Sneak + right-click fox → Set ALL bonded foxes to the next mode
 */
public class FoxCommandWhistleItem extends class_1792 implements PolymerItem {

    public FoxCommandWhistleItem(class_1792.class_1793 settings) {
        super(settings);
    }

    // ── Polymer rendering ─────────────────────────────────────────────────────

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, PacketContext context) {
        return class_1802.field_39057;
    }

    @Override
    public class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        return class_2960.method_60655("obtevan", "fox_command_whistle");
    }

    @Override
    public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {
        out.method_57379(class_9334.field_50239,
                class_2561.method_43470("Fox Command Whistle")
                        .method_27692(class_124.field_1075));
    }

    // ── Rally: right-click block ──────────────────────────────────────────────

    @Override
    public class_1269 method_7884(class_1838 context) {
        if (!(context.method_8036() instanceof class_3222 serverPlayer)) {
            return class_1269.field_5811;
        }

        // Target position: the block adjacent to the clicked face
        class_2338 rallyPos = context.method_8037().method_10093(context.method_8038());
        UUID ownerUuid = serverPlayer.method_5667();
        class_3218 level = serverPlayer.method_51469();

        // Counts only the foxes actually rallied; it decides the result and the message.
        int rallied = 0;
        for (ObteVan fox : ObteVan.getActiveFoxes(ownerUuid)) {
            // Foxes in other dimensions are skipped by comparing level references, so they get no
            // teleport or rally.
            if (fox.method_73183() != level) continue;

            // Teleport if too far, then rally
            double distSq = fox.method_5649(rallyPos.method_10263(), rallyPos.method_10264(), rallyPos.method_10260());
            // The squared distance is compared with 48² = 2304 to avoid a square root. A fox 50
            // blocks away (2500) is teleported, and one 40 blocks away (1600) walks.
            if (distSq > 48 * 48) { // > 48 blocks — teleport straight there
                // The +0.5 on x and z puts the fox at the centre of the block, not at its corner.
                fox.safeTeleportTo(rallyPos.method_10263() + 0.5, rallyPos.method_10264(), rallyPos.method_10260() + 0.5);
            }
            // Called for every fox in this dimension, including one just teleported.
            fox.rallyTo(rallyPos);
            rallied++;
        }

        if (rallied > 0) {
            level.method_65096(class_2398.field_11224,
                    rallyPos.method_10263() + 0.5, rallyPos.method_10264() + 1.2, rallyPos.method_10260() + 0.5,
                    3, 0.3, 0.2, 0.3, 0.0);
            // The null player argument plays the sound to everyone nearby, centred on the player,
            // not on the rally point.
            level.method_8396(null, serverPlayer.method_24515(),
                    class_3417.field_26980, class_3419.field_15248, 1.0f, 1.5f);
            serverPlayer.method_64398(
                    class_2561.method_43470("▶ Rallied " + rallied + " fox"
                            + (rallied == 1 ? "" : "es") + " to position!")
                            .method_27692(class_124.field_1054));
            return class_1269.field_5812;
        }
        serverPlayer.method_64398(
                class_2561.method_43470("No bonded foxes found in this dimension.")
                        .method_27692(class_124.field_1080));
        // When no fox rallies, the result is field_5811 and only the grey message is sent.
        return class_1269.field_5811;
    }

    // ── Mode cycle: right-click a fox ─────────────────────────────────────────

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player,
                                  class_1309 target, class_1268 hand) {
        if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;
        if (!(target instanceof ObteVan fox)) return class_1269.field_5811;
        // Unlike the armor item, a fox that is not the player's own gets a red message and
        // field_5814.
        if (!fox.isBonded() || !serverPlayer.method_5667().equals(fox.getOwnerUuid())) {
            serverPlayer.method_64398(
                    class_2561.method_43471("obtevan.message.not_yours")
                            .method_27692(class_124.field_1061));
            return class_1269.field_5814;
        }

        // The sneaking state picks between changing all foxes and changing the clicked one.
        if (serverPlayer.method_5715()) {
            // Sneak-right-click: set ALL bonded foxes to the clicked fox's next mode
            FoxCommandMode next = fox.getCommandMode().next();
            int count = 0;
            // This loop does not filter by dimension, unlike rally, so foxes in other levels are
            // switched as well.
            for (ObteVan f : ObteVan.getActiveFoxes(serverPlayer.method_5667())) {
                f.setCommandMode(next);
                if (next == FoxCommandMode.STAND) {
                    // Each fox guards its own current block, not the clicked fox's position.
                    f.setGuardPoint(f.method_24515());
                }
                count++;
            }
            serverPlayer.method_64398(
                    class_2561.method_43470("▶ All " + count + " fox" + (count == 1 ? "" : "es")
                            + " set to " + next.displayName() + "!")
                            .method_27692(class_124.field_1054));
        } else {
            // Normal right-click: cycle clicked fox only
            FoxCommandMode next = fox.getCommandMode().next();
            fox.setCommandMode(next);
            if (next == FoxCommandMode.STAND) {
                fox.setGuardPoint(fox.method_24515());
            }
            // The mode is sent as a translation key, so its name appears in the client's language.
            serverPlayer.method_64398(
                    class_2561.method_43469("obtevan.message.mode_change",
                            class_2561.method_43471(next.translationKey()))
                            .method_27692(class_124.field_1054));
        }
        return class_1269.field_5812;
    }
}
