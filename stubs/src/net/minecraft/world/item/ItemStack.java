// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import com.google.common.collect.Multimap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.*;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private int count, damage;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item.m_5456_(); this.count = count; }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_41619_() { return this == f_41583_ || item == Items.f_41852_ || count <= 0; }
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { if (this != f_41583_) count = n; }
    public void m_41774_(int n) { m_41764_(count - n); }
    public int m_41741_() { return item.m_41459_(); }
    public ItemStack m_41777_() {
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        if (tag != null) c.tag = tag.m_6426_();
        return c;
    }

    public boolean m_41614_() { return item.m_41472_(); }
    /** isEnchanted: the stand-in marks enchanted stacks with an "Enchantments" entry. */
    public boolean m_41793_() { return tag != null && tag.m_128441_("Enchantments"); }
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) { return m_41720_().m_7167_(slot); }

    /**
     * No Unbreakable tag check here, unlike Minecraft.
     */
    public boolean m_41763_() { return item.m_41462_() > 0; }
    public int m_41776_() { return item.m_41462_(); }
    public int m_41773_() { return damage; }
    /**
     * Damage lives in a field in this stub; Minecraft stores it as a "Damage" entry in the tag, so
     * m_41783_ never shows it here.
     */
    public void m_41721_(int d) { damage = Math.max(0, d); }

    @Nullable public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }

    @Override public String toString() { return count + " " + item; }
}
