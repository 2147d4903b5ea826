package com.example.toddfang.todd;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * The leg cut: Todd hurts the player's leg and pins them for three seconds, then deals the
 * killing blow if he is still alive and close, else lets them go.
 */
public final class ToddExecution {

    private static final Set<UUID> PINNED = new HashSet<>();

    private ToddExecution() {}

    public static boolean isPinned(ServerPlayer sp) { return PINNED.contains(sp.m_20148_()); }

    public static void cutLegAndPin(ToddFangEntity todd, ServerPlayer sp) {
        // The hit that led here set the hurt time; clear it so the cut lands.
        sp.f_19802_ = 0;
        sp.m_6469_(todd.m_269291_().m_269333_(todd), 4);
        // Slowness amplifier 6 takes 7 x 15% of the speed: the player cannot walk.
        sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 6));
        ToddDialogue.bark(todd, sp, "execution.pin");
        UUID id = sp.m_20148_();
        PINNED.add(id);
        // The slowness runs out with the pin, which releases the player unless Todd is close.
        ToddDialogue.later(60, () -> {
            PINNED.remove(id);
            if (!todd.m_6084_() || todd.m_20270_(sp) > 4) return;
            sp.f_19802_ = 0;
            sp.m_6469_(todd.m_269291_().m_269333_(todd), Float.MAX_VALUE);
            ToddDialogue.killLine(todd, sp);
        });
    }

    public static void clear() { PINNED.clear(); }
}
