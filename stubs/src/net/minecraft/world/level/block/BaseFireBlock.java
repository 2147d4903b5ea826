// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.block;

public class BaseFireBlock extends Block {
    public BaseFireBlock(String name, Kind kind, float hardness) { super(name, kind, hardness); }
}
