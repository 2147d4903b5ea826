// Stand-in for the Minecraft/Forge host.
package net.minecraft.nbt;

public interface Tag {}
