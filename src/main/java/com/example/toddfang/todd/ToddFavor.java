package com.example.toddfang.todd;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Todd asks his mark for a favour: to follow him to a spot 16 to 24 blocks away. A mark who
 * comes along is hunted there; one who has not come within a minute refused, and Todd grows
 * more suspicious.
 */
public final class ToddFavor {

    private static final Set<UUID> ACTIVE = new HashSet<>();

    private ToddFavor() {}

    public static boolean isActive(ServerPlayer sp) { return ACTIVE.contains(sp.m_20148_()); }

    public static void begin(ToddFangEntity todd, ServerPlayer sp) {
        RandomSource r = todd.m_217043_();
        double angle = r.m_188500_() * Math.PI * 2;
        int dist = 16 + r.m_188503_(9);
        BlockPos spot = todd.m_9236_().m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.m_274561_(
                todd.m_20185_() + Math.cos(angle) * dist, todd.m_20186_(), todd.m_20189_() + Math.sin(angle) * dist));
        ACTIVE.add(sp.m_20148_());
        ToddDialogue.bark(todd, sp, "favor.ask");
        check(todd, sp, spot, 0);
    }

    /** Every 20 ticks: walk on, or hunt a mark who came along, or give up after 1200 ticks. */
    private static void check(ToddFangEntity todd, ServerPlayer sp, BlockPos spot, int waited) {
        double x = spot.m_123341_() + 0.5, y = spot.m_123342_(), z = spot.m_123343_() + 0.5;
        // Within 2 blocks (4 squared) of the spot.
        boolean arrived = todd.m_20275_(x, y, z) < 4;
        boolean followed = arrived && todd.m_20270_(sp) <= 8;
        if (!todd.m_6084_() || followed || waited >= 1200) ACTIVE.remove(sp.m_20148_());
        if (!todd.m_6084_()) return;
        if (followed) {
            ToddDialogue.bark(todd, sp, "favor.arrive");
            todd.beginHunt(sp, "favor");
        } else if (waited >= 1200) {
            ToddDialogue.bark(todd, sp, "favor.refused");
            todd.addSuspicion(5, "favor_refused");
        } else {
            if (!arrived) todd.m_21573_().m_26519_(x, y, z, 1.0);
            ToddDialogue.later(20, () -> check(todd, sp, spot, waited + 20));
        }
    }

    public static void clear() { ACTIVE.clear(); }
}
