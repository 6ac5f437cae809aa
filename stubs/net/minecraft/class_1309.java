// Stand-in for Minecraft's LivingEntity (class_1309): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/**
 * Keeps a living entity's health, attributes, status effects and equipment in plain maps and
 * tracked data, and ticks it through damage, death and movement. Damage flows from method_64397
 * through applyDamage into method_6033. A health of zero leads to method_6078 and to removal after
 * 20 death ticks. Saving writes the fields that loading reads back, and loading restores health
 * last.
 */
public abstract class class_1309 extends class_1297 {
    // Tracked data, ids 8-14.
    protected static final class_2940<Byte> LIVING_FLAGS = class_2945.register(class_1309.class, class_2943.BYTE);
    private static final class_2940<Float> HEALTH = class_2945.register(class_1309.class, class_2943.FLOAT);
    private static final class_2940<Integer> EFFECT_COUNT = class_2945.register(class_1309.class, class_2943.field_13327);
    private static final class_2940<Boolean> EFFECT_AMBIENT = class_2945.register(class_1309.class, class_2943.BOOLEAN);
    private static final class_2940<Integer> STUCK_ARROWS = class_2945.register(class_1309.class, class_2943.field_13327);
    private static final class_2940<Integer> STINGERS = class_2945.register(class_1309.class, class_2943.field_13327);
    private static final class_2940<Boolean> SLEEPING = class_2945.register(class_1309.class, class_2943.BOOLEAN);

    /** Ticks a hurt entity ignores further damage that is not stronger. */
    private static final int HURT_COOLDOWN = 10;
    private static final double WALK_BLOCKS_PER_SPEED = 0.5;

    private final Map<class_6880<EntityAttribute>, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_6880<StatusEffect>, class_1293> activeEffects = new LinkedHashMap<>();
    private final EnumMap<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    /** sidewaysSpeed: strafe input, -1..1 */
    public float field_6212;
    public float upwardSpeed;
    /** forwardSpeed: forward input, -1..1 */
    public float field_6250;
    /** bodyYaw */
    public float field_6283;
    /** headYaw */
    public float field_6241;
    public int hurtTime;
    public int deathTime;
    public int timeUntilRegen;
    protected float lastDamageTaken;
    protected boolean dead;
    private float absorption;
    private class_1309 attacker;
    private int lastAttackedTime;
    private class_1309 attacking;
    private int lastAttackTime;
    private class_1282 lastDamageSource;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = type == null ? null : type.getDefaultAttributes();
        if (defaults == null) defaults = createLivingAttributes().build();
        attributes.putAll(defaults.createInstances());
        method_6033(method_6063());
        this.field_6283 = method_36454();
        this.field_6241 = method_36454();
    }

    @Override
    protected void initDataTracker(class_2945 tracker) {
        tracker.startTracking(LIVING_FLAGS, (byte) 0);
        tracker.startTracking(HEALTH, 1.0f);
        tracker.startTracking(EFFECT_COUNT, 0);
        tracker.startTracking(EFFECT_AMBIENT, false);
        tracker.startTracking(STUCK_ARROWS, 0);
        tracker.startTracking(STINGERS, 0);
        tracker.startTracking(SLEEPING, false);
    }

    /** The attributes every living entity has. */
    public static class_5132.class_5133 createLivingAttributes() {
        return class_5132.builder()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.KNOCKBACK_RESISTANCE, 0.0)
                .method_26868(class_5134.field_23719, 0.7)
                .method_26868(class_5134.field_23724, 0.0)
                .method_26868(class_5134.ARMOR_TOUGHNESS, 0.0)
                .method_26868(class_5134.field_47760, 1.0);
    }

    // ── attributes ──

    public class_1324 method_5996(class_6880<EntityAttribute> attribute) {
        return attributes.get(attribute);
    }

    public double method_45325(class_6880<EntityAttribute> attribute) {
        class_1324 instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.comp_349() + " on " + this);
        return instance.getValue();
    }

    @Override
    public float getScale() {
        class_1324 scale = attributes.get(class_5134.field_47760);
        return scale == null ? 1.0f : (float) scale.getValue();
    }

    // ── health ──

    public float method_6032() {
        return dataTracker.get(HEALTH);
    }

    public void method_6033(float health) {
        dataTracker.set(HEALTH, Math.max(0.0f, Math.min(health, method_6063())));
    }

    public float method_6063() {
        return (float) method_45325(class_5134.field_23716);
    }

    public void method_6025(float amount) {
        float health = method_6032();
        if (health > 0.0f) method_6033(health + amount);
    }

    public boolean method_29504() {
        return method_6032() <= 0.0f;
    }

    @Override
    public boolean method_5805() {
        return !method_31481() && method_6032() > 0.0f;
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float amount) {
        // This stub only clamps negative amounts. Minecraft also caps absorption at the max
        // absorption attribute.
        this.absorption = Math.max(0.0f, amount);
    }

    public int getArmor() {
        class_1324 armor = attributes.get(class_5134.field_23724);
        return armor == null ? 0 : (int) Math.floor(armor.getValue());
    }

    // ── damage and death ──

    public boolean isInvulnerableTo(class_1282 source) {
        // Only a removed entity counts as invulnerable here. Minecraft also checks the
        // invulnerable flag and fire immunity.
        return method_31481() && !source.bypassesInvulnerability();
    }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (isInvulnerableTo(source) || method_29504() || dead) return false;
        if (method_6113()) wakeUp();
        float dealt = amount;
        if (timeUntilRegen > HURT_COOLDOWN / 2 && !source.bypassesInvulnerability()) {
            // still recovering from the last hit: only the part above it lands
            if (amount <= lastDamageTaken) return false;
            dealt = amount - lastDamageTaken;
            lastDamageTaken = amount;
        } else {
            lastDamageTaken = amount;
            timeUntilRegen = HURT_COOLDOWN * 2;
            hurtTime = HURT_COOLDOWN;
        }
        applyDamage(source, dealt);
        class_1297 attackerEntity = source.method_5529();
        if (attackerEntity instanceof class_1309 living) {
            setAttacker(living);
            living.onAttacking(this);
            if (source.getSource() == attackerEntity) knockbackFrom(attackerEntity);
        }
        lastDamageSource = source;
        if (method_29504()) {
            method_6078(source);
        }
        return true;
    }

    /** Armor, then effects, then absorption reduce the damage; the rest comes off health. */
    protected void applyDamage(class_1282 source, float amount) {
        float damage = amount;
        if (!source.bypassesArmor()) {
            // Armor toughness is ignored in this stub. Minecraft divides the damage by 2 plus a
            // quarter of the toughness, not by 2. For example, 10 armor against 8 damage gives
            // max(2, 6)/25 = 0.24, which leaves 6.08 damage.
            float armor = Math.min(20.0f, getArmor());
            damage = damage * (1.0f - Math.max(armor / 5.0f, armor - damage / 2.0f) / 25.0f);
        }
        for (class_1293 effect : activeEffects.values()) {
            damage = effect.getEffectType().comp_349().modifyIncomingDamage(effect.getAmplifier(), damage);
        }
        float absorbed = Math.min(absorption, damage);
        absorption -= absorbed;
        damage -= absorbed;
        if (damage > 0.0f) method_6033(method_6032() - damage);
    }

    protected void knockbackFrom(class_1297 attacker) {
        double dx = method_23317() - attacker.method_23317();
        double dz = method_23321() - attacker.method_23321();
        double len = Math.sqrt(dx * dx + dz * dz);
        class_1324 resistance = method_5996(class_5134.KNOCKBACK_RESISTANCE);
        double strength = 0.4 * (1.0 - (resistance == null ? 0.0 : resistance.getValue()));
        if (len < 1.0E-4 || strength <= 0) return;
        class_243 v = method_18798();
        method_18800(v.field_1352 / 2.0 + dx / len * strength, method_24828() ? Math.min(0.4, v.field_1351 / 2.0 + strength) : v.field_1351,
                v.field_1350 / 2.0 + dz / len * strength);
        field_6037 = true;
    }

    protected void setAttacker(class_1309 attacker) {
        this.attacker = attacker;
        this.lastAttackedTime = field_6012;
    }

    /** Called on the attacker when it hurts {@code target}. */
    protected void onAttacking(class_1309 target) {
        this.attacking = target;
        this.lastAttackTime = field_6012;
    }

    /** getAttacker: who hurt this entity last (forgotten after 100 ticks). */
    public class_1309 method_6065() {
        return attacker;
    }

    /** getLastAttackedTime: the age at which this entity was last hurt by an attacker. */
    public int method_6117() {
        return lastAttackedTime;
    }

    /** getAttacking: the entity this one hurt last. */
    public class_1309 method_6052() {
        return attacking;
    }

    /** getLastAttackTime */
    public int method_6083() {
        return lastAttackTime;
    }

    /** onDeath: fires once; drops, the Fabric death event, then the entity lies dead for 20 ticks. */
    public void method_6078(class_1282 source) {
        if (method_31481() || dead) return;
        dead = true;
        class_1297 killer = source.method_5529();
        if (killer instanceof class_1309 livingKiller) livingKiller.onKilledOther(this, source);
        if (method_73183() instanceof class_3218 world) {
            drop(world, source);
        }
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
    }

    /** Called on the killer; true when something happened. */
    public boolean onKilledOther(class_1309 other, class_1282 source) {
        return true;
    }

    protected void drop(class_3218 world, class_1282 source) {
        // Minecraft also drops the entity's loot table at this point. This stub drops only the
        // inventory and the equipment, and both of those bodies are empty here.
        method_16078(world);
        dropEquipment(world, source);
    }

    /** dropInventory: what the entity carries besides its equipment. */
    protected void method_16078(class_3218 world) {
    }

    protected void dropEquipment(class_3218 world, class_1282 source) {
    }

    @Override
    public void method_5768(class_3218 world) {
        method_64397(world, method_48923().genericKill(), Float.MAX_VALUE);
    }

    @Override
    public boolean method_5747(double fallDistance, float multiplier, class_1282 source) {
        super.method_5747(fallDistance, multiplier, source);
        // The safe distance is fixed at 3 blocks in this stub. Minecraft reads it from the safe
        // fall distance attribute and also scales the damage by the fall damage multiplier
        // attribute.
        int damage = (int) Math.ceil((fallDistance - 3.0) * multiplier);
        if (damage <= 0) return false;
        if (method_73183() instanceof class_3218 world) method_64397(world, source, damage);
        return true;
    }

    // ── attacking ──

    /** tryAttack: hits {@code target} with the attack damage attribute. */
    public boolean method_6121(class_3218 world, class_1297 target) {
        class_1324 attack = method_5996(class_5134.field_23721);
        float damage = attack == null ? 1.0f : (float) attack.getValue();
        class_1282 source = this instanceof class_1657 player
                ? method_48923().playerAttack(player) : method_48923().method_48812(this);
        boolean hit = target.method_64397(world, source, damage);
        if (hit) {
            this.attacking = target instanceof class_1309 living ? living : attacking;
            this.lastAttackTime = field_6012;
        }
        return hit;
    }

    // ── status effects ──

    public boolean method_6092(class_1293 effect) {
        class_6880<StatusEffect> type = effect.getEffectType();
        class_1293 existing = activeEffects.get(type);
        if (existing == null) {
            class_1293 copy = new class_1293(effect);
            activeEffects.put(type, copy);
            type.comp_349().onApplied(this, copy.getAmplifier());
            updateEffectData();
            return true;
        }
        int oldAmplifier = existing.getAmplifier();
        if (existing.upgrade(effect)) {
            if (existing.getAmplifier() != oldAmplifier) {
                type.comp_349().onRemoved(this, oldAmplifier);
                type.comp_349().onApplied(this, existing.getAmplifier());
            }
            updateEffectData();
            return true;
        }
        return false;
    }

    public boolean hasStatusEffect(class_6880<StatusEffect> type) {
        return activeEffects.containsKey(type);
    }

    public boolean removeStatusEffect(class_6880<StatusEffect> type) {
        class_1293 removed = activeEffects.remove(type);
        if (removed == null) return false;
        type.comp_349().onRemoved(this, removed.getAmplifier());
        updateEffectData();
        return true;
    }

    protected void tickStatusEffects() {
        for (class_6880<StatusEffect> type : new ArrayList<>(activeEffects.keySet())) {
            class_1293 effect = activeEffects.get(type);
            if (effect == null) continue;
            if (!effect.tick(this)) {
                if (activeEffects.get(type) == effect) removeStatusEffect(type);
            }
            if (method_31481()) return;
        }
    }

    private void updateEffectData() {
        dataTracker.set(EFFECT_COUNT, activeEffects.size());
        boolean ambient = !activeEffects.isEmpty();
        for (class_1293 e : activeEffects.values()) ambient &= e.shouldShowParticles();
        dataTracker.set(EFFECT_AMBIENT, ambient);
    }

    // ── equipment ──

    public class_1799 method_6118(class_1304 slot) {
        class_1799 stack = equipment.get(slot);
        return stack == null ? class_1799.field_8037 : stack;
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack == null ? class_1799.field_8037 : stack);
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.OFFHAND);
    }

    public void setStackInHand(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.OFFHAND, stack);
    }

    // ── states ──

    public boolean method_6109() {
        return false;
    }

    public boolean method_6113() {
        return dataTracker.get(SLEEPING);
    }

    public void setSleeping(boolean sleeping) {
        dataTracker.set(SLEEPING, sleeping);
    }

    public void wakeUp() {
        // This stub only clears the tracked flag. Minecraft's wakeUp also clears the sleeping
        // position and moves the entity out of the bed.
        setSleeping(false);
    }

    public boolean method_6128() {
        // This stub always returns false. Minecraft reads the gliding bit of the entity flags.
        return false;
    }

    // ── riding (the entity carries a player who steers it) ──

    /** tickControlled: the ridden entity follows its rider each tick. */
    protected void method_49481(class_1657 controller, class_243 movementInput) {
    }

    /** getControlledMovementInput: the rider's keys as (strafe, up, forward). */
    protected class_243 method_49482(class_1657 controller, class_243 movementInput) {
        return movementInput;
    }

    /** getSaddledSpeed: the movement speed while steered. */
    protected float method_49485(class_1657 controller) {
        return (float) method_45325(class_5134.field_23719);
    }

    // ── ticking ──

    @Override
    public void tick() {
        super.tick();
        if (method_31481()) return;
        if (hurtTime > 0) hurtTime--;
        if (timeUntilRegen > 0) timeUntilRegen--;
        if (attacker != null && (!attacker.method_5805() || field_6012 - lastAttackedTime > 100)) attacker = null;
        if (attacking != null && (!attacking.method_5805() || field_6012 - lastAttackTime > 100)) attacking = null;
        if (method_29504()) {
            if (!dead && method_73183() instanceof class_3218) {
                class_1282 source = lastDamageSource != null ? lastDamageSource : method_48923().generic();
                method_6078(source);
            }
            if (++deathTime >= 20) method_5650(class_1297.class_5529.KILLED_BY_DEATH);
            return;
        }
        tickStatusEffects();
        if (method_31481() || method_29504()) return;
        if (getVehicle() == null) method_6007();
    }

    /** tickMovement: steering by a rider, else own input; then travel. */
    public void method_6007() {
        class_1309 controller = method_5642();
        if (controller instanceof class_1657 player && player.method_5805() && method_5626(player)) {
            travelControlled(player);
        } else {
            travel(new class_243(field_6212, upwardSpeed, field_6250), (float) method_45325(class_5134.field_23719));
        }
    }

    protected void travelControlled(class_1657 player) {
        class_243 input = method_49482(player, new class_243(player.field_6212, 0.0, player.field_6250));
        method_49481(player, input);
        travel(input, method_49485(player));
    }

    /**
     * One tick of movement: input (strafe, up, forward) turned by the yaw at {@code speed}, gravity, then the move
     * through the blocks, then friction.
     */
    protected void travel(class_243 input, float speed) {
        class_243 v = method_18798();
        double vx = v.field_1352;
        double vz = v.field_1350;
        double strafe = input.field_1352;
        double forward = input.field_1350;
        double length = Math.sqrt(strafe * strafe + forward * forward);
        if (length > 1.0E-4) {
            if (length > 1.0) {
                strafe /= length;
                forward /= length;
            }
            double rad = Math.toRadians(method_36454());
            double sin = Math.sin(rad);
            double cos = Math.cos(rad);
            double step = speed * WALK_BLOCKS_PER_SPEED;
            vx = (strafe * cos - forward * sin) * step;
            vz = (forward * cos + strafe * sin) * step;
        }
        double vy = v.field_1351;
        if (!hasNoGravity()) vy -= GRAVITY;
        method_18800(vx, vy, vz);
        move(vx, vy, vz);
        class_243 after = method_18798();
        // Ground friction is fixed at 0.546 (0.6 × 0.91) in this stub. Minecraft multiplies the
        // slipperiness of the block below by 0.91 and also scales walking speed by it, so ice
        // changes both.
        double friction = method_24828() ? 0.546 : 0.91;
        method_18800(after.field_1352 * friction, after.field_1351 * 0.98, after.field_1350 * friction);
    }

    // ── saving ──

    @Override
    protected void method_5652(class_11372 view) {
        // Minecraft writes attributes and effects as lists of compounds. This stub writes
        // attributes keyed by translation key and packs all effects into one comma-separated
        // string.
        view.putFloat("Health", method_6032());
        view.putFloat("AbsorptionAmount", absorption);
        view.method_71465("HurtTime", hurtTime);
        view.method_71465("DeathTime", deathTime);
        class_11372 attributeView = view.child("attributes");
        for (class_1324 instance : attributes.values()) {
            attributeView.putDouble(instance.getAttribute().comp_349().getTranslationKey(), instance.method_6201());
        }
        StringBuilder effects = new StringBuilder();
        for (class_1293 e : activeEffects.values()) {
            if (effects.length() > 0) effects.append(',');
            effects.append(e.getEffectType().comp_349().getTranslationKey()).append('|').append(e.getAmplifier())
                    .append('|').append(e.getDuration()).append('|').append(e.shouldShowParticles())
                    .append('|').append(e.isAmbient());
        }
        if (effects.length() > 0) view.method_71469("active_effects", effects.toString());
        class_11372 equipmentView = null;
        for (Map.Entry<class_1304, class_1799> e : equipment.entrySet()) {
            class_1799 stack = e.getValue();
            if (stack.method_7960()) continue;
            if (equipmentView == null) equipmentView = view.child("equipment");
            class_11372 slot = equipmentView.child(e.getKey().getName());
            slot.method_71469("id", class_7923.field_41178.method_10221(stack.method_7909()).toString());
            slot.method_71465("count", stack.method_7947());
        }
    }

    @Override
    protected void method_5749(class_11368 view) {
        setAbsorptionAmount(view.getFloat("AbsorptionAmount", 0.0f));
        this.hurtTime = view.method_71424("HurtTime", 0);
        this.deathTime = view.method_71424("DeathTime", 0);
        // attribute base values first, so the health below fits a raised maximum
        class_11368 attributeView = view.child("attributes");
        for (class_1324 instance : attributes.values()) {
            String key = instance.getAttribute().comp_349().getTranslationKey();
            if (attributeView.contains(key)) instance.method_6192(attributeView.getDouble(key, instance.method_6201()));
        }
        String effects = view.method_71428("active_effects", "");
        if (!effects.isEmpty()) {
            for (String entry : effects.split(",")) {
                String[] p = entry.split("\\|");
                if (p.length < 5) continue;
                class_6880<StatusEffect> type = effectByKey(p[0]);
                if (type == null) continue;
                try {
                    method_6092(new class_1293(type, Integer.parseInt(p[2]), Integer.parseInt(p[1]),
                            Boolean.parseBoolean(p[3]), Boolean.parseBoolean(p[4])));
                } catch (NumberFormatException ignored) {
                    // a broken entry is skipped
                }
            }
        }
        class_11368 equipmentView = view.child("equipment");
        for (class_1304 slot : class_1304.values()) {
            class_11368 slotView = equipmentView.child(slot.getName());
            String id = slotView.method_71428("id", "");
            if (id.isEmpty()) continue;
            class_2960 itemId = class_2960.method_12829(id);
            class_1792 item = itemId == null ? null : class_7923.field_41178.method_17966(itemId).orElse(null);
            if (item == null) continue;
            class_1799 stack = new class_1799(item);
            stack.method_7939(Math.max(1, slotView.method_71424("count", 1)));
            method_5673(slot, stack);
        }
        // health last, once effects and equipment that change the maximum are back
        method_6033(view.getFloat("Health", method_6063()));
    }

    /** The status effect of class_1294 whose translation key is {@code key}, or null. */
    private static class_6880<StatusEffect> effectByKey(String key) {
        for (java.lang.reflect.Field f : class_1294.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.getType() != class_6880.class) continue;
            try {
                f.setAccessible(true);
                Object value = f.get(null);
                if (value instanceof class_6880<?> entry && entry.comp_349() instanceof StatusEffect effect
                        && effect.getTranslationKey().equals(key)) {
                    @SuppressWarnings("unchecked")
                    class_6880<StatusEffect> found = (class_6880<StatusEffect>) entry;
                    return found;
                }
            } catch (IllegalAccessException e) {
                // not readable: skipped
            }
        }
        return null;
    }
}
