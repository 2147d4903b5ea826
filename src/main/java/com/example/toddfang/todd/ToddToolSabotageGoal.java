package com.example.toddfang.todd;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** At suspicion 50 or more Todd wears the tools in a container near home down to 3 uses left. */
public class ToddToolSabotageGoal extends ToddBaseDeedGoal {

    public ToddToolSabotageGoal(ToddFangEntity todd) {
        super(todd, 50, "tool_sabotage");
    }

    @Override int cooldown() { return todd.toolSabotageCooldown; }
    @Override void setCooldown(int ticks) { todd.toolSabotageCooldown = ticks; }

    /** Damageable (m_41763_) with more than 3 uses left: max damage (m_41776_) less damage (m_41773_). */
    private static boolean fresh(ItemStack s) {
        return s.m_41763_() && s.m_41776_() - s.m_41773_() > 3;
    }

    @Override
    BlockPos findSite(Level level, BlockPos home) {
        return findContainer(level, home, ToddToolSabotageGoal::fresh);
    }

    @Override
    void act(Level level, BlockPos site) {
        Container c = (Container) level.m_7702_(site);
        for (int i = 0; i < c.m_6643_(); i++) {
            ItemStack s = c.m_8020_(i);
            if (fresh(s)) s.m_41721_(s.m_41776_() - 3);
        }
    }
}
