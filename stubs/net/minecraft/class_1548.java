// Stand-in for Minecraft's CreeperEntity (class_1548): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1548 extends class_1588 {
    // Tracked data, ids 16-18.
    private static final class_2940<Integer> FUSE_SPEED = class_2945.register(class_1548.class, class_2943.field_13327);
    private static final class_2940<Boolean> CHARGED = class_2945.register(class_1548.class, class_2943.BOOLEAN);
    private static final class_2940<Boolean> IGNITED = class_2945.register(class_1548.class, class_2943.BOOLEAN);
    private static final int FUSE_TIME = 30;
    private static final float EXPLOSION_RADIUS = 3.0f;

    private int currentFuseTime;

    public class_1548(class_1299<? extends class_1548> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createCreeperAttributes() {
        return class_1588.createHostileAttributes().method_26868(class_5134.field_23719, 0.25);
    }

    @Override
    protected void initDataTracker(class_2945 tracker) {
        super.initDataTracker(tracker);
        tracker.startTracking(FUSE_SPEED, -1);
        tracker.startTracking(CHARGED, false);
        tracker.startTracking(IGNITED, false);
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(4, new class_1366(this, 1.0, false));
        field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
    }

    /** getFuseSpeed: 1 while the fuse burns, -1 while it cools down. */
    public int method_7007() {
        return dataTracker.get(FUSE_SPEED);
    }

    public void setFuseSpeed(int speed) {
        dataTracker.set(FUSE_SPEED, speed);
    }

    /** isIgnited: lit by flint and steel; the fuse then runs to the end. */
    public boolean method_7000() {
        return dataTracker.get(IGNITED);
    }

    /** isCharged: struck by lightning; the explosion is twice as strong. */
    public boolean method_6872() {
        return dataTracker.get(CHARGED);
    }

    public void ignite() {
        dataTracker.set(IGNITED, true);
    }

    @Override
    public void tick() {
        if (method_5805() && method_73183() instanceof class_3218 world) {
            class_1309 target = method_5968();
            if (method_7000()) {
                setFuseSpeed(1);
            } else if (target != null && target.method_5805() && method_5858(target) < 9.0) {
                setFuseSpeed(1);
            } else {
                // The fuse cools once the target is 3 blocks or more away; the game's creeper
                // keeps it burning until the target is beyond 7 blocks or out of sight.
                setFuseSpeed(-1);
            }
            currentFuseTime = Math.max(0, currentFuseTime + method_7007());
            if (currentFuseTime >= FUSE_TIME) {
                explode(world);
                return;
            }
        }
        super.tick();
    }

    /** Hurts every living entity within twice the radius, less the farther it stands, then is gone. */
    private void explode(class_3218 world) {
        float power = EXPLOSION_RADIUS * (method_6872() ? 2.0f : 1.0f);
        double reach = power * 2.0;
        class_238 area = method_5829().method_1014(reach);
        class_1282 source = method_48923().explosion(this, this);
        // Only living entities are hurt, with no cover from walls, no knockback and no broken
        // blocks, unlike the game's real explosion.
        for (class_1309 living : world.method_8390(class_1309.class, area, e -> e != this && e.method_5805())) {
            double distance = Math.sqrt(living.method_5858(this)) / reach;
            if (distance > 1.0) continue;
            double impact = 1.0 - distance;
            float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            living.method_64397(world, source, damage);
        }
        method_31472();
    }
}
