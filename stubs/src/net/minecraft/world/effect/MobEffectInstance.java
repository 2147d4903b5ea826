// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this.effect = effect; this.duration = duration; this.amplifier = amplifier; }
    /**
     * ambient and visible are dropped, as is icon below.
     */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean icon) { this(effect, duration, amplifier); }

    public MobEffect m_19544_() { return effect; }
    public int m_19564_() { return amplifier; }

    /** tick: applies the effect when due and counts down; false once it has run out. */
    public boolean m_19552_(LivingEntity entity, Runnable onChange) {
        if (duration <= 0) return false;
        if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
        return --duration > 0;
    }
}
