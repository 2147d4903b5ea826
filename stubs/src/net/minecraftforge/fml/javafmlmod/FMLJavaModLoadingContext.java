// Stand-in for the Minecraft/Forge host.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/** The context of the mod being constructed. */
public class FMLJavaModLoadingContext {
    static FMLJavaModLoadingContext current;
    private final IEventBus modBus;

    FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }

    public static FMLJavaModLoadingContext get() { return current; }
    public IEventBus getModEventBus() { return modBus; }
}
