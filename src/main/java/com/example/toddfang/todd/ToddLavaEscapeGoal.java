package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/** LAVA ESCAPE: in lava, Todd makes for the nearest spot within 8 blocks where he stands clear of it. */
public class ToddLavaEscapeGoal extends Goal {
    private final ToddFangEntity todd;
    private BlockPos spot;

    public ToddLavaEscapeGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // isInLava
        if (!todd.m_20077_()) return false;
        BlockPos at = todd.m_20183_();
        spot = null;
        // Each column within 8 gives its spot of two air blocks over a solid one, if any.
        for (BlockPos c : BlockPos.m_121940_(at.m_7918_(-8, 0, -8), at.m_7918_(8, 0, 8))) {
            BlockPos p = todd.findStandable((ServerLevel) todd.m_9236_(), c);
            if (p != null && (spot == null || p.m_123331_(at) < spot.m_123331_(at))) spot = p;
        }
        return spot != null;
    }

    @Override
    public boolean m_8045_() {
        // Still in the air after jumping out, he is not clear of it yet.
        return todd.m_20077_() || !todd.m_20096_();
    }

    @Override
    public void m_8037_() {
        // Renewed every tick: his fear of fire would otherwise steer him off the way out.
        todd.m_21573_().m_26519_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, 1.4);
    }
}
