// Stand-in for Minecraft's SoundEvent (class_3414): a plain in-memory version for this mod's code.
package net.minecraft;

public record class_3414(class_2960 id) {
}
