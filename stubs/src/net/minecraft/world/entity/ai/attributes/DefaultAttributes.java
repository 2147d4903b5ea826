// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;

/** Each living type's attributes: vanilla ones here, mods' from EntityAttributeCreationEvent. */
public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Only these four vanilla types get attributes here, whereas the game registers every
        // vanilla living type.
        SUPPLIERS.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
        SUPPLIERS.put(EntityType.f_20558_, net.minecraft.world.entity.monster.Monster.m_33035_().m_22265_());
        SUPPLIERS.put(EntityType.f_20492_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22265_());
        SUPPLIERS.put(EntityType.f_20499_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.3).m_22265_());
    }

    private DefaultAttributes() {}

    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s == null) throw new IllegalStateException("Entity " + type + " has no attributes");
        return s;
    }

    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
