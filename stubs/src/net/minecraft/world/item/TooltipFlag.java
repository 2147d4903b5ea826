// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

public interface TooltipFlag { boolean m_7050_(); }
