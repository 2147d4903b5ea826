// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A straight path: one node, the target block. */
public class Path {
    private final BlockPos target;
    private boolean done;

    public Path(BlockPos target) { this.target = target.m_7949_(); }

    public boolean m_77392_() { return done; }
    public void m_77374_() { done = true; }
    public BlockPos m_77406_() { return target; }
    public Vec3 m_77380_(Entity e) { return new Vec3(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5); }
}
