// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Slots 0-35 are the main inventory (0-8 the hotbar), 36-39 armor from the feet up, 40 the off hand. */
public class Inventory implements Container {
    private final ItemStack[] slots = new ItemStack[41];
    public int f_35977_;

    public Inventory() { Arrays.fill(slots, ItemStack.f_41583_); }

    @Override public int m_6643_() { return slots.length; }
    @Override public ItemStack m_8020_(int slot) { return slots[slot]; }
    @Override public void m_6836_(int slot, ItemStack stack) { slots[slot] = stack; }
    public ItemStack m_36056_() { return slots[f_35977_]; }

    /** add: tops up matching stacks, then fills the first empty main slot. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack s = slots[i];
            if (!s.m_41619_() && s.m_41720_() == stack.m_41720_() && s.m_41783_() == null && stack.m_41783_() == null) {
                int move = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                s.m_41764_(s.m_41613_() + move);
                stack.m_41774_(move);
            }
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (slots[i].m_41619_()) { slots[i] = stack.m_41777_(); stack.m_41764_(0); }
        }
        return stack.m_41619_();
    }
}
