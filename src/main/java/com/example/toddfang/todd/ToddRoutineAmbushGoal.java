package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * ROUTINE AMBUSH: Todd waits, hidden, at the spot the mark frequents most (the entity's routine
 * waypoint) and hunts the mark once within 6 blocks; he gives up after 2400 ticks. Gating:
 * ambushing, no cooldown, a routine known; every end sets 6000 ticks of cooldown.
 */
public class ToddRoutineAmbushGoal extends Goal {
    private final ToddFangEntity todd;
    private BlockPos spot;
    private int ticks;

    public ToddRoutineAmbushGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // m_8045_ doubles as the state and mark check: ticks is 0 while idle.
        if (todd.routineCooldown > 0 || !m_8045_()) return false;
        spot = todd.getTopRoutineWaypoint();
        return spot != null;
    }

    @Override
    public boolean m_8045_() {
        Player mark = todd.getMarkPlayer();
        return ticks < 2400 && todd.getToddState() == ToddFangEntity.State.AMBUSH && mark != null && mark.m_6084_();
    }

    @Override
    public void m_8056_() { todd.beginStealthApproach(); }

    @Override
    public void m_8041_() {
        todd.routineCooldown = 6000;
        ticks = 0;
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        ticks++;
        Player mark = todd.getMarkPlayer();
        if (todd.m_20270_(mark) < 6) todd.beginHunt(mark, "routine");
        else waitAt(todd, spot, mark);
    }

    /** Walks to the spot and waits there watching the mark; ToddDoorAmbushGoal waits the same way. */
    static void waitAt(ToddFangEntity todd, BlockPos spot, Player mark) {
        todd.m_21563_().m_24960_(mark, 30f, 30f);
        // A new path only when the last one is done (arrived or stuck) and he is not yet within
        // 1.5 blocks of the spot, so once there he stands still.
        if (todd.m_21573_().m_26571_() && !spot.m_123314_(todd.m_20183_(), 1.5))
            todd.m_21573_().m_26519_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, 1.0);
    }
}
