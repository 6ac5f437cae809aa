// Stand-in for Minecraft's StyleSpriteSource (class_11719): where a text style takes its glyphs from.
package net.minecraft;

public interface class_11719 {

    /** Font: glyphs from the font with this id (e.g. obtevan:gui_font). */
    public static record class_11721(class_2960 id) implements class_11719 /* Font */ {
    }
}
