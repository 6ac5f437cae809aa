// Stand-in for sgui's GuiElementInterface: something shown in a gui slot, with a click callback.
package eu.pb4.sgui.api.elements;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.gui.SlotGuiInterface;

import java.util.List;

import net.minecraft.SlotActionType;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public interface GuiElementInterface {
    ClickCallback EMPTY_CALLBACK = (index, type, action, gui) -> { };

    /** What this element shows at the given gui tick (one frame for plain elements). */
    Display getDisplay(int tick);

    default ClickCallback getGuiCallback() {
        return EMPTY_CALLBACK;
    }

    @FunctionalInterface
    interface ClickCallback {
        void click(int index, ClickType type, SlotActionType action, SlotGuiInterface gui);
    }

    /** The look of one shown item: stack (item and count), custom name, lore lines, glint, item model, tooltip hiding. */
    record Display(class_1799 stack, class_2561 name, List<class_2561> lore, boolean glow, class_2960 model,
                   boolean hideDefaultTooltip) {
        public Display {
            lore = List.copyOf(lore);
        }

        public String nameString() {
            return name == null ? "" : name.getString();
        }

        public List<String> loreStrings() {
            return lore.stream().map(class_2561::getString).toList();
        }

        public boolean isEmpty() {
            return stack.method_7960();
        }

        @Override
        public String toString() {
            if (stack.method_7960()) return "(empty)";
            return stack.method_7947() + "x " + stack.method_7909() + (name == null ? "" : " \"" + nameString() + "\"")
                    + (glow ? " (glowing)" : "") + (lore.isEmpty() ? "" : " " + loreStrings());
        }
    }
}
