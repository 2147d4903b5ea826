// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.*;

/** Targets whoever last hurt the mob, once per hurt. */
public class HurtByTargetGoal extends TargetGoal {
    private LivingEntity answered;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignore) { super(mob); }

    @Override public boolean m_8036_() {
        LivingEntity by = f_26135_.m_21188_();
        return by != null && by != answered && by.m_6084_();
    }
    @Override public void m_8056_() {
        answered = f_26135_.m_21188_();
        f_26135_.m_6710_(answered);
    }

    /** alertOther: the stand-in has no groups to alert. */
    protected void m_5766_(Mob mob, LivingEntity target) {}
}
