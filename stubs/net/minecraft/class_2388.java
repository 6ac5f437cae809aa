// Stand-in for Minecraft's BlockStateParticleEffect (class_2388): a plain in-memory version for this mod's code.
package net.minecraft;

public record class_2388(class_2398.Type<class_2388> type, class_2680 blockState) implements ParticleEffect {
    @Override
    public class_2398.Type<?> getType() {
        return type;
    }
}
