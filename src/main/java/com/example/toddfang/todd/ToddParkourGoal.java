package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * PARKOUR: while a hunt is stalled at a gap, Todd leaps toward the target, forward and up, at
 * most once a second. The goal holds movement until he lands, so no walking steers the leap.
 */
public class ToddParkourGoal extends Goal {
    private final ToddFangEntity todd;
    private int lastLeap;

    public ToddParkourGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        // 20 ticks since the last leap: once a second at most.
        return todd.getToddState() == ToddFangEntity.State.HUNT && todd.m_5448_() != null && todd.m_20096_()
                && todd.isPursuitBlocked() && todd.getPursuitObstacle() == ToddFangEntity.ObstacleKind.GAP
                && todd.f_19797_ - lastLeap >= 20;
    }

    @Override
    public boolean m_8045_() {
        return !todd.m_20096_();
    }

    @Override
    public void m_8056_() {
        lastLeap = todd.f_19797_;
        todd.m_21573_().m_26573_();
        LivingEntity t = todd.m_5448_();
        Vec3 dir = new Vec3(t.m_20185_() - todd.m_20185_(), 0, t.m_20189_() - todd.m_20189_()).m_82541_();
        // 0.5 a tick forward and 0.45 up carry him about three and a half blocks.
        todd.m_20256_(dir.m_82490_(0.5).m_82520_(0, 0.45, 0));
    }
}
