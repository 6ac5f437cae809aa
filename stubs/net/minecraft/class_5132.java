// Stand-in for Minecraft's DefaultAttributeContainer (class_5132): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_6880<EntityAttribute>, Double> baseValues;

    private class_5132(Map<class_6880<EntityAttribute>, Double> baseValues) {
        this.baseValues = Collections.unmodifiableMap(new LinkedHashMap<>(baseValues));
    }

    // builder
    public static class_5133 builder() {
        return new class_5133();
    }

    // has(attribute)
    public boolean has(class_6880<EntityAttribute> attribute) {
        return baseValues.containsKey(attribute);
    }

    // A fresh attribute instance with this container's base value, or null when the attribute is absent.

    // Fresh instances for every attribute, in the order they were added: what a new entity starts with.
    public Map<class_6880<EntityAttribute>, class_1324> createInstances() {
        Map<class_6880<EntityAttribute>, class_1324> map = new LinkedHashMap<>();
        for (Map.Entry<class_6880<EntityAttribute>, Double> e : baseValues.entrySet()) {
            map.put(e.getKey(), new class_1324(e.getKey(), e.getValue()));
        }
        return map;
    }

    public static class class_5133 /* Builder */ {
        private final Map<class_6880<EntityAttribute>, Double> baseValues = new LinkedHashMap<>();
        private boolean built;

        public class_5133() {
        }

        // add(attribute, baseValue)
        public class_5133 method_26868(class_6880<EntityAttribute> attribute, double baseValue) {
            if (built) throw new UnsupportedOperationException("Tried to change value for default attribute instance after building");
            baseValues.put(attribute, baseValue);
            return this;
        }

        // add(attribute) with the attribute's default value
        public class_5133 add(class_6880<EntityAttribute> attribute) {
            return method_26868(attribute, attribute.comp_349().getDefaultValue());
        }

        // build
        public class_5132 build() {
            built = true;
            return new class_5132(baseValues);
        }
    }
}
