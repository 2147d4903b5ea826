// Stand-in for the Minecraft/Forge host.
package net.minecraft;

public enum ChatFormatting { BLACK, DARK_RED, RED, GRAY, DARK_GRAY, WHITE, GOLD, BOLD, ITALIC, RESET }
