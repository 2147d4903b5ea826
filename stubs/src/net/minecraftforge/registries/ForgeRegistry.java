// Stand-in for the Minecraft/Forge host.
package net.minecraftforge.registries;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;

/** One registry: names to values, filled while the mod bus handles RegisterEvent. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    final ResourceKey<? extends Registry<V>> key;

    private ForgeRegistry(ResourceKey<? extends Registry<V>> key) { this.key = key; }

    @SuppressWarnings("unchecked")
    static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(key, k -> new ForgeRegistry<>(key));
    }

    /** Stand-in only: every registry, in the order they were made. */
    public static Set<ResourceKey<?>> keys() { return ALL.keySet(); }

    void put(ResourceLocation name, V value) {
        if (values.putIfAbsent(name, value) != null) throw new IllegalStateException("Duplicate registration " + name);
    }

    @Override @Nullable public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> e : values.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }
    /**
     * A missing name gives null here, whereas Forge's registry falls back to its default value,
     * such as air for items, where one is set.
     */
    @Override @Nullable public V getValue(ResourceLocation name) { return values.get(name); }
    @Override public boolean containsKey(ResourceLocation name) { return values.containsKey(name); }
}
