// Stand-in for Minecraft's MobEntity (class_1308): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.EnumMap;

public abstract class class_1308 extends class_1309 {
    // Tracked data, id 15.
    private static final class_2940<Byte> MOB_FLAGS = class_2945.register(class_1308.class, class_2943.BYTE);
    private static final int FLAG_AI_DISABLED = 0;
    private static final int FLAG_ATTACKING = 2;

    /** goalSelector (public: the game tests read it) */
    public final class_1355 field_6201;
    /** targetSelector (public: the game tests read it) */
    public final class_1355 field_6185;
    protected class_1408 navigation;
    protected class_1333 lookControl;
    private final class_1413 visibilityCache;
    private class_1309 target;
    private boolean canPickUpLoot;
    private boolean persistent;
    private final EnumMap<class_1304, Float> dropChances = new EnumMap<>(class_1304.class);

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.field_6201 = new class_1355();
        this.field_6185 = new class_1355();
        this.navigation = new class_1408(this, world);
        this.lookControl = new class_1333(this);
        this.visibilityCache = new class_1413(this);
        for (class_1304 slot : class_1304.values()) dropChances.put(slot, 0.085f);
        if (world != null && !world.method_8608()) method_5959();
    }

    @Override
    protected void initDataTracker(class_2945 tracker) {
        super.initDataTracker(tracker);
        tracker.startTracking(MOB_FLAGS, (byte) 0);
    }

    /** createMobAttributes: the living ones plus follow range. */
    public static class_5132.class_5133 createMobAttributes() {
        return class_1309.createLivingAttributes().method_26868(class_5134.field_23717, 16.0);
    }

    /** initGoals: subclasses add their goals here (run once from the constructor). */
    protected void method_5959() {
    }

    // ── AI parts ──

    public class_1408 method_5942() {
        return navigation;
    }

    public class_1333 method_5988() {
        return lookControl;
    }

    public class_1413 method_5985() {
        return visibilityCache;
    }

    public class_1309 method_5968() {
        return target;
    }

    public void method_5980(class_1309 target) {
        this.target = target;
        setMobFlag(FLAG_ATTACKING, target != null);
    }

    public boolean isAiDisabled() {
        return getMobFlag(FLAG_AI_DISABLED);
    }

    public void setAiDisabled(boolean disabled) {
        setMobFlag(FLAG_AI_DISABLED, disabled);
    }

    private boolean getMobFlag(int bit) {
        return (dataTracker.get(MOB_FLAGS) & (1 << bit)) != 0;
    }

    private void setMobFlag(int bit, boolean value) {
        byte b = dataTracker.get(MOB_FLAGS);
        dataTracker.set(MOB_FLAGS, (byte) (value ? b | (1 << bit) : b & ~(1 << bit)));
    }

    /** getMaxLookPitchChange */
    public int method_5978() {
        return 40;
    }

    /** isInAttackRange: the target's box is within reach of this mob's box grown by its width-based reach. */
    public boolean method_42150(class_1309 target) {
        // This stub builds the attack box only from this mob's own box, while Minecraft uses the
        // vehicle's box when the mob is riding; the horizontal growth here is sqrt(2.04) − 0.6 ≈
        // 0.828 on each side.
        return getAttackBox().intersects(target.method_5829());
    }

    protected class_238 getAttackBox() {
        double reach = Math.sqrt(2.04) - 0.6;
        class_238 box = method_5829();
        return new class_238(box.minX - reach, box.minY, box.minZ - reach, box.maxX + reach, box.maxY, box.maxZ + reach);
    }

    // ── loot and persistence ──

    /** canPickupItem */
    public boolean method_5939(class_1799 stack) {
        return true;
    }

    public boolean canPickUpLoot() {
        return canPickUpLoot;
    }

    /** setCanPickUpLoot */
    public void method_5952(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    /** setPersistent */
    public void method_5971() {
        this.persistent = true;
    }

    /** setEquipmentDropChance */
    public void method_5946(class_1304 slot, float chance) {
        dropChances.put(slot, chance);
    }

    public float getDropChance(class_1304 slot) {
        return dropChances.getOrDefault(slot, 0.0f);
    }

    @Override
    protected void dropEquipment(class_3218 world, class_1282 source) {
        // Every slot's stack drops here whenever its random roll passes, whatever the source, and
        // the stack is dropped undamaged; Minecraft drops chances up to 1 only when a player
        // caused the death, and randomly damages those stacks.
        super.dropEquipment(world, source);
        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = method_6118(slot);
            float chance = getDropChance(slot);
            if (!stack.method_7960() && chance > 0.0f && (chance >= 1.0f || field_5974.method_43057() < chance)) {
                dropStack(world, stack, 0.0f);
                method_5673(slot, class_1799.field_8037);
            }
        }
    }

    /** isSaddled */
    public boolean method_66672() {
        return false;
    }

    // ── interaction ──

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (!method_5805()) return class_1269.field_5811;
        return method_5992(player, hand);
    }

    /** interactMob */
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    @Override
    public boolean method_6121(class_3218 world, class_1297 target) {
        // A hit always adds a fixed push of 0.2 away from this mob in this stub, while Minecraft
        // scales any extra push by the attack-knockback value.
        boolean hit = super.method_6121(world, target);
        if (hit) {
            double dx = target.method_23317() - method_23317();
            double dz = target.method_23321() - method_23321();
            double len = Math.sqrt(dx * dx + dz * dz);
            if (len > 1.0E-4 && target instanceof class_1309 living) {
                class_243 v = living.method_18798();
                living.method_18800(v.field_1352 + dx / len * 0.2, v.field_1351, v.field_1350 + dz / len * 0.2);
            }
        }
        return hit;
    }

    // ── ticking ──

    /** The steering passenger: the first passenger when it is a mob that is not AI-disabled, or a player. */
    @Override
    public class_1309 method_5642() {
        // Always null in this stub, unlike Minecraft, which can return a mob passenger as
        // controller; so in method_6007 the navigation always ticks.
        return null;
    }

    /** tickMovement: the AI (targets, goals, navigation, look) then the movement. */
    @Override
    public void method_6007() {
        if (!isAiDisabled() && method_73183() != null && !method_73183().method_8608()) {
            if (target != null && (!target.method_5805() || target.method_73183() != method_73183())) {
                method_5980(null);
            }
            visibilityCache.clear();
            field_6185.tick();
            field_6201.tick();
            if (method_5642() == null) navigation.tick();
            lookControl.tick();
        }
        super.method_6007();
    }

    @Override
    protected void method_5652(class_11372 view) {
        super.method_5652(view);
        view.method_71472("CanPickUpLoot", canPickUpLoot);
        view.method_71472("PersistenceRequired", persistent);
        if (isAiDisabled()) view.method_71472("NoAI", true);
    }

    @Override
    protected void method_5749(class_11368 view) {
        super.method_5749(view);
        method_5952(view.method_71433("CanPickUpLoot", canPickUpLoot));
        this.persistent = view.method_71433("PersistenceRequired", persistent);
        setAiDisabled(view.method_71433("NoAI", false));
    }
}
