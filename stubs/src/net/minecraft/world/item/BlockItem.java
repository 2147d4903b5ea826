// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties p) { super(p); this.block = block; block.item = this; }

    public Block m_40614_() { return block; }
}
