package com.example.toddfang.todd;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** At suspicion 40 or more Todd goes home and breaks up to 4 torches or lanterns within 6 blocks of it. */
public class ToddSabotageGoal extends ToddBaseDeedGoal {

    public ToddSabotageGoal(ToddFangEntity todd) {
        super(todd, 40, "sabotage");
    }

    @Override int cooldown() { return todd.sabotageCooldown; }
    @Override void setCooldown(int ticks) { todd.sabotageCooldown = ticks; }

    @Override
    BlockPos findSite(Level level, BlockPos home) {
        // The site is home itself; he breaks the lights from there.
        return lights(level, home).isEmpty() ? null : home;
    }

    @Override
    void act(Level level, BlockPos home) {
        // m_46961_ is destroyBlock; with true the broken lights drop as items.
        lights(level, home).stream().limit(4).forEach(p -> level.m_46961_(p, true));
    }

    /** Torches, wall torches, lanterns and soul lanterns in the 13-block cube around home. */
    private static List<BlockPos> lights(Level level, BlockPos home) {
        List<BlockPos> out = new ArrayList<>();
        for (BlockPos p : BlockPos.m_121940_(home.m_7918_(-6, -6, -6), home.m_7918_(6, 6, 6))) {
            BlockState s = level.m_8055_(p);
            if (s.m_60713_(Blocks.f_50081_) || s.m_60713_(Blocks.f_50082_) || s.m_60713_(Blocks.f_50681_)
                    || s.m_60713_(Blocks.f_50682_)) out.add(p.m_7949_());
        }
        return out;
    }
}
