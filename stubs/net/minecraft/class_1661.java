// Stand-in for Minecraft's PlayerInventory (class_1661): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public static final int MAIN_SIZE = 36;     // 0-8 hotbar, 9-35 main
    public static final int ARMOR_START = 36;   // 36 feet, 37 legs, 38 chest, 39 head
    public static final int OFF_HAND_SLOT = 40;
    public static final int SIZE = 41;

    public final class_1657 player;
    private final class_1799[] stacks = new class_1799[SIZE];
    private int selectedSlot;

    public class_1661(class_1657 player) {
        this.player = player;
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public int size() {
        return SIZE;
    }

    /** getStack */
    public class_1799 getStack(int slot) {
        return slot >= 0 && slot < SIZE ? stacks[slot] : class_1799.field_8037;
    }

    /** setStack */
    public void setStack(int slot, class_1799 stack) {
        if (slot >= 0 && slot < SIZE) stacks[slot] = stack == null || stack.method_7960() ? class_1799.field_8037 : stack;
    }

    /** Inventory slot backing an equipment slot. */
    public static int slotOf(class_1304 slot, int selected) {
        return switch (slot) {
            case field_6173 -> selected;        // MAINHAND
            case OFFHAND -> OFF_HAND_SLOT;
            case field_6166 -> ARMOR_START;     // FEET
            case field_6172 -> ARMOR_START + 1; // LEGS
            case field_6174 -> ARMOR_START + 2; // CHEST
            case field_6169 -> ARMOR_START + 3; // HEAD
            default -> -1;
        };
    }

    public class_1799 getEquipped(class_1304 slot) {
        return getStack(slotOf(slot, selectedSlot));
    }

    public void setEquipped(class_1304 slot, class_1799 stack) {
        setStack(slotOf(slot, selectedSlot), stack);
    }

    /**
     * insertStack: merges into matching stacks of the main inventory, then fills empty slots
     * (selected slot first, then hotbar, then main). The given stack shrinks by what went in;
     * true when all of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        // Never merges into the off hand; the game tops it up right after the selected slot.
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            int slot = order(i);
            class_1799 there = stacks[slot];
            if (!there.method_7960() && class_1799.method_31577(there, stack)) {
                int move = Math.min(stack.method_7947(), there.getMaxCount() - there.method_7947());
                if (move > 0) {
                    there.method_7939(there.method_7947() + move);
                    stack.method_7934(move);
                }
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            int slot = order(i);
            if (stacks[slot].method_7960()) {
                int move = Math.min(stack.method_7947(), stack.getMaxCount());
                stacks[slot] = stack.method_46651(move);
                stack.method_7934(move);
            }
        }
        return stack.method_7960();
    }

    private int order(int i) {
        if (i == 0) return selectedSlot;
        return i <= selectedSlot ? i - 1 : i;
    }

    /** Number of items of this kind in the whole inventory. */
    public int count(class_1792 item) {
        int n = 0;
        for (class_1799 s : stacks) if (!s.method_7960() && s.method_7909() == item) n += s.method_7947();
        return n;
    }

    public void clear() {
        Arrays.fill(stacks, class_1799.field_8037);
    }
}
