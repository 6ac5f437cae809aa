// Stand-in for Minecraft's World (class_1937): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public static final class_5321<class_2378<class_1937>> WORLD_REGISTRY = class_5321.ofRegistry(class_2960.method_60656("dimension"));
    public static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(WORLD_REGISTRY, class_2960.method_60656("overworld")); // OVERWORLD
    public static final class_5321<class_1937> NETHER = class_5321.method_29179(WORLD_REGISTRY, class_2960.method_60656("the_nether")); // NETHER
    public static final class_5321<class_1937> END = class_5321.method_29179(WORLD_REGISTRY, class_2960.method_60656("the_end")); // END

    public static final int BOTTOM_Y = -64;
    public static final int TOP_Y = 319;

    private final class_5321<class_1937> registryKey;
    private final boolean client;
    // Non-air block states by position; every other position reads as air.
    protected final Map<class_2338, class_2680> blockStates = new HashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    protected long time;

    protected class_1937(class_5321<class_1937> registryKey, boolean client) {
        this.registryKey = registryKey;
        this.client = client;
    }

    // getRegistryKey
    public class_5321<class_1937> method_27983() { return registryKey; }

    // isClient
    public boolean method_8608() { return client; }

    // getServer
    public abstract MinecraftServer method_8503();

    // getRegistryManager
    public class_5455 method_30349() { return class_5455.BUILTIN; }

    // getTime: the game time in ticks.
    public long method_75260() { return time; }

    // getBottomY
    public int method_31607() { return BOTTOM_Y; }

    // getTopYInclusive
    public int method_31600() { return TOP_Y; }

    /**
     * Fixed heights for every dimension and no horizontal check; Minecraft uses the dimension's
     * height and a horizontal limit.
     */
    public boolean isInBuildLimit(class_2338 pos) {
        return pos.method_10264() >= BOTTOM_Y && pos.method_10264() <= TOP_Y;
    }

    // ── blocks ──

    // getBlockState
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blockStates.get(pos);
        return state != null ? state : class_2246.AIR.method_9564();
    }

    // getBlockEntity
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    // addBlockEntity: puts the block entity at its position, replacing any other there.
    public void addBlockEntity(class_2586 blockEntity) {
        class_2338 pos = blockEntity.method_11016();
        class_2586 old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.markRemoved();
        blockEntity.method_31662(this);
    }

    /**
     * setBlockState. When the block changes, the old block entity hears method_66473 and is removed,
     * then (on the server) the old block's method_66388 runs, and a block entity provider gets its
     * new block entity. The flags (neighbour updates, client sync) have nothing to act on here.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (!isInBuildLimit(pos)) return false;
        pos = pos.method_10062();
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_26215()) blockStates.remove(pos);
        else blockStates.put(pos, state);

        class_2248 oldBlock = old.getBlock();
        class_2248 newBlock = state.getBlock();
        if (oldBlock != newBlock) {
            class_2586 oldEntity = blockEntities.get(pos);
            if (oldEntity != null) {
                oldEntity.method_66473(pos, old);
                if (blockEntities.get(pos) == oldEntity) blockEntities.remove(pos);
                oldEntity.markRemoved();
            }
            if (this instanceof class_3218 serverWorld) old.onStateReplaced(serverWorld, pos, false);
            if (newBlock instanceof class_2343 provider && method_8320(pos) == state && blockEntities.get(pos) == null) {
                class_2586 created = provider.method_10123(pos, state);
                if (created != null) addBlockEntity(created);
            }
        } else {
            class_2586 entity = blockEntities.get(pos);
            if (entity != null) entity.setCachedState(state);
        }
        return true;
    }

    // removeBlock: replaces the block with what its fluid leaves behind (air here).
    public boolean method_8650(class_2338 pos, boolean move) {
        return method_8652(pos, class_2246.AIR.method_9564(), 3);
    }

    // breakBlock: removes the block, dropping its loot table's items when asked.
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breakingEntity) {
        // Always leaves air; Minecraft leaves the fluid's block, so a waterlogged block turns to
        // water, and sends break effects.
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop) class_2248.dropStacks(state, this, pos);
        return method_8652(pos, class_2246.AIR.method_9564(), 3);
    }

    // isSpaceEmpty: true when no colliding block overlaps the box.
    public boolean method_8587(class_1297 entity, class_238 box) {
        // Each colliding block counts as a full cube, and entities and the world border are not
        // checked, unlike Minecraft.
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.ceil(box.maxX) - 1;
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.ceil(box.maxY) - 1;
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.ceil(box.maxZ) - 1;
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    class_2338 p = new class_2338(x, y, z);
                    if (method_8320(p).method_51366() && new class_238(p).intersects(box)) return false;
                }
            }
        }
        return true;
    }

    // ── entities ──

    // spawnEntity
    public boolean method_8649(class_1297 entity) {
        if (entity == null || entity.method_31481() || entities.contains(entity)) return false;
        if (entity.method_73183() != this) entity.setWorld(this);
        entities.add(entity);
        return true;
    }

    public List<class_1297> getEntities() {
        return Collections.unmodifiableList(entities);
    }

    // getEntitiesByClass: living (not removed) entities of the class whose box meets the given box.
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : new ArrayList<>(entities)) {
            if (!type.isInstance(e) || e.method_31481()) continue;
            T t = type.cast(e);
            if (e.method_5829().intersects(box) && predicate.test(t)) out.add(t);
        }
        return out;
    }

    public class_1297 getEntityByUuid(java.util.UUID uuid) {
        for (class_1297 e : entities) if (!e.method_31481() && e.method_5667().equals(uuid)) return e;
        return null;
    }

    // getPlayers
    public List<? extends class_1657> method_18456() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entities) if (e instanceof class_1657 p && !p.method_31481()) out.add(p);
        return out;
    }

    // ── sounds and particles: nobody hears or sees them, so the world keeps the latest ones for reading ──

    public record PlayedSound(class_3414 sound, class_3419 category, double x, double y, double z, float volume, float pitch) {
    }

    public record ParticleBurst(ParticleEffect effect, double x, double y, double z, int count) {
    }

    private static final int KEPT = 256;
    protected final List<PlayedSound> sounds = new ArrayList<>();
    protected final List<ParticleBurst> particles = new ArrayList<>();

    // playSound at a block
    public void method_8396(class_1657 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        recordSound(sound, category, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, volume, pitch);
    }

    public void recordSound(class_3414 sound, class_3419 category, double x, double y, double z, float volume, float pitch) {
        if (sounds.size() >= KEPT) sounds.remove(0);
        sounds.add(new PlayedSound(sound, category, x, y, z, volume, pitch));
    }

    protected void recordParticles(ParticleEffect effect, double x, double y, double z, int count) {
        if (particles.size() >= KEPT) particles.remove(0);
        particles.add(new ParticleBurst(effect, x, y, z, count));
    }
}
