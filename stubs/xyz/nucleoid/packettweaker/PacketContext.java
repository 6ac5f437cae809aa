// Stand-in for packettweaker's PacketContext: who a packet (and so a Polymer client view) is built for.
package xyz.nucleoid.packettweaker;

import net.minecraft.class_3222;

public class PacketContext {
    private static final PacketContext EMPTY = new PacketContext(null);

    private final class_3222 player;

    private PacketContext(class_3222 player) {
        this.player = player;
    }

    public static PacketContext create() {
        return EMPTY;
    }

    public static NotNullWithPlayer create(class_3222 player) {
        return new NotNullWithPlayer(player);
    }

    /** The receiving player, or null when the view is built for no one in particular. */
    public class_3222 getPlayer() {
        return player;
    }

    public static final class NotNullWithPlayer extends PacketContext {
        private NotNullWithPlayer(class_3222 player) {
            super(java.util.Objects.requireNonNull(player, "player"));
        }

        @Override
        public class_3222 getPlayer() {
            return super.getPlayer();
        }
    }
}
