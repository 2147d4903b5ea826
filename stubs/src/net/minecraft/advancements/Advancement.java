// Stand-in for the Minecraft/Forge host.
package net.minecraft.advancements;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    @Nullable private final DisplayInfo display;

    /**
     * Ignores id; the game stores it.
     */
    public Advancement(ResourceLocation id, @Nullable DisplayInfo display) { this.display = display; }

    @Nullable public DisplayInfo m_138320_() { return display; }
}
