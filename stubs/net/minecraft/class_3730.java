// Stand-in for Minecraft's SpawnReason (class_3730): a plain in-memory version for this mod's code.
package net.minecraft;

public enum class_3730 {
    field_16471,
    field_16468,
    field_52444
}
