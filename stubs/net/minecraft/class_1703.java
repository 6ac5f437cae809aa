// Stand-in for Minecraft's ScreenHandler (class_1703): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1703 {
    private final class_3917<?> type;
    public final int syncId;
    private class_1799 cursorStack = class_1799.field_8037;
    // what the client was last sent
    private class_1799 sentCursorStack = class_1799.field_8037;
    private int updatesSent;

    /** type is null for the player's own inventory screen. */
    public class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.syncId = syncId;
    }

    public class_3917<?> getType() {
        return type;
    }

    public class_1799 method_34255() {
        return cursorStack;
    }

    public void method_34254(class_1799 stack) {
        cursorStack = stack == null ? class_1799.field_8037 : stack;
    }

    /** sendContentUpdates: sends what changed since the last send. */
    public void method_7623() {
        // Only the cursor stack is compared; the game also syncs slots and properties.
        if (!(cursorStack.method_7947() == sentCursorStack.method_7947()
                && class_1799.method_31577(cursorStack, sentCursorStack))) {
            sentCursorStack = cursorStack.method_7972();
            updatesSent++;
        }
    }

    /** syncState: sends everything again. */
    public void method_34252() {
        sentCursorStack = cursorStack.method_7972();
        updatesSent++;
    }

    /** Called once per server tick while this is the player's open screen. */
    public void serverTick(class_3222 player) {
    }

    /** The screen was closed: the cursor stack goes back to the player's inventory (or is dropped). */
    public void onClosed(class_3222 player) {
        if (!cursorStack.method_7960()) {
            class_1799 stack = cursorStack;
            cursorStack = class_1799.field_8037;
            if (!player.method_31548().method_7394(stack) && !stack.method_7960()) {
                player.method_7328(stack, false);
            }
        }
    }
}
