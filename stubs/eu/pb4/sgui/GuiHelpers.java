// Stand-in for sgui's GuiHelpers: finds the gui a player has open.
package eu.pb4.sgui;

import eu.pb4.sgui.api.gui.SimpleGui;
import eu.pb4.sgui.virtual.VirtualScreenHandler;

import net.minecraft.class_3222;

public final class GuiHelpers {
    private GuiHelpers() {
    }

    /** The sgui screen the player is looking at, or null. */
    public static SimpleGui getCurrentGui(class_3222 player) {
        return player.field_7512 instanceof VirtualScreenHandler handler ? handler.getGui() : null;
    }
}
