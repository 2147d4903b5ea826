package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * LIE IN WAIT: while ambushing a mark more than 8 blocks away, Todd stands still, hidden,
 * watching him. Only a mark standing still is waited out: a walking one is left to
 * ToddFormalAmbushGoal, which shares this priority and could not start while this goal runs.
 */
public class ToddLieInWaitGoal extends Goal {
    private final ToddFangEntity todd;

    public ToddLieInWaitGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        Player mark = todd.getMarkPlayer();
        // A squared horizontal speed under 0.004 counts as standing still, as in the entity's
        // chokepoint check.
        return todd.getToddState() == ToddFangEntity.State.AMBUSH && mark != null && mark.m_6084_()
                && todd.m_20270_(mark) > 8 && mark.m_20184_().m_165925_() < 0.004;
    }

    @Override
    public void m_8056_() { todd.beginStealthApproach(); }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        // Stopped on every tick, so no path set elsewhere moves him.
        todd.m_21573_().m_26573_();
        todd.m_21563_().m_24960_(todd.getMarkPlayer(), 30f, 30f);
    }
}
