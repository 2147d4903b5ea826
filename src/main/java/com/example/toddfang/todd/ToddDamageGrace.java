package com.example.toddfang.todd;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A short spell after a scene in which Todd's surprise kill and leg cut spare a player.
 * Counted down by the server tick.
 */
public final class ToddDamageGrace {

    private static final Map<UUID, Integer> REMAINING = new HashMap<>();

    private ToddDamageGrace() {}

    /** Grants grace for {@code ticks}, never shortening a longer one. */
    public static void grant(UUID player, int ticks) { REMAINING.merge(player, ticks, Math::max); }

    public static boolean isActive(UUID player) { return REMAINING.containsKey(player); }

    /** One server tick. */
    public static void tick() { REMAINING.replaceAll((id, t) -> t - 1); REMAINING.values().removeIf(t -> t <= 0); }

    public static void clear() { REMAINING.clear(); }
}
