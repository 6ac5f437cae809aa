// Stand-in for Minecraft's ParticleTypes (class_2398): a plain in-memory version for this mod's code.
package net.minecraft;

/**
 * The particle types the mod shows. Particles are never drawn by the stand-in (the world only keeps
 * the latest bursts), so each type is named after its field.
 */
public final class class_2398 {
    public static final Simple field_11201 = new Simple("field_11201");
    public static final Simple field_11203 = new Simple("field_11203");
    public static final Simple field_11204 = new Simple("field_11204");
    public static final Simple field_11205 = new Simple("field_11205");
    public static final Simple field_11207 = new Simple("field_11207");
    public static final Simple field_11211 = new Simple("field_11211");
    public static final Simple field_11214 = new Simple("field_11214");
    public static final Simple field_11215 = new Simple("field_11215");
    public static final Simple field_11220 = new Simple("field_11220");
    public static final Simple field_11224 = new Simple("field_11224");
    public static final Simple field_11227 = new Simple("field_11227");
    public static final Simple field_11231 = new Simple("field_11231");
    public static final Simple field_11237 = new Simple("field_11237");
    public static final Simple field_11240 = new Simple("field_11240");
    public static final Simple field_11246 = new Simple("field_11246");
    public static final Simple field_11249 = new Simple("field_11249");
    public static final Simple field_11251 = new Simple("field_11251");
    public static final Simple field_22246 = new Simple("field_22246");
    public static final Simple field_23190 = new Simple("field_23190");
    public static final Simple field_38908 = new Simple("field_38908");
    public static final Type<class_2388> field_11217 = new Type<>("field_11217"); // block particles, used with a block state

    private class_2398() {
    }

    // A kind of particle (ParticleType).
    public static class Type<T extends ParticleEffect> {
        private final String name;

        public Type(String name) {
            this.name = name;
        }

        public String getName() { return name; }

        @Override
        public String toString() { return name; }
    }

    // A particle type with no extra data, which is its own effect (SimpleParticleType).
    public static final class Simple extends Type<Simple> implements ParticleEffect {
        public Simple(String name) {
            super(name);
        }

        @Override
        public Type<?> getType() { return this; }
    }
}
