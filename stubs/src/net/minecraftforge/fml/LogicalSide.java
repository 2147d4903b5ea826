// Stand-in for the Minecraft/Forge host.
package net.minecraftforge.fml;

public enum LogicalSide { CLIENT, SERVER }
