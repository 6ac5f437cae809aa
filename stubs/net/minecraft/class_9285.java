// Stand-in for Minecraft's AttributeModifiersComponent (class_9285): attribute modifiers an item gives per equipment slot.
package net.minecraft;

import java.util.List;

public record class_9285(java.util.List<class_9285.Entry> modifiers) {
    public static final class_9285 field_49326 = new class_9285(List.of());

    public class_9285 {
        modifiers = List.copyOf(modifiers);
    }

    public class_9285 with(class_6880<EntityAttribute> attribute, class_1322 modifier, class_1304 slot) {
        java.util.ArrayList<Entry> list = new java.util.ArrayList<>(modifiers);
        list.add(new Entry(attribute, modifier, slot));
        return new class_9285(list);
    }

    /**
     * The attribute's value from {@code base} with this component's modifiers for that slot:
     * add values, then add base multiples, then multiply by each total multiplier.
     */
    public double method_57481(class_6880<EntityAttribute> attribute, double base, class_1304 slot) {
        double value = base;
        for (Entry e : modifiers) {
            if (matches(e, attribute, slot) && e.modifier().operation() == class_1322.class_1323.field_6328) {
                value += e.modifier().value();
            }
        }
        double result = value;
        for (Entry e : modifiers) {
            if (matches(e, attribute, slot) && e.modifier().operation() == class_1322.class_1323.ADD_MULTIPLIED_BASE) {
                result += value * e.modifier().value();
            }
        }
        for (Entry e : modifiers) {
            if (matches(e, attribute, slot) && e.modifier().operation() == class_1322.class_1323.ADD_MULTIPLIED_TOTAL) {
                result *= 1.0 + e.modifier().value();
            }
        }
        return result;
    }

    private static boolean matches(Entry e, class_6880<EntityAttribute> attribute, class_1304 slot) {
        // Matches one slot exactly, where Minecraft's entries name a slot group such as any or
        // armor.
        return e.slot() == slot && (e.attribute().equals(attribute) || e.attribute().comp_349() == attribute.comp_349());
    }

    public static record Entry(class_6880<EntityAttribute> attribute, class_1322 modifier, class_1304 slot) /* Entry */ {
    }
}
