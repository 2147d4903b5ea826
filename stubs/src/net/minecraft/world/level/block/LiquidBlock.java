// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.block;

public class LiquidBlock extends Block {
    public LiquidBlock(String name, Kind kind, float hardness) { super(name, kind, hardness); }
}
