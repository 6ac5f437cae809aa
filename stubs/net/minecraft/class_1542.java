// Stand-in for Minecraft's ItemEntity (class_1542): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1542 extends class_1297 {
    private static final int DESPAWN_AGE = 6000;
    private static final int DEFAULT_PICKUP_DELAY = 10;

    private class_1799 stack = class_1799.field_8037;
    private int pickupDelay;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.ITEM, world);
        method_5808(x, y, z, field_5974.method_43057() * 360.0f, 0.0f);
        method_18800(field_5974.nextDouble() * 0.2 - 0.1, 0.2, field_5974.nextDouble() * 0.2 - 0.1);
        this.stack = stack;
        this.pickupDelay = DEFAULT_PICKUP_DELAY;
    }

    public class_1799 getStack() {
        return stack;
    }

    public void setStack(class_1799 stack) {
        this.stack = stack;
    }

    @Override
    public void tick() {
        super.tick();
        if (method_31481()) return;
        if (stack.method_7960()) {
            method_31472();
            return;
        }
        if (pickupDelay > 0) pickupDelay--;
        class_243 v = method_18798();
        double vy = hasNoGravity() ? v.field_1351 : v.field_1351 - 0.04;
        move(v.field_1352, vy, v.field_1350);
        class_243 after = new class_243(v.field_1352, vy, v.field_1350);
        double friction = method_24828() ? 0.588 : 0.98;
        method_18800(after.field_1352 * friction, method_24828() ? 0.0 : after.field_1351 * 0.98, after.field_1350 * friction);
        if (field_6012 >= DESPAWN_AGE) {
            method_31472();
            return;
        }
        // Here the item looks for players each tick; in the game, a player touching the item
        // starts the pickup.
        if (pickupDelay == 0) tryPickup();
    }

    /** A living player touching the item takes as much of it as fits in their inventory. */
    private void tryPickup() {
        for (class_1657 player : method_73183().method_18456()) {
            if (!player.method_5805() || !player.method_5829().method_1014(1.0).intersects(method_5829())) continue;
            int before = stack.method_7947();
            player.method_31548().method_7394(stack);
            if (stack.method_7960() || stack.method_7947() == 0) {
                method_31472();
                return;
            }
            if (stack.method_7947() != before) return;
        }
    }

    @Override
    protected void method_5652(class_11372 view) {
        view.method_71465("PickupDelay", pickupDelay);
        if (!stack.method_7960()) {
            // The item is saved as an id string with a separate Count, and its age is not saved;
            // the game stores the whole stack under Item, together with its age and health.
            view.method_71469("Item", class_7923.field_41178.method_10221(stack.method_7909()).toString());
            view.method_71465("Count", stack.method_7947());
        }
    }

    @Override
    protected void method_5749(class_11368 view) {
        this.pickupDelay = view.method_71424("PickupDelay", 0);
        class_2960 id = class_2960.method_12829(view.method_71428("Item", ""));
        class_1792 item = id == null ? null : class_7923.field_41178.method_17966(id).orElse(null);
        this.stack = item == null ? class_1799.field_8037 : new class_1799(item, Math.max(1, view.method_71424("Count", 1)));
    }
}
