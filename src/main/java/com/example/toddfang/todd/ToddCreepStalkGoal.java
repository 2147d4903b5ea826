package com.example.toddfang.todd;

import net.minecraft.world.entity.player.Player;

/**
 * STALK at suspicion 50 or more: Todd closes in on the mark only while the mark faces away and
 * his glance rhythm (playerLikelyToLookSoon) predicts no look. The moment that changes the goal
 * ends and he freezes where he is; he also stops at 6 blocks.
 */
public class ToddCreepStalkGoal extends ToddWalkGoal {

    public ToddCreepStalkGoal(ToddFangEntity todd) {
        super(todd);
    }

    @Override
    public boolean m_8036_() {
        Player mark = todd.getMarkPlayer();
        // 0.1 is the cosine the entity uses for a turned back: the mark looks over 84 degrees away.
        return mark != null && todd.getToddState() == ToddFangEntity.State.STALK && todd.getSuspicion() >= 50
                && todd.m_20270_(mark) > 6 && !ToddFangEntity.isFacing(mark, todd.m_20182_(), 0.1)
                && !todd.playerLikelyToLookSoon();
    }

    @Override
    public void m_8037_() {
        // A slow creep: 0.6 of walking speed. Stopping the goal stops the walk.
        walkTo(todd.getMarkPlayer(), 0.6);
    }
}
