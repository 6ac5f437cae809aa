// Stand-in for Minecraft's Blocks (class_2246): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.function.Function;

public final class class_2246 {
    public static final class_2248 AIR = register("air", class_2248::new, settings().air()); // AIR
    public static final class_2248 field_10340 = register("stone", class_2248::new, settings().method_9629(1.5f, 6.0f).method_29292()); // STONE
    public static final class_2248 field_10445 = register("cobblestone", class_2248::new, settings().method_9629(2.0f, 6.0f).method_29292()); // COBBLESTONE
    public static final class_2248 field_10115 = register("andesite", class_2248::new, settings().method_9629(1.5f, 6.0f).method_29292()); // ANDESITE
    public static final class_2248 field_10219 = register("grass_block", class_2248::new, settings().strength(0.6f)); // GRASS_BLOCK
    public static final class_2248 DIRT = register("dirt", class_2248::new, settings().strength(0.5f)); // DIRT
    public static final class_2248 field_10458 = register("podzol", class_2248::new, settings().strength(0.5f)); // the den's look
    public static final class_2248 field_10121 = register("oak_sign", SignBlock::new, settings().noCollision().strength(1.0f)); // OAK_SIGN
    public static final class_2248 WATER = register("water", class_2248::new, settings().liquid().strength(100.0f)); // WATER
    public static final class_2248 field_10164 = register("lava", class_2248::new, settings().liquid().strength(100.0f)); // LAVA
    public static final class_2248 field_10036 = register("fire", class_2248::new, settings().noCollision().replaceable()); // FIRE
    public static final class_2248 field_22089 = register("soul_fire", class_2248::new, settings().noCollision().replaceable()); // SOUL_FIRE
    public static final class_2248 field_10029 = register("cactus", class_2248::new, settings().strength(0.4f)); // CACTUS
    public static final class_2248 field_10092 = register("magma_block", class_2248::new, settings().strength(0.5f).method_29292()); // MAGMA_BLOCK
    public static final class_2248 field_16999 = register("sweet_berry_bush", class_3830::new, settings().noCollision()); // SWEET_BERRY_BUSH
    public static final class_2248 field_10606 = register("wither_rose", class_2248::new, settings().noCollision()); // WITHER_ROSE
    /**
     * This is a plain block with no collision. Vanilla powder snow has its own block class, whose
     * collision depends on the entity, for example one wearing leather boots.
     */
    public static final class_2248 field_27879 = register("powder_snow", class_2248::new, settings().noCollision().strength(0.25f)); // POWDER_SNOW
    public static final class_2248 SHORT_GRASS = register("short_grass", class_2248::new, settings().noCollision().replaceable()); // SHORT_GRASS

    private class_2246() {
    }

    private static class_4970.class_2251 settings() {
        return class_4970.class_2251.create();
    }

    private static class_2248 register(String path, Function<class_4970.class_2251, class_2248> factory, class_4970.class_2251 settings) {
        class_2960 id = class_2960.method_60656(path);
        settings.method_63500(class_5321.method_29179(class_7924.field_41254, id));
        class_2248 block = factory.apply(settings);
        class_2378.method_10230(class_7923.field_41175, id, block);
        return block;
    }

    // A standing sign: it has a rotation and holds a sign block entity.
    public static final class SignBlock extends class_2248 implements class_2343 {
        public SignBlock(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            // Only the rotation property is added. Vanilla standing signs also have a waterlogged
            // property.
            builder.method_11667(class_2741.field_12532);
        }

        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            return new class_2625(pos, state);
        }
    }
}
