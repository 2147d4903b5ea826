// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties p) { super(p); }
}
