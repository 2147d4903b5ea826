package com.example.toddfang;

import com.example.toddfang.todd.ToddEvents;
import com.example.toddfang.todd.ToddFangEntity;
import com.example.toddfang.todd.ToddGameRules;
import com.example.toddfang.todd.ToddItems;
import com.example.toddfang.todd.ToddRegistry;

import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point: Forge constructs it once at start-up. It hands the registers to the mod
 * bus, listens there for Todd's attributes and spawn rule, registers the game rules, and puts the
 * game-side handlers on the Forge bus.
 */
@Mod(ToddFangMod.MOD_ID)
public class ToddFangMod {
    public static final String MOD_ID = "toddfang";

    public ToddFangMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ToddItems.init(modBus);
        ToddRegistry.ENTITY_TYPES.register(modBus);
        modBus.register(ToddFangMod.class);
        ToddGameRules.register();
        MinecraftForge.EVENT_BUS.register(ToddEvents.class);
    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(ToddRegistry.TODD_FANG.get(), ToddFangEntity.createAttributes().m_22265_());
    }

    /** Natural spawns (from the biome modifier) pass checkToddSpawnRules, on solid ground. */
    @SubscribeEvent
    public static void onSpawnPlacements(SpawnPlacementRegisterEvent event) {
        event.register(ToddRegistry.TODD_FANG.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ToddFangEntity::checkToddSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
    }
}
