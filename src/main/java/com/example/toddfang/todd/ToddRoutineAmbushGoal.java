package com.example.toddfang.todd;

/**
 * ROUTINE AMBUSH: Todd waits, hidden, at the spot the mark frequents most (the entity's routine
 * waypoint) and hunts the mark once within 6 blocks; he gives up after 2400 ticks. Gating:
 * ambushing, no cooldown, a routine known; every end sets 6000 ticks of cooldown.
 */
public class ToddRoutineAmbushGoal extends ToddSpotAmbushGoal {

    public ToddRoutineAmbushGoal(ToddFangEntity todd) {
        super(todd, 2400, 6, "routine");
    }

    @Override
    public boolean m_8036_() {
        if (todd.routineCooldown > 0 || !m_8045_()) return false;
        spot = todd.getTopRoutineWaypoint();
        return spot != null;
    }

    @Override
    public boolean m_8045_() {
        return todd.getToddState() == ToddFangEntity.State.AMBUSH && super.m_8045_();
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        todd.routineCooldown = 6000;
    }
}
