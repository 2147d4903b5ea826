// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    public static final EntityType<Villager> f_20492_ = Builder.m_20704_(Villager::new, MobCategory.CREATURE).m_20699_(0.6f, 1.95f).m_20712_("villager");
    public static final EntityType<Wolf> f_20499_ = Builder.m_20704_(Wolf::new, MobCategory.CREATURE).m_20699_(0.6f, 0.85f).m_20712_("wolf");
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("player");
    public static final EntityType<Creeper> f_20558_ = Builder.m_20704_(Creeper::new, MobCategory.MONSTER).m_20699_(0.6f, 1.7f).m_20712_("creeper");
    public static final EntityType<Arrow> f_20548_ = Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20712_("arrow");
    /**
     * No factory here, so m_20615_ gives null for items, where Minecraft's item type makes an
     * ItemEntity.
     */
    public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(null, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20712_("item");
    /**
     * TNT gets the stub default 0.6 by 1.8 and no factory; Minecraft's is 0.98 square.
     */
    public static final EntityType<PrimedTnt> f_20515_ = Builder.<PrimedTnt>m_20704_(null, MobCategory.MISC).m_20712_("tnt");
    public static final EntityType<Boat> f_20552_ = Builder.<Boat>m_20704_(null, MobCategory.MISC).m_20712_("boat");

    public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, Level level); }

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final String name;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, String name) {
        this.factory = factory; this.dimensions = dimensions; this.name = name;
    }

    @Nullable public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }
    public EntityDimensions m_20680_() { return dimensions; }

    @SuppressWarnings("unchecked")
    @Override @Nullable public T m_141992_(Entity e) { return e.m_6095_() == this ? (T) e : null; }

    @Override public String toString() { return name; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6f, 1.8f);

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * The category is dropped; Minecraft's builder keeps it for the type.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, dimensions, id); }
    }
}
