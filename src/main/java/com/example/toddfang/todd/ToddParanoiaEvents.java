package com.example.toddfang.todd;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Eventi paranoia che Todd triggera vicino al player. NON sono jumpscare —
 * sono sottili indizi che rendono la presenza sensibile.
 *
 * Eventi disponibili:
 *  - PEEK: Todd si sporge da un albero/finestra vicino al player (~8s)
 *  - DOOR_OPEN_WHILE_SLEEPING: Todd apre una porta vicina mentre il player
 *    dorme
 */
public final class ToddParanoiaEvents {

    private ToddParanoiaEvents() {}

    /** Probabilita' per chiamata che Todd esegua un PEEK. */
    private static final float CHANCE_PEEK = 0.015f;
    /** Probabilita' per chiamata che Todd apra una porta mentre il player dorme. */
    private static final float CHANCE_DOOR = 0.06f;

    /**
     * Prova ad eseguire un PEEK: Todd si nasconde dietro un albero (all'aperto)
     * o fuori da una finestra (al chiuso) e si sporge verso il player per 160 tick.
     */
    public static void tryPeek(ToddFangEntity todd, ServerPlayer player) {
        if (todd.isWerewolf()) return; // niente peek in forma di lupo mannaro
        // Non triggera mentre in HUNT o AMBUSH
        ToddFangEntity.State st = todd.getToddState();
        if (st == ToddFangEntity.State.HUNT || st == ToddFangEntity.State.AMBUSH) return;
        // The random roll runs only after the werewolf and state guards pass.
        if (todd.m_217043_().m_188501_() > CHANCE_PEEK) return;
        ServerLevel level = (ServerLevel) todd.m_9236_();
        // Trova spot: se il player vede il cielo → albero, altrimenti finestra
        BlockPos spot;
        // With no spot found there is no fallback here, unlike tryPeekForced.
        if (level.m_45527_(player.m_20183_())) {
            spot = findTreeSpot(todd, player);
        } else {
            spot = findWindowSpot(todd, player);
        }
        if (spot == null) return;
        // Yaw is computed between block positions, not exact entity coordinates.
        todd.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, yawToward(spot, player.m_20183_()), 0);
        todd.beginPeek(160); // 8s
        // Guarda verso il player
        todd.m_21563_().m_24946_(player.m_20185_(), player.m_20188_(), player.m_20189_());
    }

    /**
     * Apre una porta vicina al player mentre sta dormendo: la porta cambia stato
     * e produce il suono di apertura.
     */
    public static void tryDoorOpenWhileSleeping(ToddFangEntity todd, ServerPlayer player) {
        if (todd.isWerewolf()) return;
        if (!player.m_5803_()) return;
        if (todd.m_217043_().m_188501_() > CHANCE_DOOR) return;
        ServerLevel level = (ServerLevel) todd.m_9236_();
        BlockPos door = findNearbyClosedDoor(level, player.m_20183_(), 8);
        if (door == null) return;
        BlockState state = level.m_8055_(door);
        if (state.m_60734_() instanceof DoorBlock d) {
            // Rechecked on a fresh read of the state, even though the search already skipped open
            // doors.
            if (state.m_61143_(BlockStateProperties.f_61446_)) return; // gia' aperta
            d.m_153165_(null, level, state, door, true);
            level.m_5594_(null, door, SoundEvents.f_12627_, SoundSource.BLOCKS, 0.9f, 1.0f);
            ToddMemory mem = ToddMemory.get(level.m_7654_());
            // Only this variant logs to memory, and only when memory is available.
            if (mem != null) mem.logEvent("door_opened_while_sleeping");
        }
    }

    /**
     * Versione forzata di {@link #tryPeek}: ignora stato e probabilita'.
     * Se non trova un albero/finestra adatto nelle vicinanze avvisa il player.
     */
    public static void tryPeekForced(ToddFangEntity todd, ServerPlayer player) {
        ServerLevel level = (ServerLevel) todd.m_9236_();
        BlockPos spot;
        if (level.m_45527_(player.m_20183_())) {
            spot = findTreeSpot(todd, player);
        } else {
            spot = findWindowSpot(todd, player);
        }
        if (spot == null) {
            // ripiego sulla ricerca di un albero
            spot = findTreeSpot(todd, player);
        }
        if (spot == null) {
            player.m_213846_(Component.m_237113_("§7(nessun albero/finestra adatto vicino per il peek)"));
            return;
        }
        todd.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, yawToward(spot, player.m_20183_()), 0);
        todd.beginPeek(160); // 8 sec
        todd.m_21563_().m_24946_(player.m_20185_(), player.m_20188_(), player.m_20189_());
    }

    /**
     * Versione forzata di {@link #tryDoorOpenWhileSleeping}: se trova una porta
     * chiusa vicino al player la apre subito (anche se sveglio).
     */
    public static void tryDoorOpenForced(ToddFangEntity todd, ServerPlayer player) {
        ServerLevel level = (ServerLevel) todd.m_9236_();
        // The forced version searches a radius of 10 instead of 8 and ignores whether the player
        // is asleep.
        BlockPos door = findNearbyClosedDoor(level, player.m_20183_(), 10);
        if (door == null) {
            player.m_213846_(Component.m_237113_("§7(nessuna porta chiusa vicina da aprire)"));
            return;
        }
        BlockState state = level.m_8055_(door);
        if (state.m_60734_() instanceof DoorBlock d) {
            d.m_153165_(null, level, state, door, true);
            level.m_5594_(null, door, SoundEvents.f_12627_, SoundSource.BLOCKS, 0.9f, 1.0f);
        }
    }

    @Nullable
    private static BlockPos findTreeSpot(ToddFangEntity todd, ServerPlayer player) {
        ServerLevel level = (ServerLevel) todd.m_9236_();
        BlockPos origin = player.m_20183_();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < 24; i++) {
            // Offsets run from -8 to 8 on each axis, over 24 random samples.
            int dx = todd.m_217043_().m_188503_(17) - 8;
            int dz = todd.m_217043_().m_188503_(17) - 8;
            BlockPos base = origin.m_7918_(dx, 0, dz);
            base = level.m_5452_(Heightmap.Types.WORLD_SURFACE, base).m_7495_();
            // Under a tree the surface is its crown: down through leaves and trunk to the ground.
            while (level.m_8055_(base).m_204336_(BlockTags.f_13035_) || level.m_8055_(base).m_204336_(BlockTags.f_13106_)) base = base.m_7495_();
            // Cerca un log = tronco 2 blocchi sopra
            if (level.m_8055_(base.m_7494_()).m_204336_(BlockTags.f_13106_)
                    && level.m_8055_(base.m_6630_(2)).m_204336_(BlockTags.f_13106_)) {
                // Spot = un blocco dietro il tronco (lato opposto al player)
                Vec3 away = Vec3.m_82512_(base).m_82546_(Vec3.m_82512_(origin)).m_82541_();
                // The normalized direction is rounded per axis to -1, 0 or 1, so a diagonal such
                // as (0.71, 0.71) becomes (1, 1).
                BlockPos hide = base.m_7918_((int) Math.round(away.f_82479_), 0, (int) Math.round(away.f_82481_));
                BlockPos stand = hide.m_7494_();
                if (level.m_8055_(stand).m_60795_()) {
                    double dist = base.m_123331_(origin);
                    // Samples outside 16 to 64 are skipped; among the rest the closest is kept.
                    if (dist < 16 || dist > 64) continue;
                    if (dist < bestDist) {
                        bestDist = dist;
                        best = stand;
                    }
                }
            }
        }
        return best;
    }

    @Nullable
    private static BlockPos findWindowSpot(ToddFangEntity todd, ServerPlayer player) {
        ServerLevel level = (ServerLevel) todd.m_9236_();
        BlockPos origin = player.m_20183_();
        // Cerca un blocco di vetro vicino (entro 5 blocchi) — Todd si sporge
        // dall'esterno finestra, cioe' un blocco dietro il vetro
        for (int i = 0; i < 32; i++) {
            int dx = todd.m_217043_().m_188503_(11) - 5;
            int dy = todd.m_217043_().m_188503_(3);
            int dz = todd.m_217043_().m_188503_(11) - 5;
            BlockPos glass = origin.m_7918_(dx, dy, dz);
            if (level.m_8055_(glass).m_204336_(BlockTags.f_13049_) || isGlass(level.m_8055_(glass))) {
                // Outside-of(glass) = opposto al player
                Vec3 out = Vec3.m_82512_(glass).m_82546_(Vec3.m_82512_(origin)).m_82541_();
                // A sample directly above the player rounds to a zero horizontal offset, so
                // outside is the glass block itself and the air test rejects it.
                BlockPos outside = glass.m_7918_((int) Math.round(out.f_82479_), 0, (int) Math.round(out.f_82481_));
                BlockPos ground = outside.m_7495_();
                if (level.m_8055_(outside).m_60795_() && level.m_8055_(ground).m_60804_(level, ground)) {
                    // The first match is returned rather than the nearest, unlike findTreeSpot.
                    return outside;
                }
            }
        }
        return null;
    }

    private static boolean isGlass(BlockState state) {
        Block b = state.m_60734_();
        return b == Blocks.f_50058_ || state.m_204336_(BlockTags.f_13049_) || b instanceof StainedGlassBlock || b instanceof IronBarsBlock;
    }

    @Nullable
    private static BlockPos findNearbyClosedDoor(ServerLevel level, BlockPos around, int radius) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        // The vertical span is always ±3 whatever the radius; radius 8 scans 17 × 7 × 17 = 2023
        // positions.
        for (BlockPos pos : BlockPos.m_121940_(around.m_7918_(-radius, -3, -radius), around.m_7918_(radius, 3, radius))) {
            BlockState state = level.m_8055_(pos);
            if (!(state.m_60734_() instanceof DoorBlock)) continue;
            // Counting only the lower half finds each door once.
            if (state.m_61143_(BlockStateProperties.f_61401_) != DoubleBlockHalf.LOWER) continue;
            if (state.m_61143_(BlockStateProperties.f_61446_)) continue;
            double d = pos.m_123331_(around);
            if (d < bestDist) { bestDist = d; best = pos.m_7949_(); }
        }
        return best;
    }

    private static float yawToward(BlockPos from, BlockPos to) {
        double dx = to.m_123341_() - from.m_123341_();
        double dz = to.m_123343_() - from.m_123343_();
        // Atan2 of dz and dx minus 90 degrees: a target straight along +z gives 90 - 90 = 0, and a
        // target along +x gives 0 - 90 = -90.
        return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
    }
}
