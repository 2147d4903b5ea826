// Stand-in for the Minecraft/Forge host.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** A tag names a set; membership is kept on the block or fluid itself. */
public record TagKey<T>(String registry, ResourceLocation location) {
    public static <T> TagKey<T> of(String registry, String path) { return new TagKey<>(registry, new ResourceLocation(path)); }
}
