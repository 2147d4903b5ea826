package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * AMBUSH STRIKE: Todd creeps up, hidden, to two blocks behind the mark and starts the hunt
 * there; he gives up after 400 ticks. Gating: ambushing, or stalking when the sub-threshold
 * ambush roll passes; the mark within 8 blocks (farther out he lies in wait), not looking at him.
 */
public class ToddAmbushStrikeGoal extends Goal {
    private final ToddFangEntity todd;
    private int ticks;

    public ToddAmbushStrikeGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        Player mark = todd.getMarkPlayer();
        if (mark == null || !mark.m_6084_() || todd.m_20270_(mark) > 8) return false;
        // The 60-degree cone ToddHomeGoal reads as looking at him.
        if (ToddFangEntity.isFacing(mark, todd.m_146892_(), 0.5)) return false;
        ToddFangEntity.State s = todd.getToddState();
        // Rolled last: every roll starts its cooldown.
        return s == ToddFangEntity.State.AMBUSH || s == ToddFangEntity.State.STALK && todd.rollSubThresholdAmbush();
    }

    @Override
    public boolean m_8045_() {
        ToddFangEntity.State s = todd.getToddState();
        Player mark = todd.getMarkPlayer();
        return ticks < 400 && mark != null && mark.m_6084_()
                && (s == ToddFangEntity.State.AMBUSH || s == ToddFangEntity.State.STALK);
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        todd.beginStealthApproach();
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        Player mark = todd.getMarkPlayer();
        // Two blocks back along the mark's heading (the view vector of its yaw alone).
        Vec3 behind = mark.m_20182_().m_82546_(Vec3.m_82498_(0, mark.m_146908_()).m_82490_(2));
        // He strikes within a block of it.
        if (todd.m_20182_().m_82557_(behind) < 1) todd.beginHunt(mark, "ambush");
        // A creep, re-aimed every 10 ticks.
        else if (ticks++ % 10 == 0) todd.m_21573_().m_26519_(behind.f_82479_, behind.f_82480_, behind.f_82481_, 0.6);
    }
}
