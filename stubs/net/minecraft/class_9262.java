// Stand-in for Minecraft's RawFilteredPair (class_9262): a value and its optional chat-filtered form.
package net.minecraft;

public record class_9262<T>(T raw, java.util.Optional<T> filtered) {

    public static <T> class_9262<T> method_57137(T raw) {
        return new class_9262<>(raw, java.util.Optional.empty());
    }

    /** The filtered form when asked for and present, else the raw one. */
    public T get(boolean shouldFilter) {
        return shouldFilter ? filtered.orElse(raw) : raw;
    }
}
