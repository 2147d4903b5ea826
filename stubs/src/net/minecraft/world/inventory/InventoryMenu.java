// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu() { super(0); }
}
