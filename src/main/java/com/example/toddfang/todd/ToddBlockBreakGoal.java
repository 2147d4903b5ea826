package com.example.toddfang.todd;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * WALL BREAK: while a hunt is stalled by a wall Todd can break, he breaks the blocks his own box
 * needs one step toward the target, from his feet up, each over a second of cracks.
 */
public class ToddBlockBreakGoal extends Goal {
    private final ToddFangEntity todd;
    private BlockPos block;
    private int work;

    public ToddBlockBreakGoal(ToddFangEntity todd) {
        this.todd = todd;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (todd.getToddState() != ToddFangEntity.State.HUNT || todd.m_5448_() == null || !todd.isPursuitBlocked()
                || todd.getPursuitObstacle() != ToddFangEntity.ObstacleKind.WALL_BREAKABLE) return false;
        block = nextBlock();
        return block != null;
    }

    @Override
    public boolean m_8045_() {
        return block != null && todd.getToddState() == ToddFangEntity.State.HUNT && todd.m_5448_() != null;
    }

    @Override
    public void m_8056_() {
        work = 0;
        todd.m_21573_().m_26573_();
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        if (crack(todd, block, ++work)) { work = 0; block = nextBlock(); }
    }

    private BlockPos nextBlock() {
        LivingEntity t = todd.m_5448_();
        // One block ahead on the flat line to the target, where the pursuit brain looks.
        Vec3 dir = new Vec3(t.m_20185_() - todd.m_20185_(), 0, t.m_20189_() - todd.m_20189_()).m_82541_();
        // Todd's own box moved there, shrunk by 0.001 so that blocks it only touches are left: the
        // feet and head blocks for the man, up to three columns three high for the werewolf.
        AABB box = todd.m_20191_().m_82400_(-0.001);
        BlockPos from = BlockPos.m_274561_(box.f_82288_ + dir.f_82479_, box.f_82289_, box.f_82290_ + dir.f_82481_);
        BlockPos to = BlockPos.m_274561_(box.f_82291_ + dir.f_82479_, box.f_82292_, box.f_82293_ + dir.f_82481_);
        for (BlockPos p : BlockPos.m_121940_(from, to)) {
            if (solid(todd, p) && todd.canBreak(todd.m_9236_().m_8055_(p), p)) return p.m_7949_();
        }
        return null;
    }

    static boolean solid(ToddFangEntity todd, BlockPos p) {
        // isRedstoneConductor: a solid full cube.
        return todd.m_9236_().m_8055_(p).m_60804_(todd.m_9236_(), p);
    }

    /** Todd's tick-th tick on the block at pos: 20 ticks of cracks, then it breaks (true). */
    static boolean crack(ToddFangEntity todd, BlockPos pos, int tick) {
        todd.m_21563_().m_24964_(Vec3.m_82512_(pos));
        // destroyBlockProgress: crack stages 0 to 9 under Todd's id; -1 clears them.
        todd.m_9236_().m_6801_(todd.m_19879_(), pos, tick < 20 ? tick / 2 : -1);
        // destroyBlock, with drops.
        return tick >= 20 && todd.m_9236_().m_46961_(pos, true);
    }
}
