// Stand-in for Minecraft's ParticleEffect (class_2394): a plain in-memory version for this mod's code.
package net.minecraft;

public interface class_2394 {
    // The type of particle this effect shows.
    class_2398.Type<?> getType();
}
