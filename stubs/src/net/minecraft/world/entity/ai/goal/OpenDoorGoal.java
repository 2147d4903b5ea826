// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.goal;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Opens a closed wooden door the mob walks into, and closes it after 20 ticks if asked to. */
public class OpenDoorGoal extends Goal {
    private final Mob mob;
    private final boolean closeDoor;
    @Nullable private BlockPos door;
    private int forgetTime;

    public OpenDoorGoal(Mob mob, boolean closeDoor) { this.mob = mob; this.closeDoor = closeDoor; }

    @Override public boolean m_8036_() {
        Vec3 v = mob.m_20184_();
        // The game needs the mob to bump a wall and reads doors from its path nodes; this stub
        // probes 0.8 blocks ahead along the motion.
        if (v.m_165925_() < 1.0E-4) return false;
        Vec3 dir = new Vec3(v.f_82479_, 0, v.f_82481_).m_82541_();
        BlockPos p = BlockPos.m_274561_(mob.m_20185_() + dir.f_82479_ * 0.8, mob.m_20186_(), mob.m_20189_() + dir.f_82481_ * 0.8);
        BlockState s = mob.m_9236_().m_8055_(p);
        if (!(s.m_60734_() instanceof DoorBlock) || !s.m_204336_(BlockTags.f_13095_) || s.m_61143_(DoorBlock.f_52727_)) return false;
        door = p.m_7949_();
        return true;
    }
    @Override public boolean m_8045_() { return closeDoor && forgetTime > 0; }
    @Override public void m_8056_() { forgetTime = 20; toggle(true); }
    @Override public void m_8041_() { if (closeDoor) toggle(false); }
    @Override public void m_8037_() { forgetTime--; }

    private void toggle(boolean open) {
        BlockState s = mob.m_9236_().m_8055_(door);
        if (s.m_60734_() instanceof DoorBlock d) d.m_153165_(mob, mob.m_9236_(), s, door, open);
    }
}
