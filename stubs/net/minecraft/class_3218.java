// Stand-in for Minecraft's ServerWorld (class_3218): a plain in-memory version for this mod's code.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey, Path dataDir) {
        super(registryKey, false);
        this.server = server;
        this.persistentStateManager = new class_26(dataDir);
    }

    @Override
    public MinecraftServer method_8503() { return server; }

    // getPersistentStateManager
    public class_26 method_17983() { return persistentStateManager; }

    // getRegistryManager
    @Override
    public class_5455 method_30349() { return server.getRegistryManager(); }

    // getPlayers
    @Override
    public List<class_3222> method_18456() {
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_3222 p && !p.method_31481()) out.add(p);
        return out;
    }

    // getPlayers matching a test
    public List<class_3222> method_18766(Predicate<? super class_3222> predicate) {
        List<class_3222> out = new ArrayList<>();
        for (class_3222 p : method_18456()) if (predicate.test(p)) out.add(p);
        return out;
    }

    // spawnParticles: nobody sees them; the burst is kept for reading. Returns how many were "sent".
    public <T extends ParticleEffect> int method_65096(T effect, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        recordParticles(effect, x, y, z, count);
        return count;
    }

    /**
     * Host entry point: one game tick. Game time moves on, every entity ticks (removed ones are
     * dropped), the block-entity tickers run, then Fabric's END_WORLD_TICK fires.
     */
    public void tick() {
        time++;
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481()) entity.tick();
        }
        entities.removeIf(class_1297::method_31481);
        tickBlockEntities();
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntities() {
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved() || blockEntities.get(be.method_11016()) != be) continue;
            class_2680 state = method_8320(be.method_11016());
            if (!(state.getBlock() instanceof class_2343 provider)) continue;
            class_5558 ticker = provider.method_31645(this, state, (class_2591) be.getType());
            if (ticker != null) ticker.tick(this, be.method_11016(), state, be);
        }
    }

    @Override
    public String toString() {
        return "ServerWorld[" + method_27983().method_29177() + "]";
    }
}
