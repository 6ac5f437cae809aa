// Stand-in for Minecraft's DamageSources (class_8109): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves damage types from this fixed map of eighteen keys instead of the world's damage type
 * registry, so any other key throws.
 */
public class class_8109 {
    private static final Map<class_5321<DamageType>, DamageType> TYPES = new HashMap<>();

    static {
        TYPES.put(class_8111.field_42340, new DamageType("inWall"));
        TYPES.put(class_8111.field_42353, new DamageType("sweetBerryBush"));
        TYPES.put(class_8111.GENERIC, new DamageType("generic"));
        TYPES.put(class_8111.GENERIC_KILL, new DamageType("genericKill"));
        TYPES.put(class_8111.OUT_OF_WORLD, new DamageType("outOfWorld"));
        TYPES.put(class_8111.MOB_ATTACK, new DamageType("mob"));
        TYPES.put(class_8111.PLAYER_ATTACK, new DamageType("player"));
        TYPES.put(class_8111.MOB_PROJECTILE, new DamageType("mob"));
        TYPES.put(class_8111.FIREBALL, new DamageType("fireball"));
        TYPES.put(class_8111.EXPLOSION, new DamageType("explosion"));
        TYPES.put(class_8111.MAGIC, new DamageType("magic"));
        TYPES.put(class_8111.WITHER, new DamageType("wither"));
        TYPES.put(class_8111.FALL, new DamageType("fall"));
        TYPES.put(class_8111.IN_FIRE, new DamageType("inFire"));
        TYPES.put(class_8111.ON_FIRE, new DamageType("onFire"));
        TYPES.put(class_8111.LAVA, new DamageType("lava"));
        TYPES.put(class_8111.DROWN, new DamageType("drown"));
        TYPES.put(class_8111.STARVE, new DamageType("starve"));
    }

    public class_8109() {
    }

    public class_1282 create(class_5321<DamageType> key, class_1297 source, class_1297 attacker) {
        DamageType type = TYPES.get(key);
        if (type == null) throw new IllegalArgumentException("Unknown damage type " + key);
        return new class_1282(key, type, source, attacker);
    }

    public class_1282 create(class_5321<DamageType> key) {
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

    public class_1282 fireball(class_1297 fireball, class_1297 owner) {
        // Always uses FIREBALL, even for a null owner, where Minecraft switches to its
        // unattributed fireball type.
        return create(class_8111.FIREBALL, fireball, owner);
    }

    public class_1282 explosion(class_1297 source, class_1297 attacker) {
        // Always uses EXPLOSION, where Minecraft picks its player explosion type when source and
        // attacker are both set.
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
