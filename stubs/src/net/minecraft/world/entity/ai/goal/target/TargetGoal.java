// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;

    protected TargetGoal(Mob mob) { f_26135_ = mob; m_7021_(EnumSet.of(Flag.TARGET)); }

    @Override public boolean m_8045_() {
        LivingEntity t = f_26135_.m_5448_();
        // The 32-block limit is fixed here; the game uses the follow-range attribute.
        return t != null && t.m_6084_() && f_26135_.m_20280_(t) < 32 * 32;
    }
    @Override public void m_8041_() { f_26135_.m_6710_(null); }
}
