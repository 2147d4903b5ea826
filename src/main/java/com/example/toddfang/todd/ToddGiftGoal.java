package com.example.toddfang.todd;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;

/**
 * At suspicion 40 to 74 Todd leaves a gift, one random tainted food, in a container near the
 * mark's home that has a free slot.
 */
public class ToddGiftGoal extends ToddBaseDeedGoal {
    private static final List<RegistryObject<Item>> GIFTS =
            List.of(ToddItems.TAINTED_BREAD, ToddItems.TAINTED_BEEF, ToddItems.TAINTED_APPLE);

    public ToddGiftGoal(ToddFangEntity todd) {
        super(todd, 40, "gift");
    }

    @Override int cooldown() { return todd.giftCooldown; }
    @Override void setCooldown(int ticks) { todd.giftCooldown = ticks; }

    @Override
    public boolean m_8036_() {
        return todd.getSuspicion() < 75 && super.m_8036_();
    }

    @Override
    BlockPos findSite(Level level, BlockPos home) {
        // m_41619_ is isEmpty: the container needs a free slot.
        return findContainer(level, home, ItemStack::m_41619_);
    }

    @Override
    void act(Level level, BlockPos site) {
        dropGiftInto(todd, (ServerLevel) level, site);
    }

    /** Puts one random tainted food in the first free slot of the container at pos, if it has one. */
    public static void dropGiftInto(ToddFangEntity todd, ServerLevel level, BlockPos pos) {
        if (level.m_7702_(pos) instanceof Container c) {
            int i = slot(c, ItemStack::m_41619_);
            if (i >= 0) c.m_6836_(i, new ItemStack(GIFTS.get(todd.m_217043_().m_188503_(3)).get()));
        }
    }
}
