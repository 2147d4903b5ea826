// Stand-in for the Minecraft/Forge host.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean c) { canceled = c; }
}
