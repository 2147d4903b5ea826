// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    /**
     * Matches only the fluid's one stub tag, whereas the game checks every tag bound to the fluid.
     */
    public boolean m_205070_(TagKey<Fluid> tag) { return tag.equals(fluid.tag); }
    public boolean m_76178_() { return fluid.tag == null; }
}
