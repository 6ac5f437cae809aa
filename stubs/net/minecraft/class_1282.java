// Stand-in for Minecraft's DamageSource (class_1282): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1282 {
    private final class_5321<DamageType> typeKey;
    private final DamageType type;
    private final class_1297 source;
    private final class_1297 attacker;
    private final class_243 position;

    public class_1282(class_5321<DamageType> typeKey, DamageType type, class_1297 source, class_1297 attacker,
                      class_243 position) {
        this.typeKey = typeKey;
        this.type = type;
        this.source = source;
        this.attacker = attacker;
        this.position = position;
    }

    public class_1282(class_5321<DamageType> typeKey, DamageType type, class_1297 source, class_1297 attacker) {
        this(typeKey, type, source, attacker, null);
    }

    // getAttacker: the entity responsible (e.g. the archer), or null
    public class_1297 method_5529() {
        return attacker;
    }

    // getSource: the entity that directly dealt the damage (e.g. the arrow), or null
    public class_1297 getSource() {
        return source;
    }

    // isOf(damage type key)
    public boolean method_49708(class_5321<DamageType> key) {
        return typeKey.equals(key);
    }

    public DamageType getType() {
        return type;
    }

    // getName: the message id of the damage type
    public String getName() {
        return type.msgId();
    }

    public boolean bypassesArmor() {
        return class_8111.BYPASSES_ARMOR.contains(typeKey);
    }

    public boolean bypassesInvulnerability() {
        return class_8111.BYPASSES_INVULNERABILITY.contains(typeKey);
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.msgId() + ")";
    }
}
