// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3244 {
    public final class_3222 player;
    private final List<class_2596> sentPackets = new ArrayList<>();

    public class_3244(class_3222 player) {
        this.player = player;
    }

    /** sendPacket: there is no client, so the packet is kept where it can be read. */
    public void method_14364(class_2596 packet) {
        sentPackets.add(packet);
    }

    public List<class_2596> getSentPackets() {
        return List.copyOf(sentPackets);
    }

    public <P extends class_2596> List<P> getSentPackets(Class<P> type) {
        return sentPackets.stream().filter(type::isInstance).map(type::cast).toList();
    }

    public void clearSentPackets() {
        sentPackets.clear();
    }
}
