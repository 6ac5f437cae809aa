// Stand-in for Minecraft's DefaultedRegistry (class_7922): a registry with a default id for unknown values.
package net.minecraft;

/**
 * There is no getDefaultId here, unlike Minecraft's DefaultedRegistry.
 */
public interface class_7922<T> extends class_2378<T> {
}
