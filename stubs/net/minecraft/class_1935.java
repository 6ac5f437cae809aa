// Stand-in for Minecraft's ItemConvertible (class_1935): anything that stands for an item (an item, or a block with a block item).
package net.minecraft;

public interface class_1935 {

    /** The item itself, or the block's block item (air when the block has none). */
    default class_1792 asItem() {
        if (this instanceof class_1792 item) return item;
        class_1792 item = class_1792.BLOCK_ITEMS.get(this);
        return item != null ? item : class_1802.field_8162;
    }
}
