// Stand-in for Polydex's PolydexTarget: what a player is looking at (a block, with its block entity).
package eu.pb4.polydex.api.v1.hover;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public record PolydexTarget(class_3222 player, class_3218 world, class_2338 pos, class_2680 blockState,
        class_2586 blockEntity) {

    /** The target for the block at {@code pos} in {@code world} as seen by {@code player}. */
    public static PolydexTarget ofBlock(class_3222 player, class_3218 world, class_2338 pos) {
        return new PolydexTarget(player, world, pos, world.method_8320(pos), world.method_8321(pos));
    }
}
