// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

import java.util.List;
import javax.annotation.Nullable;
import com.google.common.collect.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxStack, maxDamage;
    @Nullable private final FoodProperties food;

    public Item(Properties p) { maxStack = p.maxStack; maxDamage = p.maxDamage; food = p.food; }

    public static class Properties {
        int maxStack = 64, maxDamage;
        FoodProperties food;

        public Properties m_41487_(int n) { maxStack = n; return this; }
        /**
         * Rarity is dropped in this stub; Minecraft keeps it on the item.
         */
        public Properties m_41497_(Rarity r) { return this; }
        public Properties m_41489_(FoodProperties f) { food = f; return this; }
        public Properties m_41503_(int durability) { maxDamage = durability; maxStack = 1; return this; }
    }

    @Override public Item m_5456_() { return this; }
    public int m_41459_() { return maxStack; }
    public int m_41462_() { return maxDamage; }
    public boolean m_41472_() { return food != null; }
    @Nullable public FoodProperties m_41473_() { return food; }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}

    /** finishUsingItem: food is eaten. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        return m_41472_() ? user.m_5584_(level, stack) : stack;
    }

    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }
}
