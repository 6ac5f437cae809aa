// Stand-in for sgui's SlotGuiInterface: a server-side screen made of slots, opened for one player.
package eu.pb4.sgui.api.gui;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.GuiElementBuilderInterface;
import eu.pb4.sgui.api.elements.GuiElementInterface;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

public interface SlotGuiInterface {
    class_3222 getPlayer();

    class_3917<?> getType();

    int getSize();

    void setSlot(int index, GuiElementInterface element);

    void setSlot(int index, GuiElementBuilderInterface<?> builder);

    /** The element shown in a slot (for layered guis the topmost one), or null for an empty slot. */
    GuiElementInterface getSlot(int index);

    class_2561 getTitle();

    void setTitle(class_2561 title);

    boolean open();

    void close();

    boolean isOpen();

    void onTick();

    void onClose();

    /** Host entry point: the client clicks slot `index` (gui slots first, then the 36 player inventory slots). */
    boolean click(int index, ClickType type);
}
