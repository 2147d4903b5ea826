// Stand-in for the Minecraft/Forge host.
package net.minecraftforge.registries;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    @Nullable ResourceLocation getKey(V value);
    @Nullable V getValue(ResourceLocation key);
    boolean containsKey(ResourceLocation key);
}
