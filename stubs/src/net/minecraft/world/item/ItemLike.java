// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

public interface ItemLike { Item m_5456_(); }
