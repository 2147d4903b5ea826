package com.example.toddfang.todd;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * STALK: Todd keeps 12 to 24 blocks from the mark, looking at him. Out of that band he walks to
 * the point 18 blocks from the mark on the line through himself.
 */
public class ToddStalkGoal extends ToddWalkGoal {

    public ToddStalkGoal(ToddFangEntity todd) {
        super(todd);
    }

    @Override
    public boolean m_8036_() {
        return todd.getToddState() == ToddFangEntity.State.STALK && todd.getMarkPlayer() != null;
    }

    @Override
    public boolean m_8045_() {
        // With no walk under way the goal ends, so ToddTerraformGoal, added before it at the same
        // priority, gets its turn; otherwise this one starts again in the same tick.
        return m_8036_() && todd.m_21573_().m_26572_();
    }

    @Override
    public void m_8037_() {
        Player mark = todd.getMarkPlayer();
        todd.m_21563_().m_24960_(mark, 30, 30);
        double d = todd.m_20270_(mark);
        if ((d < 12 || d > 24) && todd.m_21573_().m_26571_()) {
            Vec3 spot = mark.m_20182_().m_82549_(todd.m_20182_().m_82546_(mark.m_20182_()).m_82541_().m_82490_(18));
            todd.m_21573_().m_26519_(spot.f_82479_, spot.f_82480_, spot.f_82481_, 1.0);
        }
    }
}
