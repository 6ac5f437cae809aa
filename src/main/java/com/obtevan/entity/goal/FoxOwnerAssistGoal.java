/*
 * Lets a bonded fox outside STAND mode take on the target read from its owner through method_6052,
 * if that target is alive and passes the fox's combat check. Each start stores the owner's
 * method_6083 timestamp, so the goal fires once per value of it.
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
 * Fox joins the attack on whoever the owner is attacking.
 * Triggers when the owner attacks a new target.
 */
public class FoxOwnerAssistGoal extends class_1405 {
    private final ObteVan fox;
    private class_1309 ownerTarget;
    private int timestamp;

    public FoxOwnerAssistGoal(ObteVan fox) {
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
        // Kept in a field so method_6269 can assign this same target without reading the owner
        // again.
        ownerTarget = owner.method_6052();
        if (ownerTarget == null) return false;
        if (!ownerTarget.method_5805()) return false;
        int attackTimestamp = owner.method_6083();
        // An unchanged timestamp means this target was already acted on; the stored value starts
        // at 0.
        if (attackTimestamp == this.timestamp) return false;
        return fox.isValidCombatTarget(ownerTarget);
    }

    @Override
    public void method_6269() {
        this.field_6660.method_5980(ownerTarget);
        fox.method_18301(true);
        class_1657 owner = fox.getOwnerPlayer();
        if (owner != null) {
            this.timestamp = owner.method_6083();
        }
        super.method_6269();
    }
}
