package com.example.toddfang.todd;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Where and when Todd may appear: never on peaceful nor while he keeps away after fleeing, and
 * out of the player's sight where he can. Also lays his torch lure.
 */
public final class ToddAmbushManager {

    /** Random columns tried per search. */
    private static final int TRIES = 12;
    /** How far up and down from the player's feet a column is searched for footing. */
    private static final int REACH_Y = 6;

    private ToddAmbushManager() {}

    /** Peaceful, or a day before the one ToddMemory says Todd comes back on. */
    public static boolean spawnBlockedHere(ServerLevel level) {
        if (level.m_46791_() == Difficulty.PEACEFUL) return true;
        ToddMemory mem = ToddMemory.get(level.m_7654_());
        return mem != null && level.m_46468_() / 24000L < mem.getAbsentUntilDay();
    }

    /**
     * A standable spot {@code min} to {@code max} blocks (horizontally) from the player, from a few
     * random columns: the first the player cannot see, else the first seen one, else null.
     */
    @Nullable
    public static BlockPos findSpawnNear(ServerLevel level, ServerPlayer player, int min, int max) {
        BlockPos seen = null;
        for (int i = 0; i < TRIES; i++) {
            double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
            double dist = min + level.f_46441_.m_188500_() * (max - min);
            BlockPos column = BlockPos.m_274561_(player.m_20185_() + Math.cos(angle) * dist, player.m_20186_(),
                    player.m_20189_() + Math.sin(angle) * dist);
            // The highest footing in the column.
            for (int dy = REACH_Y; dy >= -REACH_Y; dy--) {
                BlockPos spot = column.m_6630_(dy);
                if (!standable(level, spot)) continue;
                // Hidden when a block stops the ray from the player's eyes to Todd's head block.
                if (level.m_45547_(new ClipContext(player.m_146892_(), Vec3.m_82512_(spot.m_7494_()),
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).m_6662_() != HitResult.Type.MISS)
                    return spot;
                if (seen == null) seen = spot;
                break;
            }
        }
        return seen;
    }

    /**
     * Lights a torch on a dark standable spot 10 to 16 blocks from the mark and puts Todd, hidden,
     * just beyond it to wait (AMBUSH) for whoever comes to look.
     */
    public static void tryTorchLure(ToddFangEntity todd, ServerPlayer sp) {
        ServerLevel level = (ServerLevel) todd.m_9236_();
        BlockPos torch = findSpawnNear(level, sp, 10, 16);
        // Light 7 or less is dark: the old threshold for monster spawns.
        if (torch == null || level.m_46803_(torch) > 7) return;
        // The next block away from the mark, diagonals included.
        BlockPos mark = sp.m_20183_();
        BlockPos wait = torch.m_7918_(Integer.signum(torch.m_123341_() - mark.m_123341_()), 0,
                Integer.signum(torch.m_123343_() - mark.m_123343_()));
        if (!standable(level, wait)) return;
        level.m_46597_(torch, Blocks.f_50081_.m_49966_());
        todd.m_7678_(wait.m_123341_() + 0.5, wait.m_123342_(), wait.m_123343_() + 0.5, todd.m_146908_(), 0);
        todd.m_21573_().m_26573_();
        todd.setToddState(ToddFangEntity.State.AMBUSH);
        todd.beginStealthApproach();
        todd.torchLureCooldown = 2400; // 2 min
        ToddMemory mem = ToddMemory.get(level.m_7654_());
        if (mem != null) mem.logEvent("torch_lure");
    }

    /** Two air blocks over a solid one. */
    private static boolean standable(Level level, BlockPos pos) {
        return level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_()
                && level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_());
    }
}
