// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;

/** Where each type may spawn; filled from Forge's SpawnPlacementRegisterEvent. */
public final class SpawnPlacements {
    public enum Type { ON_GROUND, IN_WATER, NO_RESTRICTIONS }

    public interface SpawnPredicate<T extends Entity> {
        boolean m_217080_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random);
    }

    private static final Map<EntityType<?>, SpawnPredicate<?>> PREDICATES = new HashMap<>();

    private SpawnPlacements() {}

    public static <T extends Entity> void register(EntityType<T> type, Type placement, SpawnPredicate<T> predicate) {
        PREDICATES.put(type, predicate);
    }

    /** checkSpawnRules: the type's registered predicate, or true when it has none. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean m_217074_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType,
            BlockPos pos, RandomSource random) {
        SpawnPredicate<T> p = (SpawnPredicate<T>) PREDICATES.get(type);
        return p == null || p.m_217080_(type, level, spawnType, pos, random);
    }
}
