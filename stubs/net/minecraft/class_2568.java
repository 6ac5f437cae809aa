// Stand-in for Minecraft's HoverEvent (class_2568): what hovering over a piece of text shows.
package net.minecraft;

public interface class_2568 {

    /** ShowText: a tooltip holding the text. */
    public static record class_10613(class_2561 value) implements class_2568 /* ShowText */ {
    }
}
