// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

import com.google.common.collect.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.*;

public class ArmorItem extends Item {
    public enum Type {
        BOOTS(EquipmentSlot.FEET), LEGGINGS(EquipmentSlot.LEGS), CHESTPLATE(EquipmentSlot.CHEST), HELMET(EquipmentSlot.HEAD);
        private final EquipmentSlot slot;
        Type(EquipmentSlot slot) { this.slot = slot; }
        public EquipmentSlot m_266308_() { return slot; }
    }

    private final ArmorMaterials material;
    private final Type type;

    public ArmorItem(ArmorMaterials material, Type type, Properties p) { super(p.m_41487_(1)); this.material = material; this.type = type; }

    public ArmorMaterials m_40401_() { return material; }

    /** Worn in its slot it adds its defense to armor and its toughness to armor toughness. */
    @Override public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        if (slot != type.m_266308_()) return ImmutableMultimap.of();
        // Unlike Minecraft, no knockback resistance modifier is added here, so netherite pieces
        // give none.
        return ImmutableMultimap.of(
                Attributes.f_22284_, new AttributeModifier("Armor modifier", material.m_7365_(type), AttributeModifier.Operation.ADDITION),
                Attributes.f_22285_, new AttributeModifier("Armor toughness", material.m_6651_(), AttributeModifier.Operation.ADDITION));
    }
}
