// Stand-in for the Minecraft/Forge host.
package net.minecraftforge.fml.javafmlmod;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.event.entity.*;
import net.minecraftforge.eventbus.api.*;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.*;

/**
 * What FML does at start-up, for one mod class: construct it with a fresh mod bus, then post
 * the registry events and the mod-bus setup events. A class is loaded once per run, as in the game.
 */
public final class ModLoading {
    private static final Map<Class<?>, Object> LOADED = new HashMap<>();

    private ModLoading() {}

    public static synchronized Object load(Class<?> modClass) {
        Object done = LOADED.get(modClass);
        if (done != null) return done;
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClass + " is not annotated with @Mod");
        IEventBus modBus = BusBuilder.builder().build();
        FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(modBus);
        ModList.get().add(mod.value());
        Object instance;
        try {
            instance = modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + mod.value(), e);
        }
        for (ResourceKey<?> key : ForgeRegistry.keys()) modBus.post(new RegisterEvent(key));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new SpawnPlacementRegisterEvent());
        LOADED.put(modClass, instance);
        return instance;
    }
}
