// Stand-in for Polymer's PolymerItemUtils: turns a server stack into the stack a vanilla client is shown.
package eu.pb4.polymer.core.api.item;

import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_9331;
import net.minecraft.class_9334;

import xyz.nucleoid.packettweaker.PacketContext;

public final class PolymerItemUtils {
    private PolymerItemUtils() {
    }

    /**
     * Host entry: the stack a client receives for {@code stack}. A polymer item becomes its fallback
     * item carrying the stack's components, its item model (when it names one) and the item's own
     * changes; any other stack is sent as it is.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static class_1799 getPolymerItemStack(class_1799 stack, PacketContext context) {
        if (stack.method_7960() || !(stack.method_7909() instanceof PolymerItem polymerItem)) {
            return stack.method_7972();
        }
        class_1792 fallback = polymerItem.getPolymerItem(stack, context);
        class_1799 out = new class_1799(fallback, stack.method_7947());
        for (Map.Entry<class_9331<?>, Object> e : stack.getComponents().entrySet()) {
            out.method_57379((class_9331) e.getKey(), e.getValue());
        }
        class_2960 model = polymerItem.getPolymerItemModel(stack, context);
        if (model != null) out.method_57379(class_9334.ITEM_MODEL, model);
        polymerItem.modifyBasePolymerItemStack(out, stack, context);
        return out;
    }
}
