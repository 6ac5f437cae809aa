package com.obtevan.entity.goal;

import com.obtevan.entity.ObteVan;
import com.obtevan.entity.FoxCommandMode;

import net.minecraft.class_1400;
import net.minecraft.class_1548;
import net.minecraft.class_1588;

/**
 * Custom target goal for the fox that fires only when AGGRESSIVE mode is active.
 *
 * Checks the bond and the command mode first so it does nothing in all other modes.
 */
public class FoxAggressiveTargetGoal extends class_1400<class_1588> {

    private final ObteVan fox;

    public FoxAggressiveTargetGoal(ObteVan fox) {
        // Targets any hostile mob except creepers
        super(fox, class_1588.class, true, (entity, level) ->
            !(entity instanceof class_1548)
        );
        this.fox = fox;
    }

    @Override
    public boolean method_6264() {
        // A fox with no bond never picks targets, whatever its mode.
        if (!fox.isBonded()) return false;
        // Only run in AGGRESSIVE mode
        if (fox.getCommandMode() != FoxCommandMode.AGGRESSIVE) return false;
        // The parent's own target search runs only after both of the fox's checks pass.
        return super.method_6264();
    }

    // Mode check runs every tick, not just on start, so a mode change
    // drops the target immediately.
    @Override
    public boolean method_6266() {
        // The bond is not re-checked here; only a mode change ends an active chase early.
        if (fox.getCommandMode() != FoxCommandMode.AGGRESSIVE) return false;
        return super.method_6266();
    }
}
