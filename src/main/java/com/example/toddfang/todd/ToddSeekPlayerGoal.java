package com.example.toddfang.todd;

import net.minecraft.world.entity.ai.goal.Goal;

public class ToddSeekPlayerGoal extends Goal {
    private final ToddFangEntity todd;
    private final double speed;

    public ToddSeekPlayerGoal(ToddFangEntity todd, double speed) {
        this.todd = todd;
        this.speed = speed;
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
