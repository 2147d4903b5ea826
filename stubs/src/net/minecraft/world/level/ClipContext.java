// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE }
    public enum Fluid { NONE, ANY }

    final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid;
    }

    /** Whether the ray stops in a cell holding this state. */
    boolean stopsAt(BlockState state) {
        if (fluid == Fluid.ANY && !state.m_60819_().m_76178_()) return true;
        // Whole cells only here; Minecraft tests the ray against each block's shape.
        return block == Block.COLLIDER ? state.m_280555_() : !state.m_60795_() && !state.m_278721_();
    }
}
