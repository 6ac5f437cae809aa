// Stand-in for Minecraft's ClickEvent (class_2558): what clicking a piece of text does.
package net.minecraft;

public interface class_2558 {

    /** ChangePage: turns a written book to the 1-indexed page. */
    public static record class_10605(int page) implements class_2558 /* ChangePage */ {
    }
}
