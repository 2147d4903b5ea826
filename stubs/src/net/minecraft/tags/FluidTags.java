// Stand-in for the Minecraft/Forge host.
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> f_13131_ = TagKey.of("fluid", "water");
    public static final TagKey<Fluid> f_13132_ = TagKey.of("fluid", "lava");
    private FluidTags() {}
}
