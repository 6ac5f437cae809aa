// Stand-in for Minecraft's SmallFireballEntity (class_1677): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.List;

public class class_1677 extends class_1297 {
    private static final double SPEED = 1.0;
    private static final int MAX_AGE = 200;
    private static final float DAMAGE = 5.0f;

    private class_1309 owner;

    public class_1677(class_1299<? extends class_1677> type, class_1937 world) {
        super(type, world);
        setNoGravity(true);
    }

    /** A fireball shot by {@code owner} in {@code direction}, starting at the owner's position. */
    public class_1677(class_1937 world, class_1309 owner, class_243 direction) {
        this(class_1299.SMALL_FIREBALL, world);
        this.owner = owner;
        method_5808(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321(), owner.method_36454(),
                owner.method_36455());
        double length = Math.sqrt(direction.field_1352 * direction.field_1352
                + direction.field_1351 * direction.field_1351 + direction.field_1350 * direction.field_1350);
        if (length > 1.0E-7) {
            method_18800(direction.field_1352 / length * SPEED, direction.field_1351 / length * SPEED,
                    direction.field_1350 / length * SPEED);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (method_31481()) return;
        if (field_6012 > MAX_AGE) {
            method_31472();
            return;
        }
        class_243 v = method_18798();
        // checks the way in small steps, so a fast ball does not pass through what it meets
        int steps = Math.max(1, (int) Math.ceil(SPEED / 0.25));
        for (int i = 0; i < steps; i++) {
            method_5814(method_23317() + v.field_1352 / steps, method_23318() + v.field_1351 / steps,
                    method_23321() + v.field_1350 / steps);
            // A solid block only removes the ball; the game's small fireball also sets fire where
            // it lands.
            if (hitEntity() || hitBlock()) {
                method_31472();
                return;
            }
        }
    }

    private boolean hitEntity() {
        if (!(method_73183() instanceof class_3218 world)) return false;
        List<class_1309> hit = world.method_8390(class_1309.class, method_5829(),
                e -> e != owner && e.method_5805() && !method_5626(e));
        if (hit.isEmpty()) return false;
        class_1309 target = hit.get(0);
        class_1282 source = method_48923().fireball(this, owner);
        if (target.method_64397(world, source, DAMAGE)) target.method_5639(5.0f);
        return true;
    }

    private boolean hitBlock() {
        return method_73183().method_8320(method_24515()).method_51366();
    }

    /**
     * The owner is neither saved nor loaded, so a reloaded ball has none; the game's projectiles
     * keep it.
     */
    @Override
    protected void method_5652(class_11372 view) {
    }

    @Override
    protected void method_5749(class_11368 view) {
    }
}
