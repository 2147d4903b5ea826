// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

public class AxeItem extends TieredItem {
    public AxeItem(Tiers tier, float attackDamage, float attackSpeed, Properties p) { super(tier, attackDamage, p); }
}
