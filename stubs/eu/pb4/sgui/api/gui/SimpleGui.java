// Stand-in for sgui's SimpleGui: a chest-like screen whose slots show elements and run their callbacks on clicks.
package eu.pb4.sgui.api.gui;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.GuiElementBuilderInterface;
import eu.pb4.sgui.api.elements.GuiElementInterface;
import eu.pb4.sgui.virtual.VirtualScreenHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

public class SimpleGui implements SlotGuiInterface {
    /** Slot index a client sends for a click outside the window. */
    public static final int OUTSIDE = -999;

    protected final class_3222 player;
    protected final class_3917<?> type;
    protected final int size;
    protected final boolean manipulatePlayerSlots;
    private final GuiElementInterface[] elements;
    private class_2561 title;
    private boolean open;
    private int guiTick;
    private VirtualScreenHandler screenHandler;

    public SimpleGui(class_3917<?> type, class_3222 player, boolean manipulatePlayerSlots) {
        this.type = type;
        this.player = player;
        this.manipulatePlayerSlots = manipulatePlayerSlots;
        // The size comes only from the screen type; in sgui, a SimpleGui made with
        // manipulatePlayerSlots also counts the 36 player-inventory slots in its size and can hold
        // elements there, while this stub cannot.
        this.size = type.getSlotCount();
        this.elements = new GuiElementInterface[size];
    }

    @Override
    public class_3222 getPlayer() {
        return player;
    }

    @Override
    public class_3917<?> getType() {
        return type;
    }

    @Override
    public int getSize() {
        return size;
    }

    public int getWidth() {
        return type.getWidth();
    }

    public int getHeight() {
        return type.getHeight();
    }

    @Override
    public void setSlot(int index, GuiElementInterface element) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("slot " + index + " of " + size);
        elements[index] = element;
    }

    @Override
    public void setSlot(int index, GuiElementBuilderInterface<?> builder) {
        setSlot(index, builder.build());
    }

    /** The element set directly on this gui, ignoring layers. */
    public GuiElementInterface getBaseSlot(int index) {
        return index >= 0 && index < size ? elements[index] : null;
    }

    @Override
    public GuiElementInterface getSlot(int index) {
        return getBaseSlot(index);
    }

    @Override
    public class_2561 getTitle() {
        return title;
    }

    @Override
    public void setTitle(class_2561 title) {
        this.title = title;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public boolean open() {
        if (open) return true;
        if (player.method_31481()) return false;
        screenHandler = new VirtualScreenHandler(type, player.nextScreenSyncId(), this);
        player.openScreen(screenHandler); // closes whatever the player had open first
        open = true;
        guiTick = 0;
        onOpen();
        return true;
    }

    @Override
    public void close() {
        if (!open) return;
        if (player.field_7512 == screenHandler) {
            player.closeScreen(); // comes back through screenClosed()
        } else {
            screenClosed();
        }
    }

    /** Called by the virtual screen handler once the player's screen is gone. */
    public void screenClosed() {
        if (!open) return;
        open = false;
        screenHandler = null;
        onClose();
    }

    /** Called once per server tick while open. */
    public void serverTick() {
        if (!open) return;
        guiTick++;
        onTick();
    }

    public void onOpen() {
    }

    @Override
    public void onTick() {
    }

    @Override
    public void onClose() {
    }

    // ── What the client is shown ──

    /** The look of slot `index` right now, or null when nothing is shown there. */
    public GuiElementInterface.Display getShown(int index) {
        GuiElementInterface element = getSlot(index);
        return element == null ? null : element.getDisplay(guiTick);
    }

    /** One line per non-empty gui slot: "index: count x item "name" [lore]". */
    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            GuiElementInterface.Display d = getShown(i);
            if (d != null && !d.isEmpty()) lines.add(i + ": " + d);
        }
        return lines;
    }

    // ── Clicks ──

    @Override
    public boolean click(int index, ClickType clickType) {
        if (!open || screenHandler == null) return false;
        if (index >= 0 && index < size) {
            GuiElementInterface element = getSlot(index);
            if (element != null) {
                element.getGuiCallback().click(index, clickType, clickType.action, this);
            }
        } else if (index >= size && index < size + 36) {
            // With manipulatePlayerSlots set, a click on the player's rows does nothing in this
            // stub; in sgui those slots belong to the gui and run their elements' callbacks.
            if (!manipulatePlayerSlots) clickPlayerSlot(toInventorySlot(index - size), clickType);
        } else if (index == OUTSIDE) {
            class_1799 cursor = screenHandler.method_34255();
            if (!cursor.method_7960()) {
                if (clickType == ClickType.MOUSE_RIGHT) {
                    player.method_7328(cursor.method_46651(1), false);
                    cursor.method_7934(1);
                } else {
                    player.method_7328(cursor, false);
                    screenHandler.method_34254(class_1799.field_8037);
                }
            }
        } else {
            return false;
        }
        if (open && player.field_7512 == screenHandler) screenHandler.method_7623();
        return true;
    }

    /** Screen rows below the gui: 27 main inventory slots, then the hotbar. */
    private static int toInventorySlot(int local) {
        return local < 27 ? 9 + local : local - 27;
    }

    private void clickPlayerSlot(int invSlot, ClickType clickType) {
        class_1661 inv = player.method_31548();
        class_1799 slot = inv.getStack(invSlot);
        class_1799 cursor = screenHandler.method_34255();
        switch (clickType) {
            case MOUSE_LEFT -> {
                if (cursor.method_7960()) {
                    screenHandler.method_34254(slot);
                    inv.setStack(invSlot, class_1799.field_8037);
                } else if (slot.method_7960()) {
                    inv.setStack(invSlot, cursor);
                    screenHandler.method_34254(class_1799.field_8037);
                } else if (class_1799.method_31577(slot, cursor)) {
                    int move = Math.min(cursor.method_7947(), slot.getMaxCount() - slot.method_7947());
                    slot.method_7939(slot.method_7947() + move);
                    cursor.method_7934(move);
                    if (cursor.method_7960()) screenHandler.method_34254(class_1799.field_8037);
                } else {
                    inv.setStack(invSlot, cursor);
                    screenHandler.method_34254(slot);
                }
            }
            case MOUSE_RIGHT -> {
                if (cursor.method_7960()) {
                    if (slot.method_7960()) return;
                    int take = (slot.method_7947() + 1) / 2;
                    screenHandler.method_34254(slot.method_46651(take));
                    slot.method_7934(take);
                    if (slot.method_7960()) inv.setStack(invSlot, class_1799.field_8037);
                } else if (slot.method_7960()) {
                    inv.setStack(invSlot, cursor.method_46651(1));
                    cursor.method_7934(1);
                    if (cursor.method_7960()) screenHandler.method_34254(class_1799.field_8037);
                } else if (class_1799.method_31577(slot, cursor)) {
                    if (slot.method_7947() < slot.getMaxCount()) {
                        slot.method_7939(slot.method_7947() + 1);
                        cursor.method_7934(1);
                        if (cursor.method_7960()) screenHandler.method_34254(class_1799.field_8037);
                    }
                } else {
                    inv.setStack(invSlot, cursor);
                    screenHandler.method_34254(slot);
                }
            }
            case NUM_KEY_1, NUM_KEY_2, NUM_KEY_3, NUM_KEY_4, NUM_KEY_5, NUM_KEY_6, NUM_KEY_7, NUM_KEY_8,
                 NUM_KEY_9, OFFHAND_SWAP -> {
                int other = clickType.value;
                class_1799 otherStack = inv.getStack(other);
                inv.setStack(other, slot);
                inv.setStack(invSlot, otherStack);
            }
            case DROP -> {
                if (!slot.method_7960()) {
                    player.method_7328(slot.method_46651(1), false);
                    slot.method_7934(1);
                    if (slot.method_7960()) inv.setStack(invSlot, class_1799.field_8037);
                }
            }
            case CTRL_DROP -> {
                if (!slot.method_7960()) {
                    inv.setStack(invSlot, class_1799.field_8037);
                    player.method_7328(slot, false);
                }
            }
            default -> {
                // shift and middle clicks have nowhere to move items: gui slots are not storage
            }
        }
    }
}
