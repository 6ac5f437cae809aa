// Stand-in for Polymer's PolymerBlockUtils: block-entity types kept server-side and the client view of blocks.
package eu.pb4.polymer.core.api.block;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

import xyz.nucleoid.packettweaker.PacketContext;

public final class PolymerBlockUtils {
    private static final Set<class_2591<?>> BLOCK_ENTITY_TYPES = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private PolymerBlockUtils() {
    }

    /** Marks block-entity types whose data is never sent to clients (they do not know the type). */
    public static void registerBlockEntity(class_2591<?>... types) {
        // This stub only records the types; unlike Polymer, nothing here keeps their block-entity
        // data from being sent.
        Collections.addAll(BLOCK_ENTITY_TYPES, types);
    }

    /** The state a client is shown for {@code state}, following polymer blocks until a vanilla one. */
    public static class_2680 getPolymerBlockState(class_2680 state, PacketContext context) {
        for (int i = 0; i < 32 && state.getBlock() instanceof PolymerBlock polymerBlock; i++) {
            state = polymerBlock.getPolymerBlockState(state, context);
        }
        return state;
    }

    /** Host entry: sends the block at {@code pos} to {@code player} and returns the state the client sees. */
    public static class_2680 sendBlock(class_3222 player, class_2338 pos) {
        PacketContext.NotNullWithPlayer context = PacketContext.create(player);
        class_2680 state = player.method_51469().method_8320(pos);
        class_2680 clientState = getPolymerBlockState(state, context);
        if (state.getBlock() instanceof PolymerBlock polymerBlock) {
            polymerBlock.onPolymerBlockSend(state, new class_2338.class_2339(pos.method_10263(), pos.method_10264(), pos.method_10260()), context);
        }
        return clientState;
    }
}
