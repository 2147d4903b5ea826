package com.example.toddfang.todd;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * SHOVE: a mark within 12 blocks with a lethal drop 1 or 2 blocks ahead along their look (judged by
 * ToddOpportunity's lethal-column test), who is not looking his way, gets shoved over it; the
 * entity's forceShove puts Todd right behind them and pushes along that look. A calm Todd
 * (WANDER or TALKING) shoves nobody. Every shove sets a 2400-tick cooldown, which also ends the
 * goal.
 */
public class ToddShoveGoal extends Goal {
    private final ToddFangEntity todd;

    public ToddShoveGoal(ToddFangEntity todd) {
        this.todd = todd;
    }

    @Override
    public boolean m_8036_() {
        ToddFangEntity.State s = todd.getToddState();
        // 0.5 is the 60-degree cone ToddHomeGoal reads as looking at him.
        return todd.shoveCooldown <= 0 && s != ToddFangEntity.State.WANDER && s != ToddFangEntity.State.TALKING
                && todd.getMarkPlayer() instanceof ServerPlayer sp && sp.m_6084_()
                && todd.m_20270_(sp) <= 12 && dropAhead(sp)
                && !ToddFangEntity.isFacing(sp, todd.m_146892_(), 0.5);
    }

    /** A lethal column 1 or 2 blocks ahead of the mark on the flat of their look. */
    private static boolean dropAhead(ServerPlayer sp) {
        Vec3 look = sp.m_20252_(1.0f);
        Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
        for (int k = 1; k <= 2; k++) {
            // Goals run on the server only, so the level is a ServerLevel.
            if (ToddOpportunity.isLethalColumn((ServerLevel) sp.m_9236_(), BlockPos.m_274561_(
                    sp.m_20185_() + flat.f_82479_ * k, sp.m_20186_(), sp.m_20189_() + flat.f_82481_ * k))) return true;
        }
        return false;
    }

    @Override
    public void m_8056_() {
        todd.forceShove(todd.getMarkPlayer());
        todd.shoveCooldown = 2400;
    }
}
