// Stand-in for Polymer's PolymerEntity: a server-side entity that vanilla clients see as a vanilla entity type.
package eu.pb4.polymer.core.api.entity;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_2945;
import net.minecraft.class_3222;

import xyz.nucleoid.packettweaker.PacketContext;

public interface PolymerEntity {
    /** The vanilla entity type the client is told about. */
    class_1299<?> getPolymerEntityType(PacketContext context);

    /** Changes the tracked-data entries sent to {@code player} ({@code initial}: on first spawn). */
    default void modifyRawTrackedData(List<class_2945.class_7834<?>> data, class_3222 player, boolean initial) {
    }
}
