// Stand-in for Minecraft's ErrorReporter (class_8942): collects problems found while saving or loading.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_8942 {
    /** Drops every report. */
    class_8942 field_60348 = message -> { };

    void report(String message);

    /** Impl: keeps the reports so they can be read afterwards. */
    public static class class_8943 implements class_8942 /* Impl */ {
        private final List<String> errors = new ArrayList<>();

        public class_8943() {
        }

        @Override
        public void report(String message) {
            errors.add(message);
        }

        public boolean isEmpty() {
            return errors.isEmpty();
        }

        @Override
        public String toString() {
            return String.join("\n", errors);
        }
    }
}
