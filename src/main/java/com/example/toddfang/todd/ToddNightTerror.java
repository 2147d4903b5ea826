package com.example.toddfang.todd;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Todd at the bedside: instead of killing the sleeper he wakes them, blinded, says a line and
 * vanishes, and leaves them a long grace.
 */
public final class ToddNightTerror {

    private ToddNightTerror() {}

    public static void trigger(ToddFangEntity todd, ServerPlayer sp) {
        // stopSleepInBed: wakes the player at once.
        sp.m_6145_(true, true);
        // 100 ticks of blindness are 5 seconds.
        sp.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100));
        ToddDialogue.bark(todd, sp, "night.terror");
        todd.fleeThenVanish(40);
        // A minute of grace.
        ToddDamageGrace.grant(sp.m_20148_(), 1200);
        ToddMemory mem = ToddMemory.get(sp.f_8924_);
        if (mem != null) mem.logEvent("night_terror");
    }
}
