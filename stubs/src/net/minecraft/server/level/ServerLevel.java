// Stand-in for the Minecraft/Forge host.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension); this.server = server; }

    @Override public ServerLevel m_6018_() { return this; }
    @Override public MinecraftServer m_7654_() { return server; }
    @Override public List<ServerPlayer> m_6907_() { return players; }
    @Override public GameRules m_46469_() { return server.m_129900_(); }
    @Override public Difficulty m_46791_() { return server.difficulty; }

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        return players.stream().filter(filter).toList();
    }

    /** addNewPlayer. */
    public void m_8834_(ServerPlayer p) { players.add(p); m_7967_(p); }

    public <T extends Entity> List<? extends T> m_143280_(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            T t = test.m_141992_(e);
            if (t != null && !e.m_213877_() && filter.test(t)) out.add(t);
        }
        return out;
    }

    /**
     * Sends nothing and returns 0; Minecraft's version returns how many players it sent to.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) { return 0; }

    public void m_8615_(long time) { dayTime = time; }

    /**
     * Ignores both durations; only the rain and thunder flags are set.
     */
    public void m_8606_(int clearTime, int rainTime, boolean rain, boolean thunder) { raining = rain; thundering = thunder; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** tick: advances time and ticks every entity, then drops the removed ones. */
    public void m_8793_(BooleanSupplier hasTime) {
        gameTime++;
        dayTime++;
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_()) e.m_8119_();
        entities.removeIf(Entity::m_213877_);
        players.removeIf(Entity::m_213877_);
    }
}
