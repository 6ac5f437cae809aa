// Stand-in for sgui's virtual screen handler: the player's open screen handler while an sgui gui is shown.
package eu.pb4.sgui.virtual;

import eu.pb4.sgui.api.gui.SimpleGui;

import net.minecraft.class_1703;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

public class VirtualScreenHandler extends class_1703 {
    private final SimpleGui gui;

    public VirtualScreenHandler(class_3917<?> type, int syncId, SimpleGui gui) {
        super(type, syncId);
        this.gui = gui;
    }

    public SimpleGui getGui() {
        return gui;
    }

    @Override
    public void serverTick(class_3222 player) {
        gui.serverTick();
    }

    @Override
    public void onClosed(class_3222 player) {
        super.onClosed(player);
        gui.screenClosed();
    }
}
