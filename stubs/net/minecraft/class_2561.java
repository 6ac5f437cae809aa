// Stand-in for Minecraft's Text (class_2561): literal or translatable content with a style and sibling texts.
package net.minecraft;

import java.util.List;
import org.jetbrains.annotations.Nullable;

public interface class_2561 {

    static class_5250 method_43470(String text) {
        return class_5250.ofLiteral(text);
    }

    static class_5250 method_43471(String key) {
        return class_5250.ofTranslatable(key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return class_5250.ofTranslatable(key, args);
    }

    static class_5250 method_43473() {
        return class_5250.ofLiteral("");
    }

    /** The literal string of this text's own content, or null when it is translatable. */
    @Nullable
    String getLiteral();

    /** The translation key of this text's own content, or null when it is literal. */
    @Nullable
    String getTranslationKey();

    /** The arguments of a translatable text (empty for literal text). */
    Object[] getArgs();

    class_2583 getStyle();

    List<class_2561> getSiblings();

    /** The plain text: own content (translations resolved from the en_us lang files) then the siblings. */
    String getString();

    /** A new mutable text with the same content, style and siblings. */
    class_5250 method_27661();

    /** JSON text component form, e.g. {"text":"Rex"}. */
    static String toJson(class_2561 text) {
        return class_5250.toJsonTree(text).toString();
    }

    /** Reads the JSON form written by {@link #toJson}; a plain JSON string gives a literal text. */
    static class_5250 fromJson(String json) {
        return class_5250.fromJsonTree(com.google.gson.JsonParser.parseString(json));
    }
}
