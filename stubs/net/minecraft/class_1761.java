// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab with a title, an icon and the entries it lists.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> iconSupplier;
    private final class_7914 entryCollector;
    private class_1799 icon;

    protected class_1761(class_7913 builder) {
        this.displayName = builder.displayName;
        this.iconSupplier = builder.iconSupplier;
        this.entryCollector = builder.entryCollector;
    }

    public class_2561 getDisplayName() {
        return displayName;
    }

    public class_1799 getIcon() {
        if (icon == null) icon = iconSupplier.get();
        return icon;
    }

    /** Runs the entry collector and returns the stacks it added, in order. */
    public List<class_1799> getDisplayStacks() {
        List<class_1799> stacks = new ArrayList<>();
        // Duplicates are kept here; the game rejects an item stack added twice.
        entryCollector.accept(new DisplayContext(), item -> stacks.add(new class_1799(item)));
        return Collections.unmodifiableList(stacks);
    }

    /** Builder: title, icon and entries, then build. */
    public static class class_7913 /* Builder */ {
        private class_2561 displayName = class_2561.method_43473();
        private Supplier<class_1799> iconSupplier = () -> class_1799.field_8037;
        private class_7914 entryCollector = (context, entries) -> { };

        public class_7913() {
        }

        public class_7913 method_47321(class_2561 displayName) {
            this.displayName = displayName;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> iconSupplier) {
            this.iconSupplier = iconSupplier;
            return this;
        }

        public class_7913 method_47317(class_7914 entryCollector) {
            this.entryCollector = entryCollector;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(this);
        }
    }

    /** Entries: where a tab's content is added. */
    public interface class_7704 /* Entries */ {

        void method_45421(class_1935 item);
    }

    /** EntryCollector: adds a tab's entries. */
    @FunctionalInterface
    public interface class_7914 /* EntryCollector */ {
        void accept(DisplayContext displayContext, class_7704 entries);
    }

    public static record DisplayContext() /* DisplayContext */ {
    }
}
