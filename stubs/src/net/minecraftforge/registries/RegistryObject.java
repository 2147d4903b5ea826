// Stand-in for the Minecraft/Forge host.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

/** Holds a registered value once its registry has been filled. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    @Nullable private T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    void bind(T v) { value = v; }

    @Override public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }
    public ResourceLocation getId() { return id; }
    public boolean isPresent() { return value != null; }
}
