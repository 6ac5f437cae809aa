// Stand-in for Minecraft's DataFixTypes (class_4284): a plain in-memory version for this mod's code.
package net.minecraft;

// The kind of saved data a file holds; the stand-in keeps no older formats, so nothing is converted.
public enum class_4284 {
    field_45077 /* SAVED_DATA */
}
