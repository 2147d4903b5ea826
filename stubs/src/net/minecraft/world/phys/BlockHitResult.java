// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final boolean miss;

    public BlockHitResult(Vec3 location, BlockPos pos, boolean miss) {
        // Drops pos, whereas the game's result keeps it.
        super(location); this.miss = miss;
    }

    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
