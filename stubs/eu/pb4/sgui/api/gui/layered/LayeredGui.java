// Stand-in for sgui's LayeredGui: a SimpleGui whose layers are drawn over the base slots, read live on every look.
package eu.pb4.sgui.api.gui.layered;

import eu.pb4.sgui.api.elements.GuiElementInterface;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.class_3917;

public class LayeredGui extends SimpleGui {
    private final List<LayerView> layers = new ArrayList<>();

    public LayeredGui(class_3917<?> type, class_3222 player, boolean manipulatePlayerSlots) {
        super(type, player, manipulatePlayerSlots);
    }

    /** Puts a layer with its top-left corner at column x, row y; later layers are drawn on top. */
    public LayerView addLayer(Layer layer, int x, int y) {
        LayerView view = new LayerView(layer, x, y);
        layers.add(view);
        return view;
    }

    @Override
    public GuiElementInterface getSlot(int index) {
        if (index < 0 || index >= getSize()) return null;
        int col = index % getWidth();
        int row = index / getWidth();
        for (int i = layers.size() - 1; i >= 0; i--) {
            LayerView view = layers.get(i);
            GuiElementInterface element = view.getLayer().getSlot(col - view.getX(), row - view.getY());
            if (element != null) return element;
        }
        return getBaseSlot(index);
    }
}
