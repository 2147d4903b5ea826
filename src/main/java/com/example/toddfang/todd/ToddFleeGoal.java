package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * FLEE: while Todd flees he runs to the escape spot planned for the hunt, forgetting it once
 * there, and without one straight away from the mark, 12 blocks further each time.
 */
public class ToddFleeGoal extends Goal {
    private final ToddFangEntity todd;

    public ToddFleeGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return todd.isFleeing() && (todd.getEscapeSpot() != null || todd.getMarkPlayer() != null);
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        BlockPos spot = todd.getEscapeSpot();
        Player mark = todd.getMarkPlayer();
        // Within 2 blocks counts as there.
        if (spot != null && todd.m_20183_().m_123314_(spot, 2)) todd.clearEscapeSpot();
        else if (spot != null) todd.m_21573_().m_26519_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, 1.4);
        else if (mark != null) {
            // Renewed every tick, which also overrides the 12-block runs fleeThenVanish sets every 8.
            Vec3 away = todd.m_20182_().m_82546_(mark.m_20182_()).m_82541_().m_82490_(12);
            todd.m_21573_().m_26519_(todd.m_20185_() + away.f_82479_, todd.m_20186_(), todd.m_20189_() + away.f_82481_, 1.4);
        }
    }
}
