// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tiers tier, float attackDamage, float attackSpeed, Properties p) { super(tier, attackDamage, p); }
}
