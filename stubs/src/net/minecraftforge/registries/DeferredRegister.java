// Stand-in for the Minecraft/Forge host.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.minecraftforge.eventbus.api.*;

/** Collects entries and creates them when the mod bus registers their registry. */
public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modid) { this.registry = registry; this.modid = modid; }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>((ForgeRegistry<B>) registry, modid);
    }
    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(ForgeRegistry.of(key), modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        // No duplicate-name or too-late check here, unlike Forge, which throws for both.
        entries.put(obj, supplier);
        return obj;
    }

    public void register(IEventBus bus) {
        // A second call adds a second listener, whereas Forge throws instead.
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, e -> {
            if (!e.getRegistryKey().equals(registry.key)) return;
            entries.forEach((obj, supplier) -> {
                T value = supplier.get();
                registry.put(obj.getId(), value);
                bind(obj, value);
            });
        });
    }

    @SuppressWarnings("unchecked")
    private static <I> void bind(RegistryObject<I> obj, Object value) { obj.bind((I) value); }
}
