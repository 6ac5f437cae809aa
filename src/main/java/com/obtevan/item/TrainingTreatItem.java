package com.obtevan.item;

import com.obtevan.entity.ObteVan;

import eu.pb4.polymer.core.api.item.PolymerItem;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_9334;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Training Treat — right-click while bonded to give your fox 2× XP for 5 minutes.
 *
 * <ul>
 *   <li>Consumed on use outside creative mode (decrements stack by 1).</li>
 *   <li>Only works on bonded foxes owned by the player.</li>
 *   <li>Does NOT stack — right-clicking an already-boosted fox is refused (item not consumed).</li>
 *   <li>Plays a positive reward sound + sparkle effect on application.</li>
 * </ul>
 */
public class TrainingTreatItem extends class_1792 implements PolymerItem {

    /** 5 minutes at 20 ticks/second. */
    public static final int BOOST_DURATION_TICKS = 5 * 60 * 20;

    /** XP multiplier while the boost is active. */
    public static final double BOOST_MULTIPLIER = 2.0;

    public TrainingTreatItem(class_1792.class_1793 properties) {
        super(properties);
    }

    // ── PolymerItem ────────────────────────────────────────────────────────

    @Override
    public class_1792 getPolymerItem(class_1799 stack, PacketContext context) {
        // Clients see this vanilla item. The custom look comes from the model id below, and the
        // name comes from the data component set in modifyBasePolymerItemStack.
        return class_1802.field_8423;
    }

    @Override
    public class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        // This id must match the "training_treat" item definition and model written by
        // ObteVanResourceSetup, or the client shows no custom texture.
        return class_2960.method_60655("obtevan", "training_treat");
    }

    @Override
    public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {
        out.method_57379(class_9334.field_50239,
                class_2561.method_43470("✦ Training Treat").method_27692(class_124.field_1065));
    }

    // ── Use on entity ──────────────────────────────────────────────────────

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player,
                                  class_1309 target, class_1268 hand) {

        // Only the server-side player gets the boost; any other caller falls through with this
        // result so nothing is applied.
        if (!(player instanceof class_3222 sp))                return class_1269.field_5811;
        if (!(target instanceof ObteVan fox))                return class_1269.field_5811;
        if (!fox.isBonded())                                   return class_1269.field_5811;
        // equals() on the player's UUID returns false when the fox has no owner UUID, so an
        // ownerless fox is refused here as well.
        if (!sp.method_5667().equals(fox.getOwnerUuid()))      return class_1269.field_5811;

        /* Already boosted — deny but DO NOT consume the item */
        if (fox.hasXpBoost()) {
            sp.method_64398(class_2561.method_43470("\ud83e\udd8a Your fox already has an active XP boost!")
                    .method_27692(class_124.field_1054));
            return class_1269.field_5814;
        }

        /* Apply the boost */
        fox.applyXpBoost(BOOST_DURATION_TICKS, BOOST_MULTIPLIER);

        // The decrement is skipped when this ability flag is set, matching the "consumed outside
        // creative" rule in the class doc.
        if (!sp.method_31549().field_7477) {
            stack.method_7934(1);
        }

        /* Feedback */
        sp.method_64398(class_2561.method_43470("✦ Fox XP doubled for 5 minutes!")
                .method_27692(class_124.field_1065));
        fox.method_5783(class_3417.field_14709, 0.6f, 1.5f);
        // Particles are spawned only when the fox's world is a server world; the sound and the
        // chat message above still play either way.
        if (fox.method_73183() instanceof class_3218 sw) {
            sw.method_65096(class_2398.field_11211,
                    fox.method_23317(), fox.method_23318() + 0.5, fox.method_23321(),
                    10, 0.4, 0.4, 0.4, 0.1);
        }

        // This result is used only on the path that applied the boost; the "already boosted" path
        // returns a different one.
        return class_1269.field_5812;
    }
}
