// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.block;

public class IronBarsBlock extends Block {
    public IronBarsBlock(String name, Kind kind, float hardness) { super(name, kind, hardness); }
}
