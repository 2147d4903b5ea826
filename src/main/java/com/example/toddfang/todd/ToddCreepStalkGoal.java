package com.example.toddfang.todd;

import net.minecraft.world.entity.player.Player;

/**
 * STALK at suspicion 50 or more: Todd closes in on the mark only while the mark faces away and
 * his glance rhythm (playerLikelyToLookSoon) predicts no look; otherwise he freezes. He stops at
 * 6 blocks.
 */
public class ToddCreepStalkGoal extends ToddWalkGoal {

    public ToddCreepStalkGoal(ToddFangEntity todd) {
        super(todd);
    }

    @Override
    public boolean m_8036_() {
        Player mark = todd.getMarkPlayer();
        return mark != null && todd.getToddState() == ToddFangEntity.State.STALK && todd.getSuspicion() >= 50
                && todd.m_20270_(mark) > 6;
    }

    @Override
    public void m_8037_() {
        Player mark = todd.getMarkPlayer();
        // 0.1 is the cosine the entity uses for a turned back: the mark looks over 84 degrees away.
        if (!ToddFangEntity.isFacing(mark, todd.m_20182_(), 0.1) && !todd.playerLikelyToLookSoon()) {
            // A slow creep: 0.6 of walking speed.
            walkTo(mark, 0.6);
        } else {
            todd.m_21573_().m_26573_();
        }
    }
}
