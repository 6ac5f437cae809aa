// Stand-in for Minecraft's ItemUsageContext (class_1838): a plain in-memory version for this mod's code.
package net.minecraft;

/**
 * Offers only the player, position, side, world and stack. The hand is stored but has no getter,
 * whereas Minecraft's class also exposes the hand, hit position and player facing.
 */
public class class_1838 {
    private final class_1937 world;
    private final class_1657 player;
    private final class_1268 hand;
    private final class_3965 hit;
    private final class_1799 stack;

    public class_1838(class_1657 player, class_1268 hand, class_3965 hit) {
        this(player.method_73183(), player, hand, player.method_5998(hand), hit);
    }

    public class_1838(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.world = world;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
    }

    // getPlayer
    public class_1657 method_8036() { return player; }

    // getBlockPos
    public class_2338 method_8037() { return hit.getBlockPos(); }

    // getSide
    public class_2350 method_8038() { return hit.getSide(); }

    // getWorld
    public class_1937 getWorld() { return world; }

    // getStack
    public class_1799 getStack() { return stack; }
}
