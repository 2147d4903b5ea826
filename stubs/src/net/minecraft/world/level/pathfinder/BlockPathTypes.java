// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.pathfinder;

/** Kinds of path cell; the stand-in's straight-line navigation weighs none of them. */
public enum BlockPathTypes {
    WATER, WATER_BORDER, LAVA, DAMAGE_FIRE, DANGER_FIRE, DOOR_WOOD_CLOSED, DOOR_OPEN
}
