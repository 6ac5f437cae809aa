// Stand-in for Minecraft's EntityType (class_1299): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> PLAYER = vanilla("player", null, class_1311.MISC, 0.6f, 1.8f, 32,
            class_1657::createPlayerAttributes);
    public static final class_1299<class_4019> field_17943 = vanilla("fox", class_4019::new, class_1311.field_6294,
            0.6f, 0.7f, 8, class_4019::method_26885);
    public static final class_1299<class_1642> field_6051 = vanilla("zombie", class_1642::new, class_1311.field_6302,
            0.6f, 1.95f, 8, class_1642::createZombieAttributes);
    public static final class_1299<class_1428> field_6132 = vanilla("chicken", class_1428::new, class_1311.field_6294,
            0.4f, 0.7f, 10, class_1428::createChickenAttributes);
    public static final class_1299<class_1493> WOLF = vanilla("wolf", class_1493::new, class_1311.field_6294,
            0.6f, 0.85f, 10, class_1493::createWolfAttributes);
    public static final class_1299<class_1548> CREEPER = vanilla("creeper", class_1548::new, class_1311.field_6302,
            0.6f, 1.7f, 8, class_1548::createCreeperAttributes);
    public static final class_1299<class_1542> ITEM = vanilla("item", class_1542::new, class_1311.MISC,
            0.25f, 0.25f, 6, null);
    public static final class_1299<class_1677> SMALL_FIREBALL = vanilla("small_fireball", class_1677::new,
            class_1311.MISC, 0.3125f, 0.3125f, 4, null);

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final float width;
    private final float height;
    private final int maxTrackingRange;
    private final class_5321<class_1299<?>> key;
    private final Supplier<class_5132.class_5133> vanillaAttributes;
    private class_5132 builtVanillaAttributes;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, float width, float height, int maxTrackingRange,
            class_5321<class_1299<?>> key, Supplier<class_5132.class_5133> vanillaAttributes) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.width = width;
        this.height = height;
        this.maxTrackingRange = maxTrackingRange;
        this.key = key;
        this.vanillaAttributes = vanillaAttributes;
    }

    private static <T extends class_1297> class_1299<T> vanilla(String path, class_4049<T> factory, class_1311 group,
            float width, float height, int range, Supplier<class_5132.class_5133> attributes) {
        class_2960 id = class_2960.method_60656(path);
        class_1299<T> type = new class_1299<>(factory, group, width, height, range,
                class_5321.method_29179(class_7924.field_41266, id), attributes);
        class_2378.method_10230(class_7923.field_41177, id, type);
        return type;
    }

    /** Creates a new entity of this type in {@code world}; null for types that cannot be created this way. */
    public T method_5883(class_1937 world, class_3730 reason) {
        // This stub skips the feature-flag check; Minecraft's create also returns null when the
        // type is not enabled in the world's features.
        if (factory == null) return null;
        T entity = factory.create(this, world);
        if (entity != null) entity.spawnReason = reason;
        return entity;
    }

    public class_1311 method_5891() {
        return spawnGroup;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public class_5321<class_1299<?>> getRegistryKey() {
        return key;
    }

    /** The id this type is registered under, e.g. {@code minecraft:fox}. */
    public class_2960 getId() {
        return class_7923.field_41177.getKey(this).map(class_5321::method_29177).orElse(key.method_29177());
    }

    /** The default attributes: the ones registered through Fabric first, else the vanilla ones; null if none. */
    public class_5132 getDefaultAttributes() {
        class_5132 registered = FabricDefaultAttributeRegistry.get(this);
        if (registered != null) return registered;
        if (vanillaAttributes == null) return null;
        if (builtVanillaAttributes == null) builtVanillaAttributes = vanillaAttributes.get().build();
        return builtVanillaAttributes;
    }

    /**
     * Creates the entity saved in {@code nbt} (its "id" names the type) and loads its data, or null when the id
     * is missing or unknown.
     */
    public static class_1297 method_71371(class_2487 nbt, class_1937 world, class_3730 reason, class_12259 option) {
        String idString = nbt.method_68564("id", "");
        class_2960 id = class_2960.method_12829(idString);
        if (id == null) return null;
        class_1299<?> type = class_7923.field_41177.method_17966(id).orElse(null);
        if (type == null) return null;
        class_1297 entity = type.method_5883(world, reason);
        if (entity == null) return null;
        class_11368 view = class_11352.method_71417(new class_8942.class_8943(), world.method_30349(), nbt);
        entity.loadData(view);
        return entity;
    }

    @Override
    public String toString() {
        return "EntityType[" + key.method_29177() + "]";
    }

    public static class class_1300<T extends class_1297> /* Builder */ {
        private final class_4049<T> factory;
        private final class_1311 spawnGroup;
        private float width = 0.6f;
        private float height = 1.8f;
        private int maxTrackingRange = 5;

        private class_1300(class_4049<T> factory, class_1311 spawnGroup) {
            this.factory = factory;
            this.spawnGroup = spawnGroup;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory, spawnGroup);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_27299(int range) {
            this.maxTrackingRange = range;
            return this;
        }

        public class_1299<T> method_5905(class_5321<class_1299<?>> key) {
            return new class_1299<>(factory, spawnGroup, width, height, maxTrackingRange, key, null);
        }
    }

    public static interface class_4049<T extends class_1297> /* EntityFactory */ { T create(class_1299<T> type, class_1937 world); }
}
