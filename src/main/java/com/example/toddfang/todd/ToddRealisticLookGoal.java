package com.example.toddfang.todd;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Idle glances: now and then, when no other goal is looking, Todd looks for 1 to 3 s at a random
 * point within 8 blocks, or, half the time when one is near, at a living entity within 8 blocks.
 */
public class ToddRealisticLookGoal extends Goal {
    private final ToddFangEntity todd;
    private LivingEntity entity;
    private Vec3 point;
    private int ticks;

    public ToddRealisticLookGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // 2% a tick: a glance every 50 ticks or so.
        return todd.m_217043_().m_188501_() < 0.02f;
    }

    @Override
    public boolean m_8045_() {
        return ticks > 0;
    }

    @Override
    public void m_8056_() {
        RandomSource r = todd.m_217043_();
        // 20 to 60 ticks is 1 to 3 s.
        ticks = 20 + r.m_188503_(41);
        List<LivingEntity> near = todd.m_9236_().m_45976_(LivingEntity.class, todd.m_20191_().m_82400_(8));
        near.remove(todd);
        entity = near.isEmpty() || r.m_188501_() < 0.5f ? null : near.get(r.m_188503_(near.size()));
        point = todd.m_146892_().m_82520_(r.m_188500_() * 16 - 8, r.m_188500_() * 4 - 2, r.m_188500_() * 16 - 8);
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        ticks--;
        todd.m_21563_().m_24964_(entity != null ? entity.m_146892_() : point);
    }
}
