package com.example.toddfang.todd;

import net.minecraft.world.entity.ai.goal.Goal;

public class ToddAvoidExplosionGoal extends Goal {
    private final ToddFangEntity todd;
    private final double nearSpeed, farSpeed;

    public ToddAvoidExplosionGoal(ToddFangEntity todd, double nearSpeed, double farSpeed) {
        this.todd = todd;
        this.nearSpeed = nearSpeed;
        this.farSpeed = farSpeed;
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
