// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items the project uses. */
public final class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item f_42740_ = new Item(new Item.Properties().m_41503_(336));
    public static final Item f_42747_ = new Item(new Item.Properties().m_41487_(1));
    public static final Item f_42436_ = new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2f).m_38767_()));
    public static final Item f_42437_ = new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2f).m_38767_()));
    public static final Item f_42406_ = new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(5).m_38758_(0.6f).m_38767_()));
    public static final Item f_42417_ = new Item(new Item.Properties());
    public static final Item f_42616_ = new Item(new Item.Properties());
    public static final Item f_42415_ = new Item(new Item.Properties());
    public static final Item f_42587_ = new Item(new Item.Properties());
    public static final Item f_42411_ = new BowItem(new Item.Properties().m_41503_(384));
    public static final Item f_42717_ = new CrossbowItem(new Item.Properties().m_41503_(465));
    /**
     * Attack speed is dropped by this stub, so held weapons add no attack speed modifier as
     * Minecraft's do.
     */
    public static final Item f_42386_ = new AxeItem(Tiers.IRON, 6, -3.1f, new Item.Properties());
    public static final Item f_42383_ = new SwordItem(Tiers.IRON, 3, -2.4f, new Item.Properties());
    public static final Item f_42393_ = new SwordItem(Tiers.NETHERITE, 3, -2.4f, new Item.Properties());
    public static final Item f_42480_ = new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.HELMET, new Item.Properties());
    public static final Item f_42481_ = new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.CHESTPLATE, new Item.Properties());
    public static final Item f_42482_ = new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.LEGGINGS, new Item.Properties());
    public static final Item f_42483_ = new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.BOOTS, new Item.Properties());
    public static final Item f_42594_ = new BlockItem(Blocks.f_50652_, new Item.Properties());
    private Items() {}
}
