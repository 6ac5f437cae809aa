// Stand-in for Minecraft's Entity (class_1297): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Holds an entity's position, rotation, velocity, tracked flags, riding links and save data in
 * memory, and moves it against blocks with a full-cube test; unlike Minecraft's Entity it has no
 * step-up, fluids, portals or fire immunity.
 */
public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    protected static final double GRAVITY = 0.08;
    private static final class_8109 DAMAGE_SOURCES = new class_8109();

    // Tracked data, ids 0-7 as the game numbers them.
    protected static final class_2940<Byte> FLAGS = class_2945.register(class_1297.class, class_2943.BYTE);
    protected static final class_2940<Integer> AIR = class_2945.register(class_1297.class, class_2943.field_13327);
    protected static final class_2940<Optional<class_2561>> CUSTOM_NAME =
            class_2945.register(class_1297.class, class_2943.OPTIONAL_TEXT);
    protected static final class_2940<Boolean> NAME_VISIBLE = class_2945.register(class_1297.class, class_2943.BOOLEAN);
    protected static final class_2940<Boolean> SILENT = class_2945.register(class_1297.class, class_2943.BOOLEAN);
    protected static final class_2940<Boolean> NO_GRAVITY = class_2945.register(class_1297.class, class_2943.BOOLEAN);
    /**
     * Pose is tracked as a plain integer here, where Minecraft tracks an EntityPose value.
     */
    protected static final class_2940<Integer> POSE = class_2945.register(class_1297.class, class_2943.field_13327);
    protected static final class_2940<Integer> FROZEN_TICKS = class_2945.register(class_1297.class, class_2943.field_13327);
    private static final int FLAG_ON_FIRE = 0;
    private static final int FLAG_SNEAKING = 1;
    private static final int FLAG_SPRINTING = 3;
    private static final int FLAG_INVISIBLE = 5;

    private final class_1299<?> type;
    private class_1937 world;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final class_2945 dataTracker;
    /** random */
    protected final class_5819 field_5974 = class_5819.create();
    class_3730 spawnReason;

    private double x;
    private double y;
    private double z;
    public double prevX;
    public double prevY;
    public double prevZ;
    private float yaw;
    private float pitch;
    /** prevYaw */
    public float field_5982;
    public float prevPitch;
    private class_243 velocity = class_243.field_1353;
    /** velocityModified: velocity changed outside the entity's own movement */
    public boolean field_6037;
    protected boolean onGround;
    public boolean horizontalCollision;
    /** fallDistance */
    public double field_6017;
    /** age in ticks */
    public int field_6012;
    private int fireTicks;
    private class_5529 removalReason;

    private final List<class_1297> passengers = new ArrayList<>();
    private class_1297 vehicle;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dataTracker = new class_2945(this);
        dataTracker.startTracking(FLAGS, (byte) 0);
        dataTracker.startTracking(AIR, 300);
        dataTracker.startTracking(CUSTOM_NAME, Optional.empty());
        dataTracker.startTracking(NAME_VISIBLE, false);
        dataTracker.startTracking(SILENT, false);
        dataTracker.startTracking(NO_GRAVITY, false);
        dataTracker.startTracking(POSE, 0);
        dataTracker.startTracking(FROZEN_TICKS, 0);
        initDataTracker(dataTracker);
    }

    /** Subclasses start tracking their own data here. */
    protected void initDataTracker(class_2945 tracker) {
    }

    public class_2945 getDataTracker() {
        return dataTracker;
    }

    // ── identity ──

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_73183() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_5819 method_59922() {
        return field_5974;
    }

    public class_8109 method_48923() {
        return DAMAGE_SOURCES;
    }

    // ── names ──

    public class_2561 method_5797() {
        return dataTracker.get(CUSTOM_NAME).orElse(null);
    }

    public boolean method_16914() {
        return dataTracker.get(CUSTOM_NAME).isPresent();
    }

    public void method_5665(class_2561 name) {
        dataTracker.set(CUSTOM_NAME, Optional.ofNullable(name));
    }

    public void method_5880(boolean visible) {
        dataTracker.set(NAME_VISIBLE, visible);
    }

    public boolean isCustomNameVisible() {
        return dataTracker.get(NAME_VISIBLE);
    }

    /** The custom name, else the entity type's translated name. */
    public class_2561 method_5477() {
        class_2561 custom = method_5797();
        return custom != null ? custom : getDefaultName();
    }

    protected class_2561 getDefaultName() {
        class_2960 id = type.getId();
        return class_2561.method_43471("entity." + id.method_12836() + "." + id.method_12832());
    }

    // ── position, rotation, velocity ──

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_73189() {
        return new class_243(x, y, z);
    }

    public double method_23320() {
        return y + getStandingEyeHeight();
    }

    public float getStandingEyeHeight() {
        return method_17682() * 0.85f;
    }

    public float getWidth() {
        return type.getWidth() * getScale();
    }

    public float method_17682() {
        return type.getHeight() * getScale();
    }

    /** Size factor of the bounding box; living entities take it from their scale attribute. */
    public float getScale() {
        return 1.0f;
    }

    public class_238 method_5829() {
        double half = getWidth() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.prevX = x;
        this.prevY = y;
        this.prevZ = z;
        method_5710(yaw, pitch);
        this.field_5982 = this.yaw;
        this.prevPitch = this.pitch;
    }

    /** requestTeleport: moves there at once, dropping any velocity and fall. */
    public void method_5859(double x, double y, double z) {
        method_5814(x, y, z);
        this.prevX = x;
        this.prevY = y;
        this.prevZ = z;
        this.field_6017 = 0;
        this.velocity = class_243.field_1353;
        updatePassengerPositions();
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        // Yaw is wrapped here, so 370 becomes 10 and -370 becomes -10, whereas Minecraft's setYaw
        // stores any finite yaw unchanged.
        if (Float.isFinite(yaw)) this.yaw = yaw % 360.0f;
    }

    public void method_36457(float pitch) {
        if (Float.isFinite(pitch)) this.pitch = Math.max(-90.0f, Math.min(90.0f, pitch % 360.0f));
    }

    public void method_5710(float yaw, float pitch) {
        method_36456(yaw);
        method_36457(pitch);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public boolean method_24828() {
        return onGround;
    }

    public boolean hasNoGravity() {
        return dataTracker.get(NO_GRAVITY);
    }

    public void setNoGravity(boolean noGravity) {
        dataTracker.set(NO_GRAVITY, noGravity);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    // ── flags ──

    private boolean getFlag(int bit) {
        return (dataTracker.get(FLAGS) & (1 << bit)) != 0;
    }

    private void setFlag(int bit, boolean value) {
        byte b = dataTracker.get(FLAGS);
        dataTracker.set(FLAGS, (byte) (value ? b | (1 << bit) : b & ~(1 << bit)));
    }

    public boolean method_5715() {
        return getFlag(FLAG_SNEAKING);
    }

    public void setSneaking(boolean sneaking) {
        setFlag(FLAG_SNEAKING, sneaking);
    }

    public boolean method_5624() {
        return getFlag(FLAG_SPRINTING);
    }

    /** setInvisible */
    public void setInvisible(boolean invisible) {
        setFlag(FLAG_INVISIBLE, invisible);
    }

    public boolean isSilent() {
        return dataTracker.get(SILENT);
    }

    public void setSilent(boolean silent) {
        dataTracker.set(SILENT, silent);
    }

    // ── fire ──

    public void method_5639(float seconds) {
        // Rounds here where Minecraft floors: 0.99 seconds gives 19.8, which becomes 20 ticks in
        // this stub and 19 in Minecraft.
        int ticks = Math.round(seconds * 20.0f);
        if (ticks > fireTicks) fireTicks = ticks;
        setFlag(FLAG_ON_FIRE, fireTicks > 0);
    }

    public void setFireTicks(int ticks) {
        this.fireTicks = ticks;
        setFlag(FLAG_ON_FIRE, ticks > 0);
    }

    /**
     * Any positive fire ticks count, with no fire-immunity check as Minecraft's isOnFire makes.
     */
    public boolean isOnFire() {
        return fireTicks > 0;
    }

    // ── life ──

    public boolean method_5805() {
        return !method_31481();
    }

    public boolean method_31481() {
        return removalReason != null;
    }

    public void method_5650(class_5529 reason) {
        if (removalReason != null) return;
        this.removalReason = reason;
        tickRiding();
        stopRiding();
    }

    /** removeAllPassengers */
    public void tickRiding() {
        for (class_1297 passenger : new ArrayList<>(passengers)) passenger.stopRiding();
    }

    public void method_31472() {
        method_5650(class_5529.field_26999);
    }

    public void method_5768(class_3218 world) {
        // Removes with KILLED_BY_DEATH, where Minecraft's kill uses KILLED.
        method_5650(class_5529.KILLED_BY_DEATH);
    }

    /** damage: plain entities cannot be hurt; living ones override this. */
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        return false;
    }

    /** serverDamage: damage dealt from the server side. */
    public void method_64419(class_1282 source, float amount) {
        if (world instanceof class_3218 serverWorld) method_64397(serverWorld, source, amount);
    }

    /** handleFallDamage: true when damage was taken. */
    public boolean method_5747(double fallDistance, float multiplier, class_1282 source) {
        for (class_1297 passenger : passengers) passenger.method_5747(fallDistance, multiplier, source);
        return false;
    }

    // ── interaction ──

    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    public class_1542 method_5706(class_3218 world, class_1935 item) {
        return dropStack(world, new class_1799(item), 0.0f);
    }

    public class_1542 dropStack(class_3218 world, class_1799 stack, float yOffset) {
        if (stack.method_7960()) return null;
        class_1542 entity = new class_1542(world, x, y + yOffset, z, stack);
        world.method_8649(entity);
        return entity;
    }

    // ── sound ──

    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (!isSilent() && world != null) {
            world.recordSound(sound, method_5634(), x, y, z, volume, pitch);
        }
    }

    public class_3419 method_5634() {
        return class_3419.NEUTRAL;
    }

    // ── passengers and riding ──

    public class_1297 method_31483() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean method_5626(class_1297 passenger) {
        return passengers.contains(passenger);
    }

    public boolean method_5782() {
        return !passengers.isEmpty();
    }

    public class_1297 getVehicle() {
        return vehicle;
    }

    /** startRiding: true when this entity now rides {@code entity}. */
    public boolean method_5804(class_1297 entity) {
        if (entity == vehicle) return false;
        if (entity == this || entity.method_31481() || method_31481()) return false;
        for (class_1297 v = entity.vehicle; v != null; v = v.vehicle) {
            if (v == this) return false;
        }
        if (!entity.method_5818(this)) return false;
        if (vehicle != null) stopRiding();
        this.vehicle = entity;
        entity.addPassenger(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            class_1297 old = vehicle;
            this.vehicle = null;
            old.method_5793(this);
            this.field_6017 = 0;
        }
    }

    protected void addPassenger(class_1297 passenger) {
        passengers.add(passenger);
        updatePassengerPosition(passenger);
    }

    /** removePassenger: called on the vehicle when a passenger leaves. */
    protected void method_5793(class_1297 passenger) {
        passengers.remove(passenger);
        if (passenger.vehicle == this) passenger.vehicle = null;
    }

    /** canAddPassenger */
    protected boolean method_5818(class_1297 passenger) {
        return passengers.isEmpty();
    }

    /** getControllingPassenger: who steers this entity; plain entities are not steered. */
    public class_1309 method_5642() {
        return null;
    }

    /** isControlledByPlayer */
    public boolean method_65038() {
        return method_5642() instanceof class_1657;
    }

    public double getPassengerAttachmentY() {
        return method_17682() * 0.75;
    }

    protected void updatePassengerPositions() {
        for (class_1297 passenger : passengers) updatePassengerPosition(passenger);
    }

    protected void updatePassengerPosition(class_1297 passenger) {
        passenger.method_5814(x, y + getPassengerAttachmentY(), z);
        passenger.updatePassengerPositions();
    }

    // ── ticking and movement ──

    /** tick: one game tick of this entity. */
    public void tick() {
        baseTick();
    }

    protected void baseTick() {
        prevX = x;
        prevY = y;
        prevZ = z;
        field_5982 = yaw;
        prevPitch = pitch;
        field_6012++;
        if (vehicle != null && (vehicle.method_31481() || (this instanceof class_1657 && method_5715()))) {
            stopRiding();
        }
        if (fireTicks > 0) {
            // With no fire-immunity or lava check, unlike Minecraft, damage lands on ticks where
            // the count is a multiple of 20: 100 fire ticks hit at 100, 80, 60, 40 and 20, five
            // hits in all.
            if (fireTicks % 20 == 0 && world instanceof class_3218 serverWorld) {
                method_64397(serverWorld, method_48923().onFire(), 1.0f);
            }
            setFireTicks(fireTicks - 1);
        }
        if (y < world.method_31607() - 64) {
            onBelowWorld();
        }
    }

    protected void onBelowWorld() {
        // Minecraft discards a plain entity that falls below the world; here it is removed with
        // KILLED_BY_DEATH instead.
        method_5650(class_5529.KILLED_BY_DEATH);
    }

    /**
     * Moves by (dx, dy, dz) through the world's blocks: blocks that stop movement are solid, the entity lands on
     * the top of the block under it, stops under a ceiling and against walls.
     */
    public void move(double dx, double dy, double dz) {
        if (vehicle != null) return;
        double half = getWidth() / 2.0 - 1.0E-4;
        double height = method_17682();
        // vertical first
        double newY = y + dy;
        boolean landed = false;
        if (dy < 0) {
            int fromBlock = (int) Math.floor(y - 1.0E-7);
            int toBlock = (int) Math.floor(newY);
            for (int by = fromBlock; by >= toBlock; by--) {
                if (solidUnder(x, by, z, half)) {
                    double top = by + 1.0;
                    if (top <= y + 1.0E-7 && top >= newY) {
                        newY = top;
                        landed = true;
                        break;
                    }
                }
            }
        } else if (dy > 0) {
            int fromBlock = (int) Math.floor(y + height);
            int toBlock = (int) Math.floor(newY + height);
            for (int by = fromBlock; by <= toBlock; by++) {
                if (solidUnder(x, by, z, half)) {
                    newY = Math.min(newY, by - height);
                    break;
                }
            }
            if (newY < y) newY = y;
        }
        double movedY = newY - y;
        this.y = newY;
        // then each horizontal axis
        horizontalCollision = false;
        // Each axis moves all or nothing against full-cube blocks with no step-up: with a wall 0.3
        // away, dx 0.5 leaves x unchanged and sets horizontalCollision, where Minecraft would move
        // up to the wall.
        if (dx != 0 && !blocked(x + dx, y, z, half, height)) {
            x += dx;
        } else if (dx != 0) {
            horizontalCollision = true;
        }
        if (dz != 0 && !blocked(x, y, z + dz, half, height)) {
            z += dz;
        } else if (dz != 0) {
            horizontalCollision = true;
        }
        boolean wasOnGround = onGround;
        if (landed) {
            onGround = true;
        } else if (dy < 0 || dy > 0) {
            onGround = false;
        } else {
            onGround = solidUnder(x, (int) Math.floor(y - 1.0E-3), z, half) && y == Math.floor(y);
        }
        if (landed || (dy > 0 && movedY < dy)) {
            velocity = new class_243(horizontalCollision ? 0 : velocity.field_1352, 0.0,
                    horizontalCollision ? 0 : velocity.field_1350);
        }
        fall(movedY, onGround, wasOnGround);
        updatePassengerPositions();
    }

    private void fall(double movedY, boolean nowOnGround, boolean wasOnGround) {
        if (nowOnGround) {
            if (field_6017 > 0) {
                double distance = field_6017;
                field_6017 = 0;
                method_5747(distance, 1.0f, method_48923().fall());
            }
        } else if (movedY < 0) {
            field_6017 -= movedY;
        }
    }

    private boolean solidUnder(double px, int by, double pz, double half) {
        int x0 = (int) Math.floor(px - half);
        int x1 = (int) Math.floor(px + half);
        int z0 = (int) Math.floor(pz - half);
        int z1 = (int) Math.floor(pz + half);
        for (int bx = x0; bx <= x1; bx++) {
            for (int bz = z0; bz <= z1; bz++) {
                if (world.method_8320(new class_2338(bx, by, bz)).method_51366()) return true;
            }
        }
        return false;
    }

    private boolean blocked(double px, double py, double pz, double half, double height) {
        int y0 = (int) Math.floor(py + 1.0E-3);
        int y1 = (int) Math.floor(py + height - 1.0E-3);
        for (int by = y0; by <= y1; by++) {
            if (solidUnder(px, by, pz, half)) return true;
        }
        return false;
    }

    // ── saving ──

    /** saveSelfNbt: writes the type id and all data; false for passengers and removed entities. */
    public boolean method_5786(class_11372 view) {
        // Any removed entity is refused here, while Minecraft still saves one unloaded into its
        // chunk.
        if (method_31481() || vehicle != null) return false;
        view.method_71469("id", type.getId().toString());
        saveData(view);
        return true;
    }

    /** Writes this entity's common data, then its own through method_5652. */
    public void saveData(class_11372 view) {
        // Not Minecraft's layout: position and motion go in separate PosX and MotionX style
        // doubles rather than lists, the UUID as a string rather than four ints, and the name as a
        // plain text JSON object, so its styling is lost.
        view.putDouble("PosX", x);
        view.putDouble("PosY", y);
        view.putDouble("PosZ", z);
        view.putDouble("MotionX", velocity.field_1352);
        view.putDouble("MotionY", velocity.field_1351);
        view.putDouble("MotionZ", velocity.field_1350);
        view.putFloat("Yaw", yaw);
        view.putFloat("Pitch", pitch);
        view.putDouble("fall_distance", field_6017);
        view.method_71465("Fire", fireTicks);
        view.method_71472("OnGround", onGround);
        view.method_71469("UUID", uuid.toString());
        class_2561 name = method_5797();
        if (name != null) {
            JsonObject json = new JsonObject();
            json.addProperty("text", name.getString());
            view.method_71469("CustomName", json.toString());
        }
        if (isCustomNameVisible()) view.method_71472("CustomNameVisible", true);
        if (isSilent()) view.method_71472("Silent", true);
        if (hasNoGravity()) view.method_71472("NoGravity", true);
        method_5652(view);
    }

    /** Reads what saveData wrote, then this entity's own data through method_5749. */
    public void loadData(class_11368 view) {
        double px = view.getDouble("PosX", 0.0);
        double py = view.getDouble("PosY", 0.0);
        double pz = view.getDouble("PosZ", 0.0);
        method_5808(px, py, pz, view.getFloat("Yaw", 0.0f), view.getFloat("Pitch", 0.0f));
        this.velocity = new class_243(view.getDouble("MotionX", 0.0), view.getDouble("MotionY", 0.0),
                view.getDouble("MotionZ", 0.0));
        this.field_6017 = view.getDouble("fall_distance", 0.0);
        setFireTicks(view.method_71424("Fire", 0));
        this.onGround = view.method_71433("OnGround", false);
        String uuidString = view.method_71428("UUID", "");
        if (!uuidString.isEmpty()) {
            try {
                this.uuid = UUID.fromString(uuidString);
            } catch (IllegalArgumentException ignored) {
                // a broken uuid keeps the fresh one
            }
        }
        method_5665(parseName(view.method_71428("CustomName", "")));
        method_5880(view.method_71433("CustomNameVisible", false));
        setSilent(view.method_71433("Silent", false));
        setNoGravity(view.method_71433("NoGravity", false));
        method_5749(view);
    }

    private static class_2561 parseName(String json) {
        // Reads only a bare string or an object's text or translate field, where Minecraft decodes
        // a full text component; an object with neither gives null, and JSON that throws while
        // parsing or is not an object becomes the raw string as a literal name.
        if (json == null || json.isEmpty()) return null;
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonPrimitive()) return class_2561.method_43470(element.getAsString());
            JsonObject obj = element.getAsJsonObject();
            if (obj.has("text")) return class_2561.method_43470(obj.get("text").getAsString());
            if (obj.has("translate")) return class_2561.method_43471(obj.get("translate").getAsString());
        } catch (RuntimeException e) {
            return class_2561.method_43470(json);
        }
        return null;
    }

    /** readCustomData */
    protected abstract void method_5749(class_11368 view);

    /** writeCustomData */
    protected abstract void method_5652(class_11372 view);

    @Override
    public String toString() {
        // The default locale formats the numbers here, so a comma may separate decimals, whereas
        // Minecraft formats with Locale.ROOT.
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", x=" + String.format("%.2f", x)
                + ", y=" + String.format("%.2f", y) + ", z=" + String.format("%.2f", z) + "]";
    }

    /**
     * KILLED_BY_DEATH has no counterpart in Minecraft, whose reasons are KILLED, DISCARDED,
     * UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER and CHANGED_DIMENSION, each saying whether the
     * entity is destroyed and saved; here one UNLOADED replaces both unload reasons and no reason
     * carries such flags.
     */
    public static enum class_5529 /* RemovalReason */ { KILLED_BY_DEATH, field_26999, UNLOADED, KILLED, CHANGED_DIMENSION }
}
