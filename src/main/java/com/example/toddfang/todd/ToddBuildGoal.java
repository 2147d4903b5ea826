package com.example.toddfang.todd;

import net.minecraft.world.entity.ai.goal.Goal;

public class ToddBuildGoal extends Goal {
    private final ToddFangEntity todd;

    public ToddBuildGoal(ToddFangEntity todd) {
        this.todd = todd;
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
