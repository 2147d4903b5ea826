// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.block;

public class StainedGlassBlock extends Block {
    public StainedGlassBlock(String name, Kind kind, float hardness) { super(name, kind, hardness); }
}
