// Stand-in for Polymer's PolymerItem: a server-side item that vanilla clients see as a vanilla item.
package eu.pb4.polymer.core.api.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

import xyz.nucleoid.packettweaker.PacketContext;

public interface PolymerItem {
    /** The vanilla item the client is sent in place of this one. */
    class_1792 getPolymerItem(class_1799 stack, PacketContext context);

    /** The item model the client uses (from the resource pack); null keeps the vanilla item's model. */
    default class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        return null;
    }

    /** Changes the stack sent to the client ({@code out}) after it was made from {@code stack}. */
    default void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {
    }
}
