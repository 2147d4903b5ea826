package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * SIEGE: a hunt stalled for 2 seconds by a target walled in on every side becomes a siege.
 * Todd circles the shelter and every 2 seconds breaks the breakable wall block beside the
 * target nearest him, until the target can be reached or a minute is over.
 */
public class ToddSiegeGoal extends Goal {
    private final ToddFangEntity todd;
    private BlockPos wall;
    private int ticks, work;

    public ToddSiegeGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        return todd.getPursuitBlockedTicks() >= 40 && m_8045_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity t = todd.m_5448_();
        // 1200 ticks: a minute.
        if (todd.getToddState() != ToddFangEntity.State.HUNT || t == null || ticks >= 1200) return false;
        // Walled in: every side shut by a solid block at foot or head height.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos p = t.m_20183_().m_121945_(d);
            if (!ToddBlockBreakGoal.solid(todd, p) && !ToddBlockBreakGoal.solid(todd, p.m_7494_())) return false;
        }
        return true;
    }

    @Override
    public void m_8056_() {
        work = 0;
        wall = null;
        todd.setBesieging(true);
    }

    @Override
    public void m_8041_() {
        ticks = 0;
        todd.setBesieging(false);
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        ticks++;
        LivingEntity t = todd.m_5448_();
        // Circling: half a radian further round a ring 5 blocks from the target.
        double a = Math.atan2(todd.m_20189_() - t.m_20189_(), todd.m_20185_() - t.m_20185_()) + 0.5;
        todd.m_21573_().m_26519_(t.m_20185_() + 5 * Math.cos(a), t.m_20186_(), t.m_20189_() + 5 * Math.sin(a), 1.0);
        // Before each block, the nearest breakable wall block beside the target, feet or head high.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            for (int up = 0; work == 0 && up < 2; up++) {
                BlockPos p = t.m_20183_().m_121945_(d).m_6630_(up);
                if (ToddBlockBreakGoal.solid(todd, p) && todd.canBreak(todd.m_9236_().m_8055_(p), p)
                        && (wall == null || p.m_123331_(todd.m_20183_()) < wall.m_123331_(todd.m_20183_()))) wall = p;
            }
        }
        // Half-counted work spreads the 20-tick crack over 40: one block every 2 seconds.
        if (wall != null && ToddBlockBreakGoal.crack(todd, wall, ++work / 2)) {
            work = 0;
            wall = null;
        }
    }
}
