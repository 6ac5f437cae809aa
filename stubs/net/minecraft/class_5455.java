// Stand-in for Minecraft's DynamicRegistryManager (class_5455): the registry manager a world hands out (the mod only passes it on).
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {

    /** The manager over the static registries in Registries (class_7923). */
    class_5455 BUILTIN = new class_5455() {
    };
}
