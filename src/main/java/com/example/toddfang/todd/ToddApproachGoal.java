package com.example.toddfang.todd;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * WANDER: a calm Todd (suspicion under 40) walks up to his mark when the mark is online within 32
 * blocks and not talking with him, and stops 3 blocks away. A leaving camp visitor and a Todd
 * leading his mark to a favour's spot walk their own way.
 */
public class ToddApproachGoal extends ToddWalkGoal {

    public ToddApproachGoal(ToddFangEntity todd) {
        super(todd);
    }

    @Override
    public boolean m_8036_() {
        Player mark = todd.getMarkPlayer();
        if (mark == null || todd.getToddState() != ToddFangEntity.State.WANDER || todd.getSuspicion() >= 40
                || todd.isCampLeaving() || mark instanceof ServerPlayer sp && ToddFavor.isActive(sp)) return false;
        double d = todd.m_20270_(mark);
        return d > 3 && d < 32 && !ToddDialogue.isTalkingTo(mark);
    }

    @Override
    public void m_8037_() {
        walkTo(todd.getMarkPlayer(), 1.0);
    }
}
