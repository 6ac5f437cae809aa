// Stand-in for Minecraft's DamageSources (class_8109): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_8109 {
    private static final Map<class_5321<class_8110>, class_8110> TYPES = new HashMap<>();

    static {
        TYPES.put(class_8111.field_42340, new class_8110("inWall"));
        TYPES.put(class_8111.field_42353, new class_8110("sweetBerryBush"));
        TYPES.put(class_8111.GENERIC, new class_8110("generic"));
        TYPES.put(class_8111.GENERIC_KILL, new class_8110("genericKill"));
        TYPES.put(class_8111.OUT_OF_WORLD, new class_8110("outOfWorld"));
        TYPES.put(class_8111.MOB_ATTACK, new class_8110("mob"));
        TYPES.put(class_8111.PLAYER_ATTACK, new class_8110("player"));
        TYPES.put(class_8111.MOB_PROJECTILE, new class_8110("mob"));
        TYPES.put(class_8111.FIREBALL, new class_8110("fireball"));
        TYPES.put(class_8111.EXPLOSION, new class_8110("explosion"));
        TYPES.put(class_8111.MAGIC, new class_8110("magic"));
        TYPES.put(class_8111.WITHER, new class_8110("wither"));
        TYPES.put(class_8111.FALL, new class_8110("fall"));
        TYPES.put(class_8111.IN_FIRE, new class_8110("inFire"));
        TYPES.put(class_8111.ON_FIRE, new class_8110("onFire"));
        TYPES.put(class_8111.LAVA, new class_8110("lava"));
        TYPES.put(class_8111.DROWN, new class_8110("drown"));
        TYPES.put(class_8111.STARVE, new class_8110("starve"));
    }

    public class_8109() {
    }

    public class_1282 create(class_5321<class_8110> key, class_1297 source, class_1297 attacker) {
        class_8110 type = TYPES.get(key);
        if (type == null) throw new IllegalArgumentException("Unknown damage type " + key);
        return new class_1282(key, type, source, attacker);
    }

    public class_1282 create(class_5321<class_8110> key) {
        return create(key, null, null);
    }

    // mobAttack(attacker)
    public class_1282 method_48812(class_1309 attacker) {
        return create(class_8111.MOB_ATTACK, attacker, attacker);
    }

    public class_1282 playerAttack(class_1657 attacker) {
        return create(class_8111.PLAYER_ATTACK, attacker, attacker);
    }

    // A projectile (arrow, fireball...) shot by its owner.
    public class_1282 mobProjectile(class_1297 projectile, class_1309 owner) {
        return create(class_8111.MOB_PROJECTILE, projectile, owner);
    }

    public class_1282 fireball(class_1297 fireball, class_1297 owner) {
        return create(class_8111.FIREBALL, fireball, owner);
    }

    public class_1282 explosion(class_1297 source, class_1297 attacker) {
        return create(class_8111.EXPLOSION, source, attacker);
    }

    public class_1282 generic() { return create(class_8111.GENERIC); }
    public class_1282 genericKill() { return create(class_8111.GENERIC_KILL); }
    public class_1282 outOfWorld() { return create(class_8111.OUT_OF_WORLD); }
    public class_1282 magic() { return create(class_8111.MAGIC); }
    public class_1282 wither() { return create(class_8111.WITHER); }
    public class_1282 fall() { return create(class_8111.FALL); }
    public class_1282 inWall() { return create(class_8111.field_42340); }
    public class_1282 sweetBerryBush() { return create(class_8111.field_42353); }
    public class_1282 inFire() { return create(class_8111.IN_FIRE); }
    public class_1282 onFire() { return create(class_8111.ON_FIRE); }
    public class_1282 lava() { return create(class_8111.LAVA); }
    public class_1282 drown() { return create(class_8111.DROWN); }
    public class_1282 starve() { return create(class_8111.STARVE); }
}
