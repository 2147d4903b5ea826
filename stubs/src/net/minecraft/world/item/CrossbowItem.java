// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties p) { super(p); }

    public static boolean m_40932_(ItemStack stack) { return stack.m_41783_() != null && stack.m_41783_().m_128471_("Charged"); }
}
