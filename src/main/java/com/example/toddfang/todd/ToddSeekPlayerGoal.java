package com.example.toddfang.todd;

import java.util.Comparator;

import net.minecraft.world.entity.player.Player;

/**
 * WANDER without a mark online: Todd walks toward the nearest survival player within 64 blocks,
 * at the given speed, until within 8.
 */
public class ToddSeekPlayerGoal extends ToddWalkGoal {
    private final double speed;
    private Player target;

    public ToddSeekPlayerGoal(ToddFangEntity todd, double speed) {
        super(todd);
        this.speed = speed;
    }

    @Override
    public boolean m_8036_() {
        if (todd.getToddState() != ToddFangEntity.State.WANDER || todd.getMarkPlayer() != null) return false;
        // Creative (m_7500_) and spectator (m_5833_) players are passed over.
        target = todd.m_9236_().m_6907_().stream()
                .filter(p -> !p.m_7500_() && !p.m_5833_() && todd.m_20270_(p) < 64)
                .min(Comparator.comparingDouble(todd::m_20280_)).orElse(null);
        return target != null && todd.m_20270_(target) > 8;
    }

    @Override
    public void m_8037_() {
        walkTo(target, speed);
    }
}
