// Stand-in for sgui's AnimatedGuiElement: a slot item that steps through frames every `interval` gui ticks.
package eu.pb4.sgui.api.elements;

import java.util.List;

public class AnimatedGuiElement implements GuiElementInterface {
    protected final List<Display> frames;
    protected final int interval;
    protected final ClickCallback callback;

    /**
     * Frames here always follow in order, whereas sgui's animated element can also pick them at
     * random.
     */
    public AnimatedGuiElement(List<Display> frames, int interval, ClickCallback callback) {
        if (frames.isEmpty()) throw new IllegalArgumentException("an animated element needs at least one frame");
        this.frames = List.copyOf(frames);
        this.interval = Math.max(1, interval);
        this.callback = callback == null ? EMPTY_CALLBACK : callback;
    }

    @Override
    public Display getDisplay(int tick) {
        return frames.get(Math.floorMod(tick / interval, frames.size()));
    }

    @Override
    public ClickCallback getGuiCallback() {
        return callback;
    }
}
