// Stand-in for Minecraft's DamageTypes (class_8111): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.Set;

public interface class_8111 {
    // IN_WALL
    class_5321<DamageType> field_42340 = of("in_wall");
    // SWEET_BERRY_BUSH
    class_5321<DamageType> field_42353 = of("sweet_berry_bush");
    class_5321<DamageType> GENERIC = of("generic");
    class_5321<DamageType> GENERIC_KILL = of("generic_kill");
    class_5321<DamageType> OUT_OF_WORLD = of("out_of_world");
    class_5321<DamageType> MOB_ATTACK = of("mob_attack");
    class_5321<DamageType> PLAYER_ATTACK = of("player_attack");
    class_5321<DamageType> MOB_PROJECTILE = of("mob_projectile");
    class_5321<DamageType> FIREBALL = of("fireball");
    class_5321<DamageType> EXPLOSION = of("explosion");
    class_5321<DamageType> MAGIC = of("magic");
    class_5321<DamageType> WITHER = of("wither");
    class_5321<DamageType> FALL = of("fall");
    class_5321<DamageType> IN_FIRE = of("in_fire");
    class_5321<DamageType> ON_FIRE = of("on_fire");
    class_5321<DamageType> LAVA = of("lava");
    class_5321<DamageType> DROWN = of("drown");
    class_5321<DamageType> STARVE = of("starve");

    // Damage types that armor does not reduce.
    Set<class_5321<DamageType>> BYPASSES_ARMOR = Set.of(field_42340, GENERIC, GENERIC_KILL, OUT_OF_WORLD,
            MAGIC, WITHER, FALL, ON_FIRE, DROWN, STARVE);
    // Damage types that hit even invulnerable entities.
    Set<class_5321<DamageType>> BYPASSES_INVULNERABILITY = Set.of(GENERIC_KILL, OUT_OF_WORLD);

    private static class_5321<DamageType> of(String name) {
        return class_5321.method_29179(class_7924.DAMAGE_TYPE, class_2960.method_60656(name));
    }
}
