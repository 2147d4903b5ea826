// Stand-in for the Minecraft/Forge host.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() {
        List<ServerPlayer> all = new ArrayList<>();
        for (ServerLevel l : server.m_129785_()) all.addAll(l.m_6907_());
        return all;
    }
}
