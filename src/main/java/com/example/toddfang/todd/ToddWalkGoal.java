package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * A goal that walks Todd about: it claims MOVE and LOOK, ticks every tick and ends his walk when
 * it stops.
 */
abstract class ToddWalkGoal extends Goal {

    final ToddFangEntity todd;

    ToddWalkGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public void m_8041_() {
        todd.m_21573_().m_26573_();
    }

    @Override public boolean m_183429_() { return true; }

    /** Looks at the target and walks to it, renewing the path every 10 ticks as it moves. */
    void walkTo(Entity target, double speed) {
        todd.m_21563_().m_24960_(target, 30, 30);
        if (todd.f_19797_ % 10 == 0 || todd.m_21573_().m_26571_()) todd.m_21573_().m_5624_(target, speed);
    }
}
