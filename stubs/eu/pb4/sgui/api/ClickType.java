// Stand-in for sgui's ClickType: the kinds of click a client can make on a screen slot.
package eu.pb4.sgui.api;

import net.minecraft.SlotActionType;

/**
 * This stub has no drag, double-click or outside-the-window click types, which sgui's ClickType
 * also covers.
 */
public enum ClickType {
    MOUSE_LEFT(true, false, false, -1, SlotActionType.PICKUP),
    MOUSE_RIGHT(false, true, false, -1, SlotActionType.PICKUP),
    MOUSE_LEFT_SHIFT(true, false, true, -1, SlotActionType.QUICK_MOVE),
    MOUSE_RIGHT_SHIFT(false, true, true, -1, SlotActionType.QUICK_MOVE),
    MOUSE_MIDDLE(false, false, false, -1, SlotActionType.CLONE),
    DROP(false, false, false, -1, SlotActionType.THROW),
    CTRL_DROP(false, false, false, -1, SlotActionType.THROW),
    OFFHAND_SWAP(false, false, false, 40, SlotActionType.SWAP),
    NUM_KEY_1(false, false, false, 0, SlotActionType.SWAP),
    NUM_KEY_2(false, false, false, 1, SlotActionType.SWAP),
    NUM_KEY_3(false, false, false, 2, SlotActionType.SWAP),
    NUM_KEY_4(false, false, false, 3, SlotActionType.SWAP),
    NUM_KEY_5(false, false, false, 4, SlotActionType.SWAP),
    NUM_KEY_6(false, false, false, 5, SlotActionType.SWAP),
    NUM_KEY_7(false, false, false, 6, SlotActionType.SWAP),
    NUM_KEY_8(false, false, false, 7, SlotActionType.SWAP),
    NUM_KEY_9(false, false, false, 8, SlotActionType.SWAP);

    public final boolean isLeft;
    public final boolean isRight;
    public final boolean shift;
    /** Hotbar slot (0-8) or 40 for the off hand for swap clicks, else -1. */
    public final int value;
    public final SlotActionType action;

    ClickType(boolean isLeft, boolean isRight, boolean shift, int value, SlotActionType action) {
        this.isLeft = isLeft;
        this.isRight = isRight;
        this.shift = shift;
        this.value = value;
        this.action = action;
    }
}
