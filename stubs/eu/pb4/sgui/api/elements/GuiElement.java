// Stand-in for sgui's GuiElement: one fixed item shown in a slot with an optional click callback.
package eu.pb4.sgui.api.elements;

public class GuiElement implements GuiElementInterface {
    protected final Display display;
    protected final ClickCallback callback;

    public GuiElement(Display display, ClickCallback callback) {
        this.display = display;
        this.callback = callback == null ? EMPTY_CALLBACK : callback;
    }

    @Override
    public Display getDisplay(int tick) {
        return display;
    }

    @Override
    public ClickCallback getGuiCallback() {
        return callback;
    }
}
