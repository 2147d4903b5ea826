package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * ANTI-PILLAR: a hunted target standing over 3 blocks above Todd on a pillar one block wide is
 * brought down: Todd goes to the pillar's foot and breaks it from the bottom up, where he may.
 */
public class ToddAntiPillarGoal extends Goal {
    private final ToddFangEntity todd;
    private BlockPos block;
    private int work;

    public ToddAntiPillarGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = todd.m_5448_();
        if (todd.getToddState() != ToddFangEntity.State.HUNT || t == null || t.m_20186_() - todd.m_20186_() <= 3) return false;
        BlockPos top = t.m_20183_().m_7495_();
        if (!ToddBlockBreakGoal.solid(todd, top)) return false;
        // One block wide: nothing solid beside the block the target stands on.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (ToddBlockBreakGoal.solid(todd, top.m_121945_(d))) return false;
        }
        // The pillar's lowest solid block from Todd's feet up that he may break; a pillar he may
        // not break is left to the other goals.
        block = null;
        for (int y = todd.m_146904_(); y <= top.m_123342_() && block == null; y++) {
            BlockPos p = new BlockPos(top.m_123341_(), y, top.m_123343_());
            if (ToddBlockBreakGoal.solid(todd, p) && todd.canBreak(todd.m_9236_().m_8055_(p), p)) block = p;
        }
        return block != null;
    }

    @Override
    public void m_8056_() {
        work = 0;
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        double x = block.m_123341_() + 0.5, z = block.m_123343_() + 0.5;
        // Within 2 blocks of the pillar's foot he digs; 1.35 is the hunt's own speed.
        if (todd.m_20275_(x, todd.m_20186_(), z) < 4) {
            todd.m_21573_().m_26573_();
            if (ToddBlockBreakGoal.crack(todd, block, ++work)) work = 0;
        } else {
            todd.m_21573_().m_26519_(x, todd.m_20186_(), z, 1.35);
        }
    }
}
