// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.material;

import javax.annotation.Nullable;
import net.minecraft.tags.TagKey;

public class Fluid {
    @Nullable final TagKey<Fluid> tag;
    final FluidState state = new FluidState(this);

    Fluid(@Nullable TagKey<Fluid> tag) { this.tag = tag; }

    public FluidState m_76145_() { return state; }
}
