package com.example.toddfang.todd;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;

/**
 * Instinct lurk: player deaths are counted per chunk.
 *
 * When a player Todd has met, with enough suspicion, stands in a chunk whose
 * death count plus today's pressure is high enough, Todd may spawn 14-26 blocks
 * away in STALK state with the stealth approach already active.
 */
public final class ToddInstinct {
    /** Last time (game ticks) a lurk was triggered per player. */
    private static final Map<UUID, Long> LAST_LURK = new HashMap<>();
    /** Base cooldown between lurks per player (in ticks), shortened by pressure. */
    private static final long LURK_COOLDOWN = 20L * 240;
    /** Minimum heat plus pressure needed for the trigger. */
    private static final int HOT_THRESHOLD = 4;

    private ToddInstinct() {}

    private static long keyOf(BlockPos pos) {
        // The key is the chunk's packed long, so every death within one chunk counts together.
        return new ChunkPos(pos).m_45588_();
    }

    /** Counts a death in the chunk where the player died. */
    public static void recordDeath(ServerPlayer sp) {
        ToddMemory mem = ToddMemory.get(sp.m_20194_());
        if (mem == null) return;
        mem.bumpInstinct(keyOf(sp.m_20183_()));
    }

    /**
     * Attempt to trigger a lurk in the area of {@code p}. Does nothing if the
     * spot isn't hot enough, the cooldown hasn't passed, or no spawn spot is found.
     */
    public static void tryLurkInHotspot(ServerLevel level, ServerPlayer p) {
        // Only players Todd has already met, with suspicion high enough.
        if (p.m_7500_() || p.m_5833_()) return;
        if (!ToddPlayerData.isMet(p)) return;
        if (ToddPlayerData.getSuspicion(p) < 40) return;
        ToddMemory mem = ToddMemory.get(level.m_7654_());
        if (mem == null) return;
        // This is a day index at 24000 ticks per day.
        long today = level.m_46468_() / 24000L;
        int pressure = mem.getPressure(today);
        int heat = mem.getInstinct(keyOf(p.m_20183_()));
        int effective = heat + pressure;
        if (effective < HOT_THRESHOLD) return;

        long now = level.m_46467_();
        Long last = LAST_LURK.get(p.m_20148_());
        // Each point of pressure cuts 160 ticks from 4800. Example: pressure 5 gives 4000.
        // Pressure 27 or more hits the 600 floor.
        long cd = Math.max(600L, LURK_COOLDOWN - pressure * 20L * 8); // shorter with pressure, at least 30 s
        if (last != null && now - last < cd) return;

        // Probability: base scaled by heat, capped at 0.6.
        float chance = Math.min(0.6f, 0.05f * effective);
        if (level.f_46441_.m_188501_() > chance) return;

        // Respect places where spawning is blocked.
        if (ToddAmbushManager.spawnBlockedHere(level)) return;

        // Skip if a Todd is already nearby.
        if (!level.m_45976_(ToddFangEntity.class,
                p.m_20191_().m_82400_(48.0)).isEmpty()) return;
        // Find a spawn spot 14-26 blocks away.
        BlockPos spot = ToddAmbushManager.findSpawnNear(level, p, 14, 26);
        if (spot == null) return;

        // The cooldown is stamped before the entity is created. A null result still costs the
        // player a full cooldown.
        LAST_LURK.put(p.m_20148_(), now);
        ToddFangEntity todd = ToddRegistry.TODD_FANG.get().m_20615_(level);
        if (todd == null) return;
        // Todd takes the player's yaw.
        todd.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, p.m_146908_(), 0);
        todd.m_6518_(level, level.m_6436_(spot), MobSpawnType.EVENT, null, null);
        todd.setMark(p);
        todd.setToddState(ToddFangEntity.State.STALK);
        todd.beginStealthApproach();
        level.m_7967_(todd);
        // Only heat is logged, not heat plus pressure.
        mem.logEvent("instinct_lurk@" + heat);
    }

    /** Clears the per-player lurk cooldowns. */
    public static void clear() {
        LAST_LURK.clear();
    }
}
