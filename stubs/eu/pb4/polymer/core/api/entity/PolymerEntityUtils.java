// Stand-in for Polymer's PolymerEntityUtils: entity types handled by Polymer and the client view of entities.
package eu.pb4.polymer.core.api.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2945;
import net.minecraft.class_3222;

import xyz.nucleoid.packettweaker.PacketContext;

public final class PolymerEntityUtils {
    private static final Set<class_1299<?>> TYPES = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private PolymerEntityUtils() {
    }

    public static void registerType(class_1299<?>... types) {
        Collections.addAll(TYPES, types);
    }

    /** Host entry: the entity type a client is told {@code entity} is. */
    public static class_1299<?> getClientEntityType(class_1297 entity, PacketContext context) {
        if (entity instanceof PolymerEntity polymerEntity && TYPES.contains(entity.method_5864())) {
            return polymerEntity.getPolymerEntityType(context);
        }
        return entity.method_5864();
    }

    /**
     * Host entry: the tracked-data entries {@code player} is sent for {@code entity}: all of them when it
     * starts watching ({@code initial}), else those changed since the last send.
     */
    public static List<class_2945.class_7834<?>> getClientTrackedData(class_1297 entity, class_3222 player, boolean initial) {
        class_2945 tracker = entity.getDataTracker();
        List<class_2945.class_7834<?>> data = new ArrayList<>(initial ? tracker.getAllEntries() : tracker.getDirtyEntries());
        if (entity instanceof PolymerEntity polymerEntity && TYPES.contains(entity.method_5864())) {
            polymerEntity.modifyRawTrackedData(data, player, initial);
        }
        return data;
    }
}
