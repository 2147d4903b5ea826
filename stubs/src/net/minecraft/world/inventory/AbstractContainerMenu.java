// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.inventory;

/** An open screen's menu; only which one is open matters here. */
public abstract class AbstractContainerMenu {
    public final int f_38840_;

    protected AbstractContainerMenu(int containerId) { f_38840_ = containerId; }
}
