// Stand-in for Minecraft's NbtElement (class_2520): one NBT value (compound, list or primitive).
package net.minecraft;

public interface class_2520 {

    /** A deep copy (primitives are immutable and return themselves). */
    class_2520 copy();

    record NbtByte(byte value) implements class_2520 {
        public class_2520 copy() { return this; }
        public String toString() { return value + "b"; }
    }

    record NbtShort(short value) implements class_2520 {
        public class_2520 copy() { return this; }
        public String toString() { return value + "s"; }
    }

    record NbtInt(int value) implements class_2520 {
        public class_2520 copy() { return this; }
        public String toString() { return Integer.toString(value); }
    }

    record NbtLong(long value) implements class_2520 {
        public class_2520 copy() { return this; }
        public String toString() { return value + "L"; }
    }

    record NbtFloat(float value) implements class_2520 {
        public class_2520 copy() { return this; }
        public String toString() { return value + "f"; }
    }

    record NbtDouble(double value) implements class_2520 {
        public class_2520 copy() { return this; }
        public String toString() { return value + "d"; }
    }

    record NbtString(String value) implements class_2520 {
        public NbtString {
            java.util.Objects.requireNonNull(value, "value");
        }
        public class_2520 copy() { return this; }
        /**
         * This stub always uses double quotes with JSON escapes, while Minecraft's NBT writer
         * switches to single quotes when the text holds a double quote.
         */
        public String toString() { return new com.google.gson.JsonPrimitive(value).toString(); }
    }
}
