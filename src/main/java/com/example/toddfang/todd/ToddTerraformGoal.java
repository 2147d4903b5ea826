package com.example.toddfang.todd;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * At suspicion 50 or more, once the mark's routine spot is known (getTopRoutineWaypoint), Todd
 * digs a pit 3 deep under it.
 */
public class ToddTerraformGoal extends ToddBaseDeedGoal {

    public ToddTerraformGoal(ToddFangEntity todd) {
        super(todd, 50, "terraform");
    }

    @Override int cooldown() { return todd.terraformCooldown; }
    @Override void setCooldown(int ticks) { todd.terraformCooldown = ticks; }

    @Override
    BlockPos findSite(Level level, BlockPos home) {
        return todd.getTopRoutineWaypoint();
    }

    @Override
    void act(Level level, BlockPos site) {
        // The waypoint is at the mark's feet, so the pit is the 3 blocks below it.
        for (int i = 1; i <= 3; i++) {
            BlockPos p = site.m_6625_(i);
            if (todd.canBreak(level.m_8055_(p), p)) level.m_46961_(p, false);
        }
    }
}
