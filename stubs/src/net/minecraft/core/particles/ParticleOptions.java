// Stand-in for the Minecraft/Forge host.
package net.minecraft.core.particles;

public interface ParticleOptions {}
