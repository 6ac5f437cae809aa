// Stand-in for Minecraft's DamageType (no intermediary name used by the mod): a plain in-memory version for this mod's code.
package net.minecraft;

// msgId = message id, used for death messages ("death.attack." + id)
public record DamageType(String msgId) {
}
