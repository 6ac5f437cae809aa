// Stand-in for sgui's Layer: a width x height grid of elements drawn over a LayeredGui at an offset.
package eu.pb4.sgui.api.gui.layered;

import eu.pb4.sgui.api.elements.GuiElementBuilderInterface;
import eu.pb4.sgui.api.elements.GuiElementInterface;

public class Layer {
    private final int height;
    private final int width;
    private final GuiElementInterface[] elements;

    public Layer(int height, int width) {
        this.height = height;
        this.width = width;
        this.elements = new GuiElementInterface[height * width];
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getSize() {
        return elements.length;
    }

    public void setSlot(int index, GuiElementInterface element) {
        if (index < 0 || index >= elements.length) {
            throw new IndexOutOfBoundsException("layer slot " + index + " of " + elements.length);
        }
        elements[index] = element;
    }

    public void setSlot(int index, GuiElementBuilderInterface<?> builder) {
        setSlot(index, builder.build());
    }

    public void clearSlots() {
        java.util.Arrays.fill(elements, null);
    }

    public GuiElementInterface getSlot(int index) {
        return index >= 0 && index < elements.length ? elements[index] : null;
    }

    /** Element at column x, row y of this layer, or null. */
    public GuiElementInterface getSlot(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) return null;
        return elements[y * width + x];
    }
}
