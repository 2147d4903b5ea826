// Stand-in for the Minecraft/Forge host.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

/** A player's connection; there is no client, so packets are accepted and dropped. */
public class ServerGamePacketListenerImpl {
    public void m_9829_(Packet<?> packet) {}
}
