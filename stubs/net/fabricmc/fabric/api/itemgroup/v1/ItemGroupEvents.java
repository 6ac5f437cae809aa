// Stand-in for Fabric API's ItemGroupEvents: per-tab events that add entries to a creative tab.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public final class ItemGroupEvents {
    /**
     * Only per-tab listeners exist here. Fabric API also has a MODIFY_ENTRIES_ALL event, fired for
     * every tab, which this stub lacks.
     */
    private static final Map<class_5321<class_1761>, Event<ModifyEntries>> EVENTS = new ConcurrentHashMap<>();

    private ItemGroupEvents() {
    }

    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> key) {
        return EVENTS.computeIfAbsent(key, k -> EventFactory.createArrayBacked(ModifyEntries.class, callbacks -> entries -> {
            for (ModifyEntries callback : callbacks) {
                callback.modifyEntries(entries);
            }
        }));
    }

    /**
     * Host entry: the stacks the tab {@code key} shows: the registered tab's own entries (none for a
     * tab that is not in the registry), then what the event's listeners add.
     */
    public static List<class_1799> collectEntries(class_5321<class_1761> key) {
        class_1761 group = class_7923.field_44687.get(key.method_29177());
        return collectEntries(key, group == null ? List.of() : group.getDisplayStacks());
    }

    /** Host entry: {@code ownEntries} followed by what the event's listeners add for the tab {@code key}. */
    public static List<class_1799> collectEntries(class_5321<class_1761> key, List<class_1799> ownEntries) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries(ownEntries);
        Event<ModifyEntries> event = EVENTS.get(key);
        if (event != null) event.invoker().modifyEntries(entries);
        return entries.getDisplayStacks();
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
