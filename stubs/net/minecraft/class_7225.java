// Stand-in for Minecraft's RegistryWrapper (class_7225): read access to registries.
package net.minecraft;

public interface class_7225 {

    /** WrapperLookup: where save/load code finds registries. */
    public interface class_7874 {
    }
}
