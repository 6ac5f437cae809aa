// Stand-in for sgui's AnimatedGuiElementBuilder: collects frames with saveItemStack() and shows them in turn.
package eu.pb4.sgui.api.elements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public class AnimatedGuiElementBuilder implements GuiElementBuilderInterface<AnimatedGuiElementBuilder> {
    private final List<GuiElementInterface.Display> frames = new ArrayList<>();
    private int interval = 1;
    private boolean hideDefaultTooltip;
    private GuiElementInterface.ClickCallback callback = GuiElementInterface.EMPTY_CALLBACK;

    // the frame being built
    private class_1792 item;
    private int count = 1;
    private class_2561 name;
    private final List<class_2561> lore = new ArrayList<>();
    private boolean glow;
    private class_2960 model;

    public AnimatedGuiElementBuilder() {
    }

    public AnimatedGuiElementBuilder setItem(class_1792 item) {
        this.item = item;
        return this;
    }

    public AnimatedGuiElementBuilder setName(class_2561 name) {
        this.name = name;
        return this;
    }

    public AnimatedGuiElementBuilder addLoreLine(class_2561 line) {
        this.lore.add(line);
        return this;
    }

    public AnimatedGuiElementBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AnimatedGuiElementBuilder glow() {
        this.glow = true;
        return this;
    }

    public AnimatedGuiElementBuilder model(class_2960 model) {
        this.model = model;
        return this;
    }

    /** Applies to every frame of this element. */
    public AnimatedGuiElementBuilder hideDefaultTooltip() {
        this.hideDefaultTooltip = true;
        return this;
    }

    public AnimatedGuiElementBuilder setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public AnimatedGuiElementBuilder setCallback(GuiElementInterface.ClickCallback callback) {
        this.callback = callback == null ? GuiElementInterface.EMPTY_CALLBACK : callback;
        return this;
    }

    /** Stores the frame built so far and starts a fresh one. */
    public AnimatedGuiElementBuilder saveItemStack() {
        class_1799 stack = item == null ? class_1799.field_8037 : new class_1799(item);
        if (!stack.method_7960()) stack.method_7939(count);
        frames.add(new GuiElementInterface.Display(stack, name, lore, glow, model, false));
        item = null;
        count = 1;
        name = null;
        lore.clear();
        glow = false;
        model = null;
        return this;
    }

    @Override
    public AnimatedGuiElement build() {
        List<GuiElementInterface.Display> shown = new ArrayList<>();
        for (GuiElementInterface.Display d : frames) {
            shown.add(new GuiElementInterface.Display(d.stack(), d.name(), d.lore(), d.glow(), d.model(),
                    hideDefaultTooltip));
        }
        if (shown.isEmpty()) {
            shown.add(new GuiElementInterface.Display(class_1799.field_8037, null, List.of(), false, null,
                    hideDefaultTooltip));
        }
        return new AnimatedGuiElement(shown, interval, callback);
    }
}
