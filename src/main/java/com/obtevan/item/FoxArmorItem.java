/*
 * An item that puts one armor tier on a fox, chosen by the tier set at construction. The tier also
 * picks the vanilla item shown to plain clients, the model id and the coloured display name.
 * Right-clicking an entity works only for a server player aiming at their own bonded fox. In that
 * case the tier is passed to the fox's equipArmor, and one item is consumed unless the player is
 * in creative.
 */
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
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Fox Armor items.  Right-click a bonded fox to equip armor.
 * Each tier provides increasing protection for the fox companion.
 */
public class FoxArmorItem extends class_1792 implements PolymerItem {

    /**
     * Set once in the constructor, and read by every rendering hook and by equipping.
     */
    private final FoxArmorTier tier;

    public FoxArmorItem(class_1792.class_1793 settings, FoxArmorTier tier) {
        super(settings);
        this.tier = tier;
    }

    public FoxArmorTier getTier() {
        return tier;
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, PacketContext context) {
        // The enum supplies the vanilla item, so each tier shows as a different vanilla item.
        return tier.getPolymerItem();
    }

    @Override
    public class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        // The id is built from the enum constant name: IRON gives obtevan:fox_iron_armor, the same
        // path ModItems registers that tier under.
        return class_2960.method_60655(
                "obtevan", "fox_" + tier.name().toLowerCase() + "_armor");
    }

    @Override
    public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {
        // For IRON this yields "⛊ Fox Iron Armor" in the tier's colour and in bold.
        out.method_57379(class_9334.field_50239,
                class_2561.method_43470("⛊ Fox " + tier.getDisplayName() + " Armor")
                        .method_27695(tier.getColor(), class_124.field_1067));
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player,
                                  class_1309 target, class_1268 hand) {
        if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;

        // Any entity that is not an ObteVan, including vanilla foxes, gets field_5811, so the
        // interaction is left to other handlers.
        if (!(target instanceof ObteVan fox)) return class_1269.field_5811;

        // Only bonded foxes can be armored
        if (!fox.isBonded() || !serverPlayer.method_5667().equals(fox.getOwnerUuid())) {
            // Unbonded foxes and foxes owned by someone else are turned away silently, and the
            // item is not used up.
            return class_1269.field_5811;
        }

        // Apply armor
        fox.equipArmor(serverPlayer, tier);

        // Consume item
        if (!serverPlayer.method_31549().field_7477) {
            // The stack is only shrunk after equipArmor has been called, and creative players keep
            // it.
            stack.method_7934(1);
        }

        return class_1269.field_5812;
    }

}
