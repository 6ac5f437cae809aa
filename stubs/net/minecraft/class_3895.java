// Stand-in for Minecraft's OpenWrittenBookS2CPacket (class_3895): a plain in-memory version for this mod's code.
package net.minecraft;

public record class_3895(class_1268 hand) implements class_2596 {
}
