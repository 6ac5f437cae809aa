// Stand-in for Polymer's PolymerBlock: a server-side block that vanilla clients see as a vanilla block state.
package eu.pb4.polymer.core.api.block;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

import xyz.nucleoid.packettweaker.PacketContext;

public interface PolymerBlock {
    /** The vanilla state the client is sent in place of {@code state}. */
    class_2680 getPolymerBlockState(class_2680 state, PacketContext context);

    /** Called when the block at {@code pos} has been sent to a player; may send more packets. */
    default void onPolymerBlockSend(class_2680 blockState, class_2338.class_2339 pos, PacketContext.NotNullWithPlayer context) {
    }
}
