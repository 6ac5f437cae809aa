// Stand-in for Minecraft's SlotActionType (no intermediary name used by the mod): the slot actions a client click stands for (constants named plainly, the mod never names them).
package net.minecraft;

public enum SlotActionType {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL
}
