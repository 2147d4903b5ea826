package com.example.toddfang.todd;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * DOOR AMBUSH: while the mark is home (within ToddHomeGoal's 20 blocks of it), Todd waits hidden
 * outside the home door and hunts the mark once within 2 blocks; he gives up after 1200 ticks.
 * Gating: stalking or ambushing, no cooldown; every end sets 2400 ticks of it.
 */
public class ToddDoorAmbushGoal extends ToddSpotAmbushGoal {

    public ToddDoorAmbushGoal(ToddFangEntity todd) {
        super(todd, 1200, 2, "door");
    }

    @Override
    public boolean m_8036_() {
        if (todd.homeDoorAmbushCooldown > 0 || !m_8045_()) return false;
        BlockPos home = todd.getEffectiveHome();
        if (home == null || !todd.getMarkPlayer().m_20183_().m_123314_(home, 20.0)) return false;
        BlockPos door = ToddHomeGoal.findDoor(todd.m_9236_(), home);
        if (door == null) return false;
        // Outside: the air block beside the door farthest from home.
        spot = null;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos p = door.m_121945_(d);
            if (todd.m_9236_().m_8055_(p).m_60795_() && (spot == null || p.m_123331_(home) > spot.m_123331_(home))) spot = p;
        }
        return spot != null;
    }

    @Override
    public boolean m_8045_() {
        ToddFangEntity.State s = todd.getToddState();
        return (s == ToddFangEntity.State.STALK || s == ToddFangEntity.State.AMBUSH) && super.m_8045_();
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        todd.homeDoorAmbushCooldown = 2400;
    }
}
