// Stand-in for the Minecraft/Forge host.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * Registry is a plain string, not a ResourceKey.
     */
    public static final TagKey<Block> f_13049_ = TagKey.of("block", "impermeable");
    public static final TagKey<Block> f_13095_ = TagKey.of("block", "wooden_doors");
    public static final TagKey<Block> f_13103_ = TagKey.of("block", "doors");
    public static final TagKey<Block> f_13106_ = TagKey.of("block", "logs");
    public static final TagKey<Block> f_13035_ = TagKey.of("block", "leaves");
    private BlockTags() {}
}
