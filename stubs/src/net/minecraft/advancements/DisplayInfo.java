// Stand-in for the Minecraft/Forge host.
package net.minecraft.advancements;

/** What makes an advancement show up in the advancement screen. */
public class DisplayInfo {}
