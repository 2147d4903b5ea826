// Stand-in for the Minecraft/Forge host.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.*;

public final class MinecraftForge {
    /** The game bus: ticks, deaths, server lifecycle. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
    private MinecraftForge() {}
}
