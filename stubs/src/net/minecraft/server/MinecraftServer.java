// Stand-in for the Minecraft/Forge host.
package net.minecraft.server;

import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

/** An integrated server with one overworld; it ticks only when told to. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    public Difficulty difficulty = Difficulty.NORMAL;

    public MinecraftServer() { levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_)); }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public Iterable<ServerLevel> m_129785_() { return List.copyOf(levels.values()); }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public GameRules m_129900_() { return gameRules; }
    public void m_129827_(Difficulty d, boolean forced) { difficulty = d; }

    /** tickServer: posts the server tick's start, ticks each level, then posts its end. */
    public void m_5705_(BooleanSupplier hasTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : m_129785_()) level.m_8793_(hasTime);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** stopServer: nothing is saved; Forge's stopped event is posted. */
    public void m_7041_() { MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this)); }
}
