// Stand-in for Minecraft's EntityAttributes (class_5134): a plain in-memory version for this mod's code.
package net.minecraft;

public final class class_5134 {
    // MAX_HEALTH
    public static final class_6880<EntityAttribute> field_23716 = register("max_health", 20.0, 1.0, 1024.0);
    // FOLLOW_RANGE
    public static final class_6880<EntityAttribute> field_23717 = register("follow_range", 32.0, 0.0, 2048.0);
    // KNOCKBACK_RESISTANCE
    public static final class_6880<EntityAttribute> KNOCKBACK_RESISTANCE = register("knockback_resistance", 0.0, 0.0, 1.0);
    // MOVEMENT_SPEED
    public static final class_6880<EntityAttribute> field_23719 = register("movement_speed", 0.7, 0.0, 1024.0);
    // ATTACK_DAMAGE
    public static final class_6880<EntityAttribute> field_23721 = register("attack_damage", 2.0, 0.0, 2048.0);
    // ATTACK_SPEED
    public static final class_6880<EntityAttribute> ATTACK_SPEED = register("attack_speed", 4.0, 0.0, 1024.0);
    // ARMOR
    public static final class_6880<EntityAttribute> field_23724 = register("armor", 0.0, 0.0, 30.0);
    // ARMOR_TOUGHNESS
    public static final class_6880<EntityAttribute> ARMOR_TOUGHNESS = register("armor_toughness", 0.0, 0.0, 20.0);
    // SCALE
    public static final class_6880<EntityAttribute> field_47760 = register("scale", 1.0, 0.0625, 16.0);

    private class_5134() {
    }

    private static class_6880<EntityAttribute> register(String name, double defaultValue, double min, double max) {
        // Unlike the game, which registers each attribute in the attribute registry and gets back
        // a registry reference, this stub only wraps the attribute in a direct entry that no
        // registry knows.
        return class_6880.of(new EntityAttribute("attribute.name." + name, defaultValue, min, max));
    }
}
