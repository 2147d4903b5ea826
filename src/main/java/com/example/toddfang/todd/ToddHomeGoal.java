package com.example.toddfang.todd;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * HOME LURK: Todd walks to the marked player's home, enters through the door,
 * closes it behind him and hides in a spot that obstructs the view from the
 * doorway.
 *
 * If the player comes close, looks at him and can see him, he reveals himself
 * and starts talking. If he waits long enough without being found, he gives up
 * and resumes the stalk.
 *
 * Gating: not a werewolf, stalking or ambushing, suspicion at least 50, no hide
 * cooldown, within 80 blocks of home, and the player away from home or it's night.
 */
public class ToddHomeGoal extends Goal {

    private final ToddFangEntity todd;
    private BlockPos doorPos;
    private BlockPos hideSpot;
    /**
     * phase runs 0 (walking to the door), 1 (heading to the hide spot), 2 (hidden) and 3
     * (revealed, where the tick does nothing). waitTicks only counts in phase 2.
     */
    private int phase, waitTicks, giveUpTicks;

    public ToddHomeGoal(ToddFangEntity todd) {
        this.todd = todd;
        // MOVE and LOOK are both claimed, so no other goal that uses either flag runs while Todd
        // is hiding.
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (todd.isWerewolf()) return false;
        ToddFangEntity.State s = todd.getToddState();
        if (s != ToddFangEntity.State.STALK && s != ToddFangEntity.State.AMBUSH) return false;
        if (todd.getSuspicion() < 50) return false;
        if (todd.hideCooldown > 0) return false;
        BlockPos home = todd.getEffectiveHome();
        Player mark = todd.getMarkPlayer();
        if (home == null || mark == null) return false;
        if (!home.m_123314_(todd.m_20183_(), 80.0)) return false;
        // He hides when you're away from your base OR it's night.
        boolean playerAway = !mark.m_20183_().m_123314_(home, 20.0);
        boolean night = todd.m_9236_().m_46462_();
        if (!(playerAway || night)) return false;
        // Only rarely retreat home.
        if (todd.m_217043_().m_188501_() > 0.02f) return false;
        // doorPos and hideSpot are kept in fields here even when the gate then fails. The start
        // step reads hideSpot from this evaluation.
        doorPos = findDoor(todd.m_9236_(), home);
        if (doorPos == null) return false;
        hideSpot = findHideSpot(home, doorPos);
        return hideSpot != null;
    }

    @Override
    public void m_8056_() {
        // 1200 ticks is 60 seconds at 20 ticks per second, the budget for reaching the hide spot.
        phase = 0; waitTicks = 0; giveUpTicks = 1200;
        todd.setToddState(ToddFangEntity.State.HIDE);
        todd.hideSpot = hideSpot;
        if (todd.getMarkPlayer() instanceof ServerPlayer sp) {
            ToddPlayerData.setFlag(sp, "knows_home", true);
        }
        ToddMemory mem = ToddMemory.get(todd.m_9236_().m_7654_());
        if (mem != null) mem.logEvent("hide_in_home");
    }

    @Override
    public boolean m_8045_() {
        if (todd.getToddState() != ToddFangEntity.State.HIDE) return false;
        Player mark = todd.getMarkPlayer();
        if (mark == null || !mark.m_6084_()) return false;
        // Phase 2 lasts at most 4800 ticks.
        if (phase == 2 && waitTicks > 20 * 60 * 4) return false; // 4 min then reappear
        // The countdown decrements on every check, even in phase 2, because it is evaluated first.
        // Once revealed in phase 3, the goal continues only while the countdown remains, which is
        // usually already spent.
        return giveUpTicks-- > 0 || phase == 2;
    }

    @Override
    public void m_8041_() {
        todd.hideSpot = null;
        // 3600 ticks (3 minutes) is applied on every stop: found, given up, mark gone, or state
        // changed elsewhere.
        todd.hideCooldown = 20 * 60 * 3;
        // Only a HIDE state is replaced. A state set by something else is left alone. Suspicion of
        // 75 or more resumes as AMBUSH.
        if (todd.getToddState() == ToddFangEntity.State.HIDE) {
            todd.setToddState(todd.getSuspicion() >= 75 ? ToddFangEntity.State.AMBUSH : ToddFangEntity.State.STALK);
        }
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        switch (phase) {
            case 0 -> { // walk to the door
                if (todd.m_20183_().m_123314_(doorPos, 2.2)) phase = 1;
                else {
                    // Paths aim at the block center (+0.5) at the door's own y. A new path is
                    // requested only when this check passes, not every tick.
                    if (todd.m_21573_().m_26571_())
                        todd.m_21573_().m_26519_(doorPos.m_123341_() + 0.5, doorPos.m_123342_(), doorPos.m_123343_() + 0.5, 1.0);
                }
            }
            case 1 -> { // step inside to the hide spot
                if (todd.m_20183_().m_123314_(hideSpot, 1.2)) {
                    phase = 2;
                    todd.m_21573_().m_26573_();
                    // The door is closed once, on arrival, after navigation is stopped.
                    closeDoorBehind();
                } else if (todd.m_21573_().m_26571_()) {
                    todd.m_21573_().m_26519_(hideSpot.m_123341_() + 0.5, hideSpot.m_123342_(), hideSpot.m_123343_() + 0.5, 0.9);
                }
            }
            case 2 -> { // hidden, watching the door
                waitTicks++;
                // Navigation is stopped on every hidden tick so Todd stays put while staring at
                // the door center.
                todd.m_21573_().m_26573_();
                todd.m_21563_().m_24964_(Vec3.m_82512_(doorPos));
                Player mark = todd.getMarkPlayer();
                if (mark == null) return;
                double dist = todd.m_20270_(mark);
                // Found: if you come close, look at him and can see him, he reveals himself.
                if (dist < 6 && ToddFangEntity.isFacing(mark, todd.m_146892_(), 0.5) && mark.m_142582_(todd) && !todd.m_20145_()) {
                    todd.reveal(60);
                    if (mark instanceof ServerPlayer sp) {
                        ToddDialogue.bark(todd, sp, "found.hiding");
                        ToddDialogue.startOrContinue(todd, sp);
                    }
                    phase = 3;
                }
            }
            default -> {}
        }
    }

    private void closeDoorBehind() {
        Level level = todd.m_9236_();
        BlockState st = level.m_8055_(doorPos);
        // Only an open (f_61446_) wooden door (f_13095_) is closed. Otherwise the door is left as
        // it is.
        if (st.m_60734_() instanceof DoorBlock db && st.m_204336_(BlockTags.f_13095_)
                && st.m_61143_(BlockStateProperties.f_61446_)) {
            db.m_153165_(todd, level, st, doorPos, false);
        }
    }

    /** The lower half of the door nearest to home. */
    static BlockPos findDoor(Level level, BlockPos home) {
        BlockPos best = null; double bestDist = Double.MAX_VALUE;
        // The box covers 10 blocks sideways and from 3 below to 4 above home. The strict < means
        // ties keep the first position found.
        for (BlockPos p : BlockPos.m_121940_(home.m_7918_(-10, -3, -10), home.m_7918_(10, 4, 10))) {
            BlockState st = level.m_8055_(p);
            if (st.m_204336_(BlockTags.f_13103_) && st.m_61138_(BlockStateProperties.f_61401_)
                    && st.m_61143_(BlockStateProperties.f_61401_) == DoubleBlockHalf.LOWER) {
                double d = p.m_123331_(home);
                if (d < bestDist) { bestDist = d; best = p.m_7949_(); }
            }
        }
        return best;
    }

    /** Standable spot just inside the door, preferably one whose line of sight from the doorway
        is broken by a block. */
    private BlockPos findHideSpot(BlockPos home, BlockPos door) {
        Level level = todd.m_9236_();
        BlockState doorState = level.m_8055_(door);
        // Without the property, NORTH is assumed.
        Direction facing = doorState.m_61138_(BlockStateProperties.f_61374_)
                ? doorState.m_61143_(BlockStateProperties.f_61374_) : Direction.NORTH;
        // Interior direction = toward the home center.
        Direction inside = door.m_121945_(facing).m_123331_(home) < door.m_121945_(facing.m_122424_()).m_123331_(home)
                ? facing : facing.m_122424_();
        // This is the view point: the block just outside the door, centered and raised 0.6.
        Vec3 doorwayEye = Vec3.m_82512_(door.m_121945_(inside.m_122424_())).m_82520_(0, 0.6, 0);
        List<BlockPos> candidates = new ArrayList<>();
        // The grid is 5 sideways × 4 deep, giving up to 20 candidates from 1 to 4 blocks inside.
        for (int side = -2; side <= 2; side++) {
            for (int depth = 0; depth <= 3; depth++) {
                BlockPos p = door.m_5484_(inside, 1 + depth).m_5484_(inside.m_122427_(), side);
                if (isStandable(p)) candidates.add(p);
            }
        }
        // Prefer spots with a block between them and the doorway, nearer the door.
        BlockPos best = null; double bestScore = -1;
        for (BlockPos c : candidates) {
            Vec3 spot = Vec3.m_82512_(c).m_82520_(0, 0.8, 0);
            BlockHitResult hit = level.m_45547_(new ClipContext(doorwayEye, spot,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, todd));
            boolean hidden = hit.m_6662_() == HitResult.Type.BLOCK;
            // Example: a blocked spot at 6 from the door scores 100 − 3 = 97. Unblocked spots
            // score 0 or less.
            double score = (hidden ? 100 : 0) - c.m_123331_(door) * 0.5;
            if (score > bestScore) { bestScore = score; best = c.m_7949_(); }
        }
        // Only blocked spots can reach 50. Without one, the first candidate in scan order (side
        // −2, nearest depth) is used. With no candidates at all, the result is null.
        return bestScore >= 50 ? best
                : (candidates.isEmpty() ? null : candidates.get(0));
    }

    private boolean isStandable(BlockPos p) {
        net.minecraft.world.level.Level l = todd.m_9236_();
        // Air at the spot and the block above it, over a solid floor (m_60804_, a full block that
        // conducts redstone).
        return l.m_8055_(p).m_60795_()
                && l.m_8055_(p.m_7494_()).m_60795_()
                && l.m_8055_(p.m_7495_()).m_60804_(l, p.m_7495_());
    }
}
