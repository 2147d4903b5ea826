package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;

/**
 * PILLAR UP: while a hunt is stalled below a target that is higher up, Todd jumps again and
 * again and fills the block he jumped from under his feet, until he is level with the target.
 */
public class ToddBuildGoal extends Goal {
    private final ToddFangEntity todd;
    private BlockPos base;

    public ToddBuildGoal(ToddFangEntity todd) {
        this.todd = todd;
        // JUMP alone, so it runs beside the hunt's walking; the goals that dig or circle hold JUMP
        // as well and keep him from building meanwhile.
        m_7021_(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        return todd.getToddState() == ToddFangEntity.State.HUNT && todd.m_5448_() != null && todd.isPursuitBlocked()
                && todd.getPursuitObstacle() == ToddFangEntity.ObstacleKind.VERTICAL_UP;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity t = todd.m_5448_();
        return todd.getToddState() == ToddFangEntity.State.HUNT && t != null && todd.m_20186_() < t.m_20186_();
    }

    @Override
    public void m_8056_() {
        base = todd.m_20183_();
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        if (todd.m_20096_()) {
            base = todd.m_20183_();
            todd.m_21569_().m_24901_();
        } else if (todd.m_20186_() >= base.m_123342_() + 1 && todd.m_9236_().m_8055_(base).m_60795_()) {
            // His feet have cleared the block he jumped from: it is filled under him.
            todd.m_9236_().m_46597_(base, Blocks.f_50652_.m_49966_());
        }
    }
}
