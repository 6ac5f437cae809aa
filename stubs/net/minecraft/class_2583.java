// Stand-in for Minecraft's Style (class_2583): immutable colour, modifiers, click/hover events and font of text.
package net.minecraft;

import java.util.Objects;
import org.jetbrains.annotations.Nullable;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null, null, null, null);

    /**
     * This stub stores the colour as a bare 0xRRGGBB Integer, while Minecraft's Style holds a
     * TextColor that also keeps the name of a Formatting colour. This stub also has no shadow
     * colour, which Minecraft's Style has.
     */
    @Nullable private final Integer color;
    @Nullable private final Boolean bold;
    @Nullable private final Boolean italic;
    @Nullable private final Boolean underlined;
    @Nullable private final Boolean strikethrough;
    @Nullable private final Boolean obfuscated;
    @Nullable private final class_2558 clickEvent;
    @Nullable private final class_2568 hoverEvent;
    @Nullable private final String insertion;
    @Nullable private final class_11719 font;

    private class_2583(@Nullable Integer color, @Nullable Boolean bold, @Nullable Boolean italic,
                       @Nullable Boolean underlined, @Nullable Boolean strikethrough, @Nullable Boolean obfuscated,
                       @Nullable class_2558 clickEvent, @Nullable class_2568 hoverEvent,
                       @Nullable String insertion, @Nullable class_11719 font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.insertion = insertion;
        this.font = font;
    }

    @Nullable public Integer getColor() { return color; }
    @Nullable public Boolean getBold() { return bold; }
    @Nullable public Boolean getItalic() { return italic; }
    @Nullable public Boolean getUnderlined() { return underlined; }
    @Nullable public Boolean getStrikethrough() { return strikethrough; }
    @Nullable public Boolean getObfuscated() { return obfuscated; }
    @Nullable public class_2558 getClickEvent() { return clickEvent; }
    @Nullable public class_2568 getHoverEvent() { return hoverEvent; }
    @Nullable public String getInsertion() { return insertion; }
    @Nullable public class_11719 getFont() { return font; }

    public boolean isEmpty() {
        return this.equals(field_24360);
    }

    public class_2583 method_10977(@Nullable class_124 color) {
        return withColorValue(color == null ? null : color.getColorValue());
    }

    public class_2583 method_36139(int rgb) {
        return withColorValue(rgb & 0xFFFFFF);
    }

    private class_2583 withColorValue(@Nullable Integer rgb) {
        return new class_2583(rgb, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public class_2583 withBold(@Nullable Boolean value) {
        return new class_2583(color, value, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public class_2583 method_10978(@Nullable Boolean value) {
        return new class_2583(color, bold, value, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public class_2583 withUnderline(@Nullable Boolean value) {
        return new class_2583(color, bold, italic, value, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public class_2583 withStrikethrough(@Nullable Boolean value) {
        return new class_2583(color, bold, italic, underlined, value, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    public class_2583 withObfuscated(@Nullable Boolean value) {
        return new class_2583(color, bold, italic, underlined, strikethrough, value, clickEvent, hoverEvent, insertion, font);
    }

    public class_2583 method_10958(@Nullable class_2558 event) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, event, hoverEvent, insertion, font);
    }

    public class_2583 method_10949(@Nullable class_2568 event) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, event, insertion, font);
    }

    public class_2583 withInsertion(@Nullable String value) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, value, font);
    }

    public class_2583 method_27704(@Nullable class_11719 value) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, value);
    }

    /** Applies one Formatting: a colour sets the colour, a modifier turns it on, RESET clears everything. */
    public class_2583 withFormatting(class_124 formatting) {
        return switch (formatting) {
            case OBFUSCATED -> withObfuscated(true);
            case field_1067 -> withBold(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case UNDERLINE -> withUnderline(true);
            case field_1056 -> method_10978(true);
            case RESET -> field_24360;
            default -> method_10977(formatting);
        };
    }

    /** This style, with every unset value taken from {@code parent}. */
    public class_2583 withParent(class_2583 parent) {
        if (this == field_24360) return parent;
        if (parent == field_24360) return this;
        return new class_2583(
                color != null ? color : parent.color,
                bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent,
                insertion != null ? insertion : parent.insertion,
                font != null ? font : parent.font);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(clickEvent, s.clickEvent) && Objects.equals(hoverEvent, s.hoverEvent)
                && Objects.equals(insertion, s.insertion) && Objects.equals(font, s.font);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Style{");
        if (color != null) sb.append("color=#").append(String.format("%06X", color)).append(',');
        if (bold != null) sb.append("bold=").append(bold).append(',');
        if (italic != null) sb.append("italic=").append(italic).append(',');
        if (underlined != null) sb.append("underlined=").append(underlined).append(',');
        if (strikethrough != null) sb.append("strikethrough=").append(strikethrough).append(',');
        if (obfuscated != null) sb.append("obfuscated=").append(obfuscated).append(',');
        if (clickEvent != null) sb.append("clickEvent=").append(clickEvent).append(',');
        if (hoverEvent != null) sb.append("hoverEvent=").append(hoverEvent).append(',');
        if (insertion != null) sb.append("insertion=").append(insertion).append(',');
        if (font != null) sb.append("font=").append(font).append(',');
        if (sb.charAt(sb.length() - 1) == ',') sb.setLength(sb.length() - 1);
        return sb.append('}').toString();
    }
}
