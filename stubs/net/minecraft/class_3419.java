// Stand-in for Minecraft's SoundCategory (class_3419): a plain in-memory version for this mod's code.
package net.minecraft;

public enum class_3419 {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, field_15248 /* PLAYERS */, AMBIENT, VOICE
}
