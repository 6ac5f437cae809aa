// Stand-in for Minecraft's SlotActionType (class_1713): the slot actions a client click stands for (constants named plainly, the mod never names them).
package net.minecraft;

public enum class_1713 {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL
}
