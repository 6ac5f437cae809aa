// Stand-in for Minecraft's PersistentStateType (class_10741): a plain in-memory version for this mod's code.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

// What a saved-data file is called, how to make a fresh state and how to encode it.
public final class class_10741<T extends class_18> {
    private final String id;
    private final Supplier<T> constructor;
    private final Codec<T> codec;
    private final class_4284 dataFixType;

    public class_10741(String id, Supplier<T> constructor, Codec<T> codec, class_4284 dataFixType) {
        this.id = id;
        this.constructor = constructor;
        this.codec = codec;
        this.dataFixType = dataFixType;
    }

    public String id() { return id; }

    public Supplier<T> constructor() { return constructor; }

    public Codec<T> codec() { return codec; }

    public class_4284 dataFixType() { return dataFixType; }
}
