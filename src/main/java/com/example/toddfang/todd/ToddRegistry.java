/*
 * Holds Todd's entity type in a Forge deferred register, which creates its entries only once
 * ENTITY_TYPES is registered on the mod event bus.
 */
package com.example.toddfang.todd;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Todd's entity type. */
public final class ToddRegistry {

    /**
     * The "toddfang" namespace makes the entry below toddfang:todd_fang.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "toddfang");

    /** A monster the size of a player (0.6 wide, 1.95 tall). */
    public static final RegistryObject<EntityType<ToddFangEntity>> TODD_FANG = ENTITY_TYPES.register("todd_fang",
            () -> EntityType.Builder.m_20704_(ToddFangEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f).m_20712_("todd_fang"));

    /**
     * Only static fields, so no instances.
     */
    private ToddRegistry() {}
}
