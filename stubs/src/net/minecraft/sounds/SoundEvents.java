// Stand-in for the Minecraft/Forge host.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays; the stand-in plays none, so they only need to exist. */
public final class SoundEvents {
    /**
     * Each location here is built from the field name, not Minecraft's real sound id.
     */
    public static final SoundEvent f_12627_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_12627_"));
    public static final SoundEvent f_12316_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_12316_"));
    public static final SoundEvent f_12313_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_12313_"));
    public static final SoundEvent f_12347_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_12347_"));
    public static final SoundEvent f_12357_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_12357_"));
    public static final SoundEvent f_12317_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_12317_"));
    public static final SoundEvent f_12619_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_12619_"));
    public static final SoundEvent f_11915_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_11915_"));
    public static final SoundEvent f_12363_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_12363_"));
    public static final SoundEvent f_12620_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_12620_"));
    public static final SoundEvent f_12360_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_12360_"));
    public static final SoundEvent f_12323_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_12323_"));
    public static final SoundEvent f_12359_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_12359_"));
    public static final SoundEvent f_12322_ = SoundEvent.m_262824_(new ResourceLocation("sound/f_12322_"));
    private SoundEvents() {}
}
