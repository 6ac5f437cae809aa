// Stand-in for Minecraft's AttributeModifiersComponent (class_9285): attribute modifiers an item gives per equipment slot.
package net.minecraft;

import java.util.List;

public record class_9285(java.util.List<class_9285.class_9287> comp_2393) {
    public static final class_9285 field_49326 = new class_9285(List.of());

    public class_9285 {
        comp_2393 = List.copyOf(comp_2393);
    }

    public class_9285 with(class_6880<class_1320> attribute, class_1322 modifier, class_1304 slot) {
        java.util.ArrayList<class_9287> list = new java.util.ArrayList<>(comp_2393);
        list.add(new class_9287(attribute, modifier, slot));
        return new class_9285(list);
    }

    /**
     * The attribute's value from {@code base} with this component's modifiers for that slot:
     * add values, then add base multiples, then multiply by each total multiplier.
     */
    public double method_57481(class_6880<class_1320> attribute, double base, class_1304 slot) {
        double value = base;
        for (class_9287 e : comp_2393) {
            if (matches(e, attribute, slot) && e.comp_2396().comp_2450() == class_1322.class_1323.field_6328) {
                value += e.comp_2396().comp_2449();
            }
        }
        double result = value;
        for (class_9287 e : comp_2393) {
            if (matches(e, attribute, slot) && e.comp_2396().comp_2450() == class_1322.class_1323.field_6330) {
                result += value * e.comp_2396().comp_2449();
            }
        }
        for (class_9287 e : comp_2393) {
            if (matches(e, attribute, slot) && e.comp_2396().comp_2450() == class_1322.class_1323.field_6331) {
                result *= 1.0 + e.comp_2396().comp_2449();
            }
        }
        return result;
    }

    private static boolean matches(class_9287 e, class_6880<class_1320> attribute, class_1304 slot) {
        return e.comp_2397() == slot && (e.comp_2395().equals(attribute) || e.comp_2395().comp_349() == attribute.comp_349());
    }

    public static record class_9287(class_6880<class_1320> comp_2395, class_1322 comp_2396, class_1304 comp_2397) /* Entry */ {
    }
}
