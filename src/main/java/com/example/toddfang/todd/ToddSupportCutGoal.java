package com.example.toddfang.todd;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * SUPPORT CUT: a mark standing on a block with 4 or more blocks of air under it (a bridge, a
 * pillar top) loses that block when Todd is within 5 blocks of it and can break it; a calm Todd
 * (WANDER or TALKING) cuts nothing. Every cut sets a 2400-tick cooldown, which also ends the goal,
 * and is logged.
 */
public class ToddSupportCutGoal extends Goal {
    private final ToddFangEntity todd;
    private BlockPos support;

    public ToddSupportCutGoal(ToddFangEntity todd) {
        this.todd = todd;
    }

    @Override
    public boolean m_8036_() {
        Player mark = todd.getMarkPlayer();
        ToddFangEntity.State s = todd.getToddState();
        if (todd.supportCutCooldown > 0 || s == ToddFangEntity.State.WANDER || s == ToddFangEntity.State.TALKING
                || mark == null || !mark.m_6084_()) return false;
        Level level = todd.m_9236_();
        support = mark.m_20183_().m_7495_();
        // canBreak refuses air, so a mark in mid-jump has no support to cut.
        if (!support.m_123314_(todd.m_20183_(), 5) || !todd.canBreak(level.m_8055_(support), support)) return false;
        for (int i = 1; i <= 4; i++) if (!level.m_8055_(support.m_6625_(i)).m_60795_()) return false;
        return true;
    }

    @Override
    public void m_8056_() {
        // destroyBlock, dropping the block as an item.
        todd.m_9236_().m_46961_(support, true);
        todd.supportCutCooldown = 2400;
        ToddMemory mem = ToddMemory.get(todd.m_9236_().m_7654_());
        if (mem != null) mem.logEvent("support_cut");
    }
}
