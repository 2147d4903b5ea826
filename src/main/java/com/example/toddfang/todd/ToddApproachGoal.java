package com.example.toddfang.todd;

import net.minecraft.world.entity.ai.goal.Goal;

public class ToddApproachGoal extends Goal {
    private final ToddFangEntity todd;

    public ToddApproachGoal(ToddFangEntity todd) {
        this.todd = todd;
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
