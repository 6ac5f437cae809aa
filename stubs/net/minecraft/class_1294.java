// Stand-in for Minecraft's StatusEffects (class_1294): a plain in-memory version for this mod's code.
package net.minecraft;

/**
 * Defines nine effects, and register wraps each in a direct entry with no id, unlike Minecraft's
 * StatusEffects, which registers every vanilla effect under its identifier in the status-effect
 * registry.
 */
public final class class_1294 {
    // SPEED: +20% movement speed per level
    public static final class_6880<StatusEffect> field_5904 = register(
            new StatusEffect("effect.minecraft.speed", true, 0x33EBFF).addAttributeModifier(class_5134.field_23719,
                    class_2960.method_60656("effect.speed"), 0.2, class_1322.class_1323.ADD_MULTIPLIED_TOTAL));
    // SLOWNESS: -15% movement speed per level
    public static final class_6880<StatusEffect> field_5909 = register(
            new StatusEffect("effect.minecraft.slowness", false, 0x8BAFE0).addAttributeModifier(class_5134.field_23719,
                    class_2960.method_60656("effect.slowness"), -0.15, class_1322.class_1323.ADD_MULTIPLIED_TOTAL));
    // WEAKNESS: -4 attack damage per level
    public static final class_6880<StatusEffect> field_5911 = register(
            new StatusEffect("effect.minecraft.weakness", false, 0x484D48).addAttributeModifier(class_5134.field_23721,
                    class_2960.method_60656("effect.weakness"), -4.0, class_1322.class_1323.field_6328));
    // REGENERATION: heals 1 every 50 >> amplifier ticks
    public static final class_6880<StatusEffect> REGENERATION = register(new StatusEffect("effect.minecraft.regeneration", true, 0xCD5CAB) {
        @Override
        public boolean canApplyUpdateEffect(int duration, int amplifier) {
            int interval = 50 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public boolean applyUpdateEffect(class_3218 world, class_1309 entity, int amplifier) {
            if (entity.method_6032() < entity.method_6063()) entity.method_6025(1.0F);
            return true;
        }
    });
    // RESISTANCE: 20% less damage per level
    public static final class_6880<StatusEffect> field_5907 = register(new StatusEffect("effect.minecraft.resistance", true, 0x9146F0) {
        @Override
        public float modifyIncomingDamage(int amplifier, float amount) {
            return Math.max(0.0F, amount * (1.0F - 0.2F * (amplifier + 1)));
        }
    });
    // INVISIBILITY: the entity is invisible while it lasts
    public static final class_6880<StatusEffect> field_5905 = register(new StatusEffect("effect.minecraft.invisibility", true, 0xF6F6F6) {
        @Override
        public void onApplied(class_1309 entity, int amplifier) {
            super.onApplied(entity, amplifier);
            entity.setInvisible(true);
        }

        @Override
        public void onRemoved(class_1309 entity, int amplifier) {
            super.onRemoved(entity, amplifier);
            entity.setInvisible(false);
        }
    });
    // POISON: 1 damage every 25 >> amplifier ticks, never below 1 health
    public static final class_6880<StatusEffect> field_5899 = register(new StatusEffect("effect.minecraft.poison", false, 0x87A363) {
        @Override
        public boolean canApplyUpdateEffect(int duration, int amplifier) {
            int interval = 25 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public boolean applyUpdateEffect(class_3218 world, class_1309 entity, int amplifier) {
            if (entity.method_6032() > 1.0F) entity.method_64397(world, entity.method_48923().magic(), 1.0F);
            return true;
        }
    });
    // WITHER: 1 damage every 40 >> amplifier ticks
    public static final class_6880<StatusEffect> field_5920 = register(new StatusEffect("effect.minecraft.wither", false, 0x736156) {
        @Override
        public boolean canApplyUpdateEffect(int duration, int amplifier) {
            int interval = 40 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public boolean applyUpdateEffect(class_3218 world, class_1309 entity, int amplifier) {
            entity.method_64397(world, entity.method_48923().wither(), 1.0F);
            return true;
        }
    });
    // ABSORPTION: 4 extra (absorption) health per level while it lasts
    public static final class_6880<StatusEffect> field_5898 = register(new StatusEffect("effect.minecraft.absorption", true, 0x2552A5) {
        @Override
        public void onApplied(class_1309 entity, int amplifier) {
            super.onApplied(entity, amplifier);
            entity.setAbsorptionAmount(Math.max(entity.getAbsorptionAmount(), 4.0F * (amplifier + 1)));
        }

        @Override
        public void onRemoved(class_1309 entity, int amplifier) {
            super.onRemoved(entity, amplifier);
            entity.setAbsorptionAmount(Math.max(0.0F, entity.getAbsorptionAmount() - 4.0F * (amplifier + 1)));
        }
    });

    private class_1294() {
    }

    private static class_6880<StatusEffect> register(StatusEffect effect) {
        return class_6880.of(effect);
    }
}
