// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/** Vanilla effects; poison, wither and regeneration act, the others are flags other code reads. */
public final class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF);
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0);
    public static final MobEffect f_19604_ = new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A);
    public static final MobEffect f_19606_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x9146F0);
    public static final MobEffect f_19610_ = new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23);
    public static final MobEffect f_216964_ = new MobEffect(MobEffectCategory.HARMFUL, 0x292721);
    public static final MobEffect f_19614_ = new Ticking(MobEffectCategory.HARMFUL, 0x87A363, 25, -1);
    public static final MobEffect f_19615_ = new Ticking(MobEffectCategory.HARMFUL, 0x736156, 40, -1);
    public static final MobEffect f_19605_ = new Ticking(MobEffectCategory.BENEFICIAL, 0xCD5CAB, 50, 1);

    private MobEffects() {}

    /** Hurts (or heals) one point every (interval >> amplifier) ticks; poison never kills. */
    private static final class Ticking extends MobEffect {
        private final int interval, sign;

        Ticking(MobEffectCategory c, int color, int interval, int sign) { super(c, color); this.interval = interval; this.sign = sign; }

        @Override public boolean m_6584_(int duration, int amplifier) {
            int i = interval >> amplifier;
            return i <= 0 || duration % i == 0;
        }

        /**
         * Wither also hurts with the magic source; Minecraft uses a wither source.
         */
        @Override public void m_6742_(LivingEntity e, int amplifier) {
            if (sign > 0) e.m_5634_(1);
            else if (this != f_19614_ || e.m_21223_() > 1) e.m_6469_(e.m_269291_().m_269425_(), 1);
        }
    }
}
