package com.example.toddfang.todd;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Todd's presence grows with the days since he first met a player: for the first three days he
 * is only seen at a distance, after that he stays close.
 */
public final class ToddDayProgression {

    public enum Phase { DISTANT, CLOSE }

    /** Days counted from the first meeting that stay DISTANT: the meeting day and the two after it. */
    private static final long DISTANT_DAYS = 3;

    private ToddDayProgression() {}

    /** Stores the first-meeting day once; later calls keep it. */
    public static void ensureStarted(ServerLevel level, ServerPlayer sp) {
        if (ToddPlayerData.getFirstMetDay(sp) < 0) ToddPlayerData.setFirstMetDay(sp, today(level));
    }

    public static Phase phase(ServerLevel level, ServerPlayer sp) {
        long start = ToddPlayerData.getFirstMetDay(sp);
        // Without a recorded meeting the player is treated as just met.
        if (start < 0 || today(level) - start < DISTANT_DAYS) return Phase.DISTANT;
        return Phase.CLOSE;
    }

    public static boolean allowsPersistentStalker(ServerLevel level, ServerPlayer sp) {
        return phase(level, sp) == Phase.CLOSE;
    }

    // A day index at 24000 ticks per day, as the kill day is stored.
    private static long today(ServerLevel level) { return level.m_46468_() / 24000L; }
}
