// Stand-in for the Minecraft/Forge host.
package net.minecraft.server.level;

import java.util.*;
import javax.annotation.Nullable;
import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    /** Stand-in only: every system message sent to this player, in order. */
    public final List<Component> chatLog = new ArrayList<>();
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0, profile);
        f_8924_ = server;
    }

    @Override public boolean m_5833_() { return gameType == GameType.SPECTATOR; }
    @Override public boolean m_7500_() { return gameType == GameType.CREATIVE; }
    /**
     * Always returns true; Minecraft's returns false when the mode is already set.
     */
    public boolean m_143403_(GameType type) { gameType = type; return true; }

    @Override public void m_213846_(Component message) { chatLog.add(message); }

    public PlayerAdvancements m_8960_() { return advancements; }
    /** getRespawnPosition: no bed or anchor is ever set here. */
    @Nullable public BlockPos m_8961_() { return null; }
    public ResourceKey<Level> m_8963_() { return Level.f_46428_; }

    /** stopSleepInBed: wakes the player. */
    public void m_6145_(boolean wakeImmediately, boolean updateLevel) { m_5796_(); }
}
