// Stand-in for Minecraft's EntityNavigation (class_1408): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1408 {
    // Blocks walked per tick for movement speed attribute 1.0 at speed multiplier 1.0.
    private static final double BLOCKS_PER_TICK_PER_SPEED = 0.5;
    private static final double JUMP_VELOCITY = 0.42;
    private static final int STUCK_CHECK_TICKS = 60;

    protected final class_1308 entity;
    protected final class_1937 world;
    private boolean active;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speed;
    private double reachDistance;
    private int ticksSinceCheck;
    private double checkX;
    private double checkZ;

    public class_1408(class_1308 entity, class_1937 world) {
        this.entity = entity;
        this.world = world;
    }

    // startMovingTo(x, y, z, speed): walk in a straight line to the point
    public boolean method_6337(double x, double y, double z, double speed) {
        // Returns true unless a coordinate is NaN or the mob is dead; Minecraft returns false when
        // no path is found.
        return begin(x, y, z, speed, 0.5);
    }

    // startMovingTo(entity, speed): walk to where the entity stands now (repath to follow it)
    public boolean method_6335(class_1297 target, double speed) {
        if (target == null || target.method_73183() != entity.method_73183()) return false;
        return begin(target.method_23317(), target.method_23318(), target.method_23321(), speed, 1.0);
    }

    private boolean begin(double x, double y, double z, double speed, double reach) {
        if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z) || !entity.method_5805()) return false;
        boolean wasActive = active;
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speed = speed;
        this.reachDistance = reach;
        this.active = true;
        if (!wasActive) {
            ticksSinceCheck = 0;
            checkX = entity.method_23317();
            checkZ = entity.method_23321();
        }
        if (horizontalDistance() <= reach) {
            stopMoving();
        }
        return true;
    }

    // stop
    public void method_6340() {
        stopMoving();
    }

    // isIdle: no walk in progress
    public boolean method_6357() {
        return !active;
    }

    // setSpeed: change the speed of the walk in progress
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    // Called by MobEntity each tick: sets the mob's horizontal velocity toward the target (0.5 x movement
    // speed attribute x speed multiplier blocks a tick), turns it to face the way, jumps up a one-block step, and
    // ends the walk on arrival or when no progress was made for a while.
    public void tick() {
        if (!active) return;
        if (!entity.method_5805()) {
            stopMoving();
            return;
        }
        double dx = targetX - entity.method_23317();
        double dz = targetZ - entity.method_23321();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist <= reachDistance) {
            stopMoving();
            return;
        }
        if (++ticksSinceCheck >= STUCK_CHECK_TICKS) {
            double mx = entity.method_23317() - checkX;
            double mz = entity.method_23321() - checkZ;
            if (Math.sqrt(mx * mx + mz * mz) < 1.0) {
                stopMoving();
                return;
            }
            ticksSinceCheck = 0;
            checkX = entity.method_23317();
            checkZ = entity.method_23321();
        }
        double step = entity.method_45325(class_5134.field_23719) * speed * BLOCKS_PER_TICK_PER_SPEED;
        step = Math.min(step, dist);
        double vx = dx / dist * step;
        double vz = dz / dist * step;
        double vy = entity.method_18798().field_1351;
        if (entity.method_24828() && blockedAhead(dx / dist, dz / dist)) {
            vy = JUMP_VELOCITY;
        }
        entity.method_18800(vx, vy, vz);
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        entity.method_36456(yaw);
        entity.field_6283 = yaw;
    }

    // A solid block at foot height just ahead with room above it: a step to jump up.
    private boolean blockedAhead(double dirX, double dirZ) {
        double px = entity.method_23317() + dirX * 0.8;
        double pz = entity.method_23321() + dirZ * 0.8;
        int bx = (int) Math.floor(px);
        int by = (int) Math.floor(entity.method_23318() + 0.01);
        int bz = (int) Math.floor(pz);
        class_1937 w = entity.method_73183();
        if (w == null) return false;
        return w.method_8320(new class_2338(bx, by, bz)).method_51366()
                && !w.method_8320(new class_2338(bx, by + 1, bz)).method_51366();
    }

    private double horizontalDistance() {
        double dx = targetX - entity.method_23317();
        double dz = targetZ - entity.method_23321();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private void stopMoving() {
        // Minecraft's stop only drops the path; here a grounded mob also loses its horizontal
        // velocity.
        if (active && entity.method_24828()) {
            entity.method_18800(0.0, entity.method_18798().field_1351, 0.0);
        }
        active = false;
    }
}
