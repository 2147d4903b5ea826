// Stand-in for the Minecraft/Forge host.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

public class SpawnPlacementRegisterEvent extends Event {
    public enum Operation { REPLACE, OR, AND }

    public <T extends Entity> void register(EntityType<T> type, SpawnPlacements.Type placement, Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        // Ignores heightmap and operation, whereas Forge combines predicates by operation.
        SpawnPlacements.register(type, placement, predicate);
    }
}
