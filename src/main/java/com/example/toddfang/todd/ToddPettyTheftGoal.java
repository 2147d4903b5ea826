package com.example.toddfang.todd;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

/** Todd takes one item from a container near the mark's home. */
public class ToddPettyTheftGoal extends ToddBaseDeedGoal {

    public ToddPettyTheftGoal(ToddFangEntity todd) {
        super(todd, 0, "petty_theft");
    }

    @Override int cooldown() { return todd.pettyTheftCooldown; }
    @Override void setCooldown(int ticks) { todd.pettyTheftCooldown = ticks; }

    @Override
    BlockPos findSite(Level level, BlockPos home) {
        return findContainer(level, home, s -> !s.m_41619_());
    }

    @Override
    void act(Level level, BlockPos site) {
        Container c = (Container) level.m_7702_(site);
        // m_7407_ (removeItem) splits one item off the slot.
        c.m_7407_(slot(c, s -> !s.m_41619_()), 1);
    }
}
