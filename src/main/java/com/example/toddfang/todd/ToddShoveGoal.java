package com.example.toddfang.todd;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * SHOVE: a mark within 12 blocks at a lethal edge (ToddOpportunity's test) who is not looking
 * his way gets shoved over it; the entity's forceShove puts Todd right behind them. Every shove
 * sets a 2400-tick cooldown, which also ends the goal.
 */
public class ToddShoveGoal extends Goal {
    private final ToddFangEntity todd;

    public ToddShoveGoal(ToddFangEntity todd) {
        this.todd = todd;
    }

    @Override
    public boolean m_8036_() {
        // Goals run on the server only, so the level is a ServerLevel. 0.5 is the 60-degree cone
        // ToddHomeGoal reads as looking at him.
        return todd.shoveCooldown <= 0 && todd.getMarkPlayer() instanceof ServerPlayer sp && sp.m_6084_()
                && todd.m_20270_(sp) <= 12 && ToddOpportunity.nearLethalEdge((ServerLevel) todd.m_9236_(), sp)
                && !ToddFangEntity.isFacing(sp, todd.m_146892_(), 0.5);
    }

    @Override
    public void m_8056_() {
        todd.forceShove(todd.getMarkPlayer());
        todd.shoveCooldown = 2400;
    }
}
