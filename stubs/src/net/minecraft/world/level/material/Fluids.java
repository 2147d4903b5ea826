// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

public final class Fluids {
    public static final Fluid f_76191_ = new Fluid(null);
    public static final Fluid f_76193_ = new Fluid(FluidTags.f_13131_);
    public static final Fluid f_76195_ = new Fluid(FluidTags.f_13132_);
    private Fluids() {}
}
