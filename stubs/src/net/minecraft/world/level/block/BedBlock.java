// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.block;

public class BedBlock extends Block {
    public BedBlock(String name, Kind kind, float hardness) { super(name, kind, hardness); }
}
