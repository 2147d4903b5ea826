package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * FALSE RETREAT: at the start of a hunt on a mark too dangerous to face openly, or while under
 * half health, Todd walks off toward his escape spot for up to 100 ticks. If the mark follows to
 * within 6 blocks the hunt goes on and the hunt goal turns him on them; otherwise he drops back
 * into AMBUSH.
 *
 * It shares its priority with ToddHuntGoal and is registered first, so it can only start before
 * the hunt goal does. Every end sets an 1800-tick cooldown.
 */
public class ToddFalseRetreatGoal extends Goal {
    private final ToddFangEntity todd;
    private int ticks;

    public ToddFalseRetreatGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        Player mark = todd.getMarkPlayer();
        return todd.falseRetreatCooldown <= 0 && todd.getToddState() == ToddFangEntity.State.HUNT
                && mark != null && mark.m_6084_() && todd.getEscapeSpot() != null
                && (todd.tooDangerousToEngageOpenly(mark) || todd.m_21223_() < todd.m_21233_() * 0.5f);
    }

    @Override
    public boolean m_8045_() {
        // Ends after 100 ticks, or when the path is done (arrived or stuck).
        return ticks < 100 && todd.getToddState() == ToddFangEntity.State.HUNT && !todd.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        BlockPos e = todd.getEscapeSpot();
        todd.m_21573_().m_26519_(e.m_123341_() + 0.5, e.m_123342_(), e.m_123343_() + 0.5, 1.0);
    }

    @Override
    public void m_8041_() {
        todd.falseRetreatCooldown = 1800;
        Player mark = todd.getMarkPlayer();
        // A HUNT ended elsewhere is left alone.
        if (todd.getToddState() == ToddFangEntity.State.HUNT && (mark == null || todd.m_20270_(mark) >= 6))
            todd.setToddState(ToddFangEntity.State.AMBUSH);
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() { ticks++; }
}
