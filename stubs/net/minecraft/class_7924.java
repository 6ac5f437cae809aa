// Stand-in for Minecraft's RegistryKeys (class_7924): the keys of the registries this mod uses.
package net.minecraft;

/**
 * Holds just six registry keys, where Minecraft's RegistryKeys has one for every game registry.
 */
public final class class_7924 {
    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.ofRegistry(class_2960.method_60656("block"));
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.ofRegistry(class_2960.method_60656("item"));
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = class_5321.ofRegistry(class_2960.method_60656("entity_type"));
    public static final class_5321<class_2378<class_2591<?>>> BLOCK_ENTITY_TYPE = class_5321.ofRegistry(class_2960.method_60656("block_entity_type"));
    public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.ofRegistry(class_2960.method_60656("item_group"));
    public static final class_5321<class_2378<DamageType>> DAMAGE_TYPE = class_5321.ofRegistry(class_2960.method_60656("damage_type"));

    private class_7924() {
    }
}
