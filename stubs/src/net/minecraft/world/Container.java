// Stand-in for the Minecraft/Forge host.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();
    ItemStack m_8020_(int slot);
    void m_6836_(int slot, ItemStack stack);

    default boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }

    /** removeItem: splits up to count off the slot and returns it. */
    default ItemStack m_7407_(int slot, int count) {
        ItemStack in = m_8020_(slot);
        if (in.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack out = in.m_41777_();
        out.m_41764_(Math.min(count, in.m_41613_()));
        in.m_41774_(out.m_41613_());
        if (in.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return out;
    }
}
