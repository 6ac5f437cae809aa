// Stand-in for Minecraft's SignText (class_8242): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.Arrays;

/**
 * Keeps only four raw lines, while Minecraft's SignText also carries filtered lines, a dye color
 * and a glowing flag.
 */
public final class class_8242 {
    private final class_2561[] messages;

    public class_8242() {
        this(new class_2561[] {class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473()});
    }

    private class_8242(class_2561[] messages) {
        this.messages = messages;
    }

    // withMessage: a copy with line `line` (0..3) replaced.
    public class_8242 method_49857(int line, class_2561 message) {
        class_2561[] copy = Arrays.copyOf(messages, messages.length);
        copy[line] = message;
        return new class_8242(copy);
    }

    public class_2561 getMessage(int line) {
        return messages[line];
    }

    public int lineCount() { return messages.length; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof class_8242 other)) return false;
        for (int i = 0; i < messages.length; i++) {
            if (!messages[i].getString().equals(other.messages[i].getString())) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (class_2561 m : messages) h = h * 31 + m.getString().hashCode();
        return h;
    }
}
