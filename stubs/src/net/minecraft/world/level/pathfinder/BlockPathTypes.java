// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.pathfinder;

/** Path costs; the stand-in's straight-line navigation records them but does not search. */
public enum BlockPathTypes {
    OPEN(0), WATER(8), WATER_BORDER(8), LAVA(-1), DAMAGE_FIRE(16), DANGER_FIRE(8), DOOR_WOOD_CLOSED(-1), DOOR_OPEN(0);

    public final float defaultMalus;

    BlockPathTypes(float malus) { defaultMalus = malus; }
}
