/*
 * Puts a bonded fox that already has a target, outside STAND mode, into its combat controller's
 * burst state when the owner's health ratio falls below PROTECT_THRESHOLD_HEALTH, awarding protect
 * XP on each start. It keeps running only while the controller reports BURST, so the controller
 * decides when the burst ends.
 */
package com.obtevan.entity.goal;

import com.obtevan.ObteVanConfig;
import com.obtevan.entity.ObteVan;
import com.obtevan.entity.FoxCombatState;
import com.obtevan.entity.FoxCommandMode;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_3222;

/**
 * Triggers protect burst when owner's health is critically low.
 */
public class FoxProtectBurstGoal extends class_1352 {
    private final ObteVan fox;

    public FoxProtectBurstGoal(ObteVan fox) {
        this.fox = fox;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        if (!fox.isBonded()) return false;
        if (fox.getCommandMode() == FoxCommandMode.STAND) return false;
        if (!fox.getCombatController().isBurstReady()) return false;
        if (fox.method_5968() == null) return false;

        // Owner is low health
        class_3222 owner = fox.getOwnerPlayer();
        if (owner != null && owner.method_5805()) {
            // Current over maximum health: 4 of 20 gives 0.2, which starts the goal only if the
            // threshold is above 0.2.
            float healthRatio = owner.method_6032() / owner.method_6063();
            return healthRatio < ObteVanConfig.PROTECT_THRESHOLD_HEALTH;
        }
        return false;
    }

    @Override
    public boolean method_6266() {
        // Owner health is not checked again here.
        return fox.getCombatController().getCombatState() == FoxCombatState.BURST;
    }

    @Override
    public void method_6269() {
        fox.getCombatController().enterBurst();
        fox.awardProtectXp();
    }

    @Override
    public void method_6270() {
        if (fox.getCombatController().getCombatState() == FoxCombatState.BURST) {
            fox.getCombatController().exitBurst();
        }
    }
}
