// Stand-in for Minecraft's Packet (class_2596): a plain in-memory version for this mod's code.
package net.minecraft;

public interface class_2596 {
}
