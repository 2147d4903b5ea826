// Stand-in for the Minecraft/Forge host.
package net.minecraft.core.particles;

/** Particles are not rendered; the constants only name them. */
public final class ParticleTypes {
    public static final SimpleParticleType f_123755_ = new SimpleParticleType();
    public static final SimpleParticleType f_123813_ = new SimpleParticleType();
    private ParticleTypes() {}
}
