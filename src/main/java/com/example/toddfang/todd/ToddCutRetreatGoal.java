package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * CUT RETREAT: a hunted target over 12 blocks away that runs for home is not chased from
 * behind. Todd makes for a point 10 blocks ahead of it on its way home, or home when nearer.
 */
public class ToddCutRetreatGoal extends Goal {
    private final ToddFangEntity todd;
    private Vec3 ahead;

    public ToddCutRetreatGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = todd.m_5448_();
        BlockPos home = todd.getEffectiveHome();
        if (todd.getToddState() != ToddFangEntity.State.HUNT || t == null || home == null || todd.m_20270_(t) <= 12) return false;
        Vec3 way = new Vec3(home.m_123341_() + 0.5 - t.m_20185_(), 0, home.m_123343_() + 0.5 - t.m_20189_());
        ahead = t.m_20182_().m_82549_(way.m_82553_() > 10 ? way.m_82541_().m_82490_(10) : way);
        // Moving toward home: its motion points along the way there.
        return t.m_20184_().m_82526_(way) > 0;
    }

    @Override
    public void m_8037_() {
        // 1.35 is the hunt's own speed.
        todd.m_21573_().m_26519_(ahead.f_82479_, ahead.f_82480_, ahead.f_82481_, 1.35);
    }
}
