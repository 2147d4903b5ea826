// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties p) { super(p); }
}
