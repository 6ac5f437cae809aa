/*
 * Lets a bonded fox outside STAND mode turn on the entity read from its owner through method_6065,
 * if it is alive and passes the fox's combat check. Each start stores the owner's method_6117
 * timestamp, so the goal fires once per value of it.
 */
package com.obtevan.entity.goal;

import com.obtevan.entity.ObteVan;
import com.obtevan.entity.FoxCommandMode;

import java.util.EnumSet;

import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1405;
import net.minecraft.class_1657;

/**
 * Fox defends the owner — joins in when someone attacks the owner.
 * Triggers when the owner is attacked by a new attacker.
 */
public class FoxOwnerDefendGoal extends class_1405 {
    private final ObteVan fox;
    private class_1309 attacker;
    private int timestamp;

    public FoxOwnerDefendGoal(ObteVan fox) {
        super(fox, false);
        this.fox = fox;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        if (!fox.isBonded()) return false;
        if (fox.getCommandMode() == FoxCommandMode.STAND) return false;
        class_1657 owner = fox.getOwnerPlayer();
        if (owner == null) return false;
        // Kept in a field so method_6269 can assign this same attacker without reading the owner
        // again.
        attacker = owner.method_6065();
        if (attacker == null) return false;
        if (!attacker.method_5805()) return false;
        int hurtTimestamp = owner.method_6117();
        // An unchanged timestamp means this attacker was already answered; the stored value starts
        // at 0.
        if (hurtTimestamp == this.timestamp) return false;
        return fox.isValidCombatTarget(attacker);
    }

    @Override
    public void method_6269() {
        this.field_6660.method_5980(attacker);
        fox.method_18301(true);
        class_1657 owner = fox.getOwnerPlayer();
        if (owner != null) {
            this.timestamp = owner.method_6117();
        }
        super.method_6269();
    }
}
