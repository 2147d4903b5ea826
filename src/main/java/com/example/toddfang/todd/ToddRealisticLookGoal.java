package com.example.toddfang.todd;

import net.minecraft.world.entity.ai.goal.Goal;

public class ToddRealisticLookGoal extends Goal {
    private final ToddFangEntity todd;

    public ToddRealisticLookGoal(ToddFangEntity todd) {
        this.todd = todd;
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
