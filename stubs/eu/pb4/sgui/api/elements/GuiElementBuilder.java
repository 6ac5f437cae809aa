// Stand-in for sgui's GuiElementBuilder: builds one slot item (name, lore, count, glint, model) with a click callback.
package eu.pb4.sgui.api.elements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public class GuiElementBuilder implements GuiElementBuilderInterface<GuiElementBuilder> {
    protected class_1792 item;
    protected int count = 1;
    protected class_2561 name;
    protected final List<class_2561> lore = new ArrayList<>();
    protected boolean glow;
    protected class_2960 model;
    protected boolean hideDefaultTooltip;
    protected GuiElementInterface.ClickCallback callback = GuiElementInterface.EMPTY_CALLBACK;

    public GuiElementBuilder(class_1792 item) {
        this.item = item;
    }

    public GuiElementBuilder(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public GuiElementBuilder setItem(class_1792 item) {
        this.item = item;
        return this;
    }

    public GuiElementBuilder setName(class_2561 name) {
        this.name = name;
        return this;
    }

    public GuiElementBuilder addLoreLine(class_2561 line) {
        this.lore.add(line);
        return this;
    }

    public GuiElementBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public GuiElementBuilder glow() {
        this.glow = true;
        return this;
    }

    public GuiElementBuilder model(class_2960 model) {
        this.model = model;
        return this;
    }

    public GuiElementBuilder hideDefaultTooltip() {
        this.hideDefaultTooltip = true;
        return this;
    }

    public GuiElementBuilder setCallback(GuiElementInterface.ClickCallback callback) {
        this.callback = callback == null ? GuiElementInterface.EMPTY_CALLBACK : callback;
        return this;
    }

    /**
     * This stub returns only the item and count, and the name, lore, glint, model and tooltip
     * hiding stay in the Display. In sgui, asStack carries them on the stack as components.
     */
    public class_1799 asStack() {
        class_1799 stack = new class_1799(item);
        if (!stack.method_7960()) stack.method_7939(count);
        return stack;
    }

    GuiElementInterface.Display display() {
        return new GuiElementInterface.Display(asStack(), name, lore, glow, model, hideDefaultTooltip);
    }

    @Override
    public GuiElement build() {
        return new GuiElement(display(), callback);
    }
}
