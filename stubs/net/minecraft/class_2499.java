// Stand-in for Minecraft's NbtList (class_2499): an ordered list of NBT values.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();

    public class_2499() {
    }

    @Override
    public class_2520 get(int index) {
        return values.get(index);
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        if (element == null) throw new NullPointerException("Null NBT value");
        return values.set(index, element);
    }

    @Override
    public void add(int index, class_2520 element) {
        if (element == null) throw new NullPointerException("Null NBT value");
        values.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        return values.remove(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    /** Inserts the element at the index; returns whether it was added. */
    public boolean method_68586(int index, class_2520 element) {
        if (element == null || index < 0 || index > values.size()) return false;
        values.add(index, element);
        return true;
    }

    /** The compound at the index, if that element is a compound. */
    public Optional<class_2487> method_10602(int index) {
        return index >= 0 && index < values.size() && values.get(index) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
    }

    /** The compound at the index, or a new empty compound when it is missing or not a compound. */
    public class_2487 method_68582(int index) {
        return method_10602(index).orElseGet(class_2487::new);
    }

    @Override
    public class_2499 copy() {
        class_2499 copy = new class_2499();
        for (class_2520 v : values) copy.values.add(v.copy());
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(values.get(i));
        }
        return sb.append(']').toString();
    }
}
