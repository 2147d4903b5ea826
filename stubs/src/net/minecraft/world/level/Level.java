// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.*;

/**
 * A level is a map of block states (air where nothing was set) with the entities in it. Light
 * is plain: sky light where no opaque block is above, block light falling off by distance.
 */
public abstract class Level implements LevelAccessor {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));
    private static final int MIN_Y = -64, MAX_Y = 320;

    public final boolean f_46443_ = false;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Set<BlockPos> lights = new HashSet<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long dayTime, gameTime;
    protected boolean raining, thundering;

    protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    @Nullable public abstract MinecraftServer m_7654_();
    public abstract List<? extends Player> m_6907_();
    public abstract GameRules m_46469_();
    public abstract Difficulty m_46791_();

    public ResourceKey<Level> m_46472_() { return dimension; }
    public int m_141937_() { return MIN_Y; }

    @Override public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos.m_121878_(), Blocks.f_50016_.m_49966_());
    }

    /** setBlock: also makes or drops the block entity and keeps track of light sources. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        long key = pos.m_121878_();
        BlockState old = m_8055_(pos);
        if (state.m_60795_()) blocks.remove(key); else blocks.put(key, state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            if (state.m_60734_() instanceof EntityBlock eb) blockEntities.put(key, eb.m_142194_(pos, state));
        }
        if (state.m_60791_() > 0) lights.add(pos.m_7949_()); else lights.remove(pos);
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** destroyBlock: the block turns to air; drops are not simulated. */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        if (m_8055_(pos).m_60795_()) return false;
        return m_46597_(pos, Blocks.f_50016_.m_49966_());
    }

    /** destroyBlockProgress only draws cracks for clients. */
    public void m_6801_(int breakerId, BlockPos pos, int progress) {}

    @Nullable public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos.m_121878_()); }

    public long m_46468_() { return dayTime; }
    public long m_46467_() { return gameTime; }
    /** isDay: ticks 0 to 12999 of each 24000-tick day. */
    public boolean m_46461_() { return Math.floorMod(dayTime, 24000L) < 13000L; }
    public boolean m_46462_() { return !m_46461_(); }
    public boolean m_46471_() { return raining; }
    public boolean m_46470_() { return thundering; }

    /** canSeeSky: no opaque block anywhere above. */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < MAX_Y; y++) {
            BlockPos p = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            if (m_8055_(p).m_60804_(this, p)) return false;
        }
        return true;
    }

    /**
     * Light passes through every block here, unlike Minecraft's light engine; a torch of 14 three
     * steps away gives 11 even behind a wall.
     */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return m_45527_(pos) ? 15 : 0;
        int best = 0;
        for (BlockPos l : lights) {
            int d = Math.abs(l.m_123341_() - pos.m_123341_()) + Math.abs(l.m_123342_() - pos.m_123342_())
                    + Math.abs(l.m_123343_() - pos.m_123343_());
            best = Math.max(best, m_8055_(l).m_60791_() - d);
        }
        return best;
    }

    /** getMaxLocalRawBrightness: block light, or sky light darkened by 11 at night. */
    public int m_46803_(BlockPos pos) {
        // Rain and thunder never darken here and night is a fixed drop, so open sky reads 15 by
        // day and 4 at night; Minecraft's sky darkening follows time and weather smoothly.
        return Math.max(m_45517_(LightLayer.BLOCK, pos), m_45517_(LightLayer.SKY, pos) - (m_46461_() ? 0 : 11));
    }

    /** getHeightmapPos: the block above the highest one the heightmap counts. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            BlockPos p = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            BlockState s = m_8055_(p);
            boolean counts = type == Heightmap.Types.WORLD_SURFACE ? !s.m_60795_()
                    : (s.m_280555_() || !s.m_60819_().m_76178_())
                      && !(type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES && s.m_204336_(net.minecraft.tags.BlockTags.f_13035_));
            if (counts) return p.m_7494_();
        }
        return new BlockPos(pos.m_123341_(), MIN_Y, pos.m_123343_());
    }

    /** clip: walks the ray cell by cell and stops at the first cell the context stops at. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 a = ctx.from, d = ctx.to.m_82546_(ctx.from);
        int[] cell = {(int) Math.floor(a.f_82479_), (int) Math.floor(a.f_82480_), (int) Math.floor(a.f_82481_)};
        double[] from = {a.f_82479_, a.f_82480_, a.f_82481_}, dir = {d.f_82479_, d.f_82480_, d.f_82481_};
        double[] next = new double[3], delta = new double[3];
        int[] step = new int[3];
        for (int i = 0; i < 3; i++) {
            step[i] = dir[i] > 0 ? 1 : -1;
            delta[i] = dir[i] == 0 ? Double.MAX_VALUE : 1 / Math.abs(dir[i]);
            double edge = dir[i] > 0 ? cell[i] + 1 - from[i] : from[i] - cell[i];
            next[i] = dir[i] == 0 ? Double.MAX_VALUE : edge * delta[i];
        }
        double t = 0;
        while (t <= 1) {
            BlockPos p = new BlockPos(cell[0], cell[1], cell[2]);
            // The hit point is where the ray enters the cell and no face is recorded; Minecraft
            // reports the point on the block's shape with its face.
            if (ctx.stopsAt(m_8055_(p))) return new BlockHitResult(a.m_82549_(d.m_82490_(t)), p, false);
            int i = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[i];
            next[i] += delta[i];
            cell[i] += step[i];
        }
        return new BlockHitResult(ctx.to, BlockPos.m_274561_(ctx.to.f_82479_, ctx.to.f_82480_, ctx.to.f_82481_), true);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    /** getEntitiesOfClass, leaving spectators out. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> !(e instanceof Player p && p.m_5833_()));
    }

    /** getNearestPlayer: the nearest non-spectator within the distance (any distance when negative). */
    @Nullable public Player m_45930_(Entity from, double dist) {
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Player p : m_6907_()) {
            double d = p.m_20280_(from);
            if (!p.m_5833_() && (dist < 0 || d < dist * dist) && d < bestD) { best = p; bestD = d; }
        }
        return best;
    }

    @Nullable public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /**
     * Adds the entity even if already present and always returns true; Minecraft refuses an entity
     * whose UUID is already in the level.
     */
    public boolean m_7967_(Entity e) { entities.add(e); return true; }

    /**
     * Only the difficulty is used here; Minecraft also feeds in day time, the chunk's inhabited
     * time and moon brightness.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(m_46791_()); }

    /** Sounds, particles and entity events are for clients; the stand-in has none. */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_7605_(Entity e, byte event) {}
}
