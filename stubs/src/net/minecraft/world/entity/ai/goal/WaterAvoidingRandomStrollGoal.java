// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

/** About once in 120 ticks walks to a random dry spot up to 10 blocks away. */
public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    private final double speed;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
        f_25725_ = mob; this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override public boolean m_8036_() { return f_25725_.m_217043_().m_188503_(120) == 0; }
    @Override public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_(); }
    @Override public void m_8056_() {
        BlockPos at = f_25725_.m_20183_();
        for (int i = 0; i < 10; i++) {
            // Picks spots at the same height only; the game also looks up to 7 blocks up or down.
            BlockPos p = at.m_7918_(f_25725_.m_217043_().m_188503_(21) - 10, 0, f_25725_.m_217043_().m_188503_(21) - 10);
            if (f_25725_.m_9236_().m_8055_(p).m_60819_().m_76178_()) { f_25725_.m_21573_().m_26519_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, speed); return; }
        }
    }
    @Override public void m_8041_() { f_25725_.m_21573_().m_26573_(); }
}
