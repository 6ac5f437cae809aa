// Stand-in for Minecraft's ParticleEffect (no intermediary name used by the mod): a plain in-memory version for this mod's code.
package net.minecraft;

public interface ParticleEffect {
    // The type of particle this effect shows.
    class_2398.Type<?> getType();
}
