// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A chest's 27 slots. */
public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state); Arrays.fill(items, ItemStack.f_41583_); }

    @Override public int m_6643_() { return items.length; }
    @Override public ItemStack m_8020_(int slot) { return items[slot]; }
    /**
     * Stores the stack as given, with no stack-size cap or setChanged, unlike the game's chest.
     */
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
}
