// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

import com.google.common.collect.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.*;

/** A tool of a tier: its durability, and attack damage added while held in the main hand. */
public class TieredItem extends Item {
    private final float attackDamage;

    public TieredItem(Tiers tier, float attackDamage, Properties p) {
        super(p.m_41503_(tier.m_6609_()));
        this.attackDamage = attackDamage + tier.m_6631_();
    }

    @Override public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot != EquipmentSlot.MAINHAND ? ImmutableMultimap.of()
                : ImmutableMultimap.of(Attributes.f_22281_, new AttributeModifier("Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION));
    }
}
