// Stand-in for the Minecraft/Forge host.
package net.minecraft.core;

/** A registry's type; registries themselves live in the Forge stand-in. */
public interface Registry<T> {}
