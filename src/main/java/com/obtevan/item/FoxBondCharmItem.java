package com.obtevan.item;

import com.obtevan.ObteVanMod;
import com.obtevan.entity.ObteVan;
import com.obtevan.entity.ModEntities;

import eu.pb4.polymer.core.api.item.PolymerItem;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_4019;
import net.minecraft.class_9334;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * The Fox Bond Charm — the tool used to tame a vanilla fox and bond it as a Battle Fox.
 * Right-click on a vanilla fox to convert it into a Battle Fox. This item is consumed on use.
 *
 * Implements PolymerItem so clients running vanilla see a vanilla fallback item,
 * while clients with the ObteVan resource pack see the custom model.
 */
public class FoxBondCharmItem extends class_1792 implements PolymerItem {
    public FoxBondCharmItem(class_1792.class_1793 settings) {
        super(settings);
    }

    // ── Polymer rendering ─────────────────────────────────────────────────────
    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, PacketContext context) {
        // Vanilla fallback item seen by clients without the mod
        return class_1802.field_47315;
    }

    @Override
    public class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        // Custom model served to clients with the ObteVan resource pack
        return class_2960.method_60655("obtevan", "fox_bond_charm");
    }

    @Override
    public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {
        // Show a proper item name for vanilla client players
        out.method_57379(class_9334.field_50239,
                class_2561.method_43470("Fox Bond Charm").method_27692(class_124.field_1065));
    }

    // ── Interaction ───────────────────────────────────────────────────────────

    /**
     * Right-click on a vanilla fox to bond it as a Battle Fox. The charm
     * is consumed unless the player is in creative mode.
     */
    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player,
                                  class_1309 target,
                                  class_1268 hand) {
        // The server player and the server level are both needed to spawn and add the new entity;
        // any other side passes.
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5811;
        }
        if (!(player.method_73183() instanceof class_3218 serverLevel)) {
            return class_1269.field_5811;
        }

        // Must be a vanilla fox (not already a Battle Fox)
        if (!(target instanceof class_4019 vanillaFox)) {
            return class_1269.field_5811;
        }
        if (target instanceof ObteVan) {
            return class_1269.field_5811; // already converted
        }

        // Spawn Battle Fox and transfer variant
        ObteVan obteVan = ModEntities.BATTLE_FOX.method_5883(serverLevel, class_3730.field_16468);
        // If the entity could not be created, the result is a fail and the charm is not consumed.
        if (obteVan == null) return class_1269.field_5814;

        // Copy position, rotation, variant and baby age
        obteVan.method_5808(vanillaFox.method_23317(), vanillaFox.method_23318(), vanillaFox.method_23321(),
                vanillaFox.method_36454(), vanillaFox.method_36455());
        obteVan.method_47844(vanillaFox.method_47845());
        if (vanillaFox.method_6109()) {
            // A negative age makes the fox a baby; -24000 ticks is a full day's growth, about 20
            // minutes.
            obteVan.method_5614(-24000); // keep baby foxes as babies
        }

        // Set bonded owner
        obteVan.setOwnerUuid(serverPlayer.method_5667());

        // Remove vanilla fox, add Battle Fox
        vanillaFox.method_31472();
        serverLevel.method_8649(obteVan);

        // Consume item (creative players keep it)
        if (!serverPlayer.method_31549().field_7477) {
            stack.method_7934(1);
        }

        // Feedback
        serverPlayer.method_64398(
                class_2561.method_43471("obtevan.message.bonded")
                        .method_27692(class_124.field_1060));
        ObteVanMod.LOGGER.info(
                "[ObteVan] {} bonded a fox (entity {})",
                serverPlayer.method_5477().getString(), obteVan.method_5628());

        return class_1269.field_5812;
    }
}
