package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * The ambushes where Todd waits hidden at a spot (ToddRoutineAmbushGoal, ToddDoorAmbushGoal):
 * he walks there and stands watching the mark, hunts the mark once within range, and gives up
 * after a number of ticks. Each subclass picks the spot in m_8036_, adds its state check to
 * m_8045_ and sets its cooldown in m_8041_.
 */
abstract class ToddSpotAmbushGoal extends Goal {
    protected final ToddFangEntity todd;
    private final int giveUpTicks;
    private final double range;
    private final String reason;
    protected BlockPos spot;
    /** 0 while idle (stop resets it), so m_8045_ doubles as the state and mark check in m_8036_. */
    private int ticks;

    ToddSpotAmbushGoal(ToddFangEntity todd, int giveUpTicks, double range, String reason) {
        this.todd = todd;
        this.giveUpTicks = giveUpTicks;
        this.range = range;
        this.reason = reason;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8045_() {
        Player mark = todd.getMarkPlayer();
        return ticks < giveUpTicks && mark != null && mark.m_6084_();
    }

    @Override
    public void m_8056_() { todd.beginStealthApproach(); }

    @Override
    public void m_8041_() { ticks = 0; }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        ticks++;
        Player mark = todd.getMarkPlayer();
        if (todd.m_20270_(mark) < range) {
            todd.beginHunt(mark, reason);
            return;
        }
        todd.m_21563_().m_24960_(mark, 30f, 30f);
        // A new path only when the last one is done (arrived or stuck) and he is not yet within
        // 1.5 blocks of the spot, so once there he stands still.
        if (todd.m_21573_().m_26571_() && !spot.m_123314_(todd.m_20183_(), 1.5))
            todd.m_21573_().m_26519_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, 1.0);
    }
}
