// Stand-in for Minecraft's EntityAttributeInstance (class_1324): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;

public class class_1324 {
    private final class_6880<EntityAttribute> attribute;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private final Set<class_2960> persistent = new HashSet<>();
    private double baseValue;

    public class_1324(class_6880<EntityAttribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public class_1324(class_6880<EntityAttribute> attribute) {
        this(attribute, attribute.comp_349().getDefaultValue());
    }

    // getAttribute
    public class_6880<EntityAttribute> getAttribute() {
        return attribute;
    }

    // getBaseValue
    public double method_6201() {
        return baseValue;
    }

    // setBaseValue
    public void method_6192(double value) {
        this.baseValue = value;
    }

    // hasModifier(id)
    public boolean method_6196(class_2960 id) {
        return modifiers.containsKey(id);
    }

    public Collection<class_1322> getModifiers() {
        return new ArrayList<>(modifiers.values());
    }

    // addTemporaryModifier: not saved with the entity; an id already present is an error
    public void method_26835(class_1322 modifier) {
        add(modifier);
    }

    private void add(class_1322 modifier) {
        if (modifiers.containsKey(modifier.id())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.id());
        }
        modifiers.put(modifier.id(), modifier);
    }

    // removeModifier(id): true when one was removed
    public boolean method_6200(class_2960 id) {
        persistent.remove(id);
        return modifiers.remove(id) != null;
    }

    // getValue: base, plus ADD_VALUE modifiers, plus ADD_MULTIPLIED_BASE shares of that sum, times each
    // (1 + ADD_MULTIPLIED_TOTAL), clamped to the attribute's range.
    public double getValue() {
        double sum = baseValue;
        for (class_1322 m : modifiers.values()) {
            if (m.operation() == class_1322.class_1323.field_6328) sum += m.value();
        }
        double value = sum;
        for (class_1322 m : modifiers.values()) {
            if (m.operation() == class_1322.class_1323.ADD_MULTIPLIED_BASE) value += sum * m.value();
        }
        for (class_1322 m : modifiers.values()) {
            if (m.operation() == class_1322.class_1323.ADD_MULTIPLIED_TOTAL) value *= 1.0 + m.value();
        }
        return attribute.comp_349().clamp(value);
    }
}
