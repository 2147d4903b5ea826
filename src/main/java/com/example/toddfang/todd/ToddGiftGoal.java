package com.example.toddfang.todd;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

public class ToddGiftGoal extends Goal {
    private final ToddFangEntity todd;

    public ToddGiftGoal(ToddFangEntity todd) {
        this.todd = todd;
    }

    @Override
    public boolean m_8036_() {
        return false;
    }

    public static void dropGiftInto(ToddFangEntity todd, ServerLevel level, BlockPos pos) {
    }
}
