package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * DOOR AMBUSH: while the mark is home (within ToddHomeGoal's 20 blocks of it), Todd waits hidden
 * outside the home door and hunts the mark once within 2 blocks; he gives up after 1200 ticks.
 * Gating: stalking or ambushing, no cooldown; every end sets 2400 ticks of it.
 */
public class ToddDoorAmbushGoal extends Goal {
    private final ToddFangEntity todd;
    private BlockPos spot;
    private int ticks;

    public ToddDoorAmbushGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // m_8045_ doubles as the state and mark check: ticks is 0 while idle.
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
        Player mark = todd.getMarkPlayer();
        return ticks < 1200 && mark != null && mark.m_6084_()
                && (s == ToddFangEntity.State.STALK || s == ToddFangEntity.State.AMBUSH);
    }

    @Override
    public void m_8056_() { todd.beginStealthApproach(); }

    @Override
    public void m_8041_() {
        todd.homeDoorAmbushCooldown = 2400;
        ticks = 0;
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        ticks++;
        Player mark = todd.getMarkPlayer();
        if (todd.m_20270_(mark) < 2) todd.beginHunt(mark, "door");
        else ToddRoutineAmbushGoal.waitAt(todd, spot, mark);
    }
}
