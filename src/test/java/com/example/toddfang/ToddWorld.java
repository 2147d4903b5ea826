/*
 * Sets up a world for tests: it loads ToddFangMod, starts a MinecraftServer and lays a 65 by 65
 * floor from -32 to 32 on x and z. Its helpers add players and Todds at given points, run server
 * ticks, turn an entity toward a point and read a player's chat as plain text. Tests either open
 * it in try-with-resources or close it after each test, so every test starts from a fresh server
 * and floor.
 */
package com.example.toddfang;

import java.util.List;
import java.util.UUID;

import com.example.toddfang.todd.ToddFangEntity;
import com.example.toddfang.todd.ToddRegistry;
import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.javafmlmod.ModLoading;

/** A stand-in server with the mod loaded and a stone floor at y 0 (stand at y 1); close() stops it. */
public final class ToddWorld implements AutoCloseable {
    public final MinecraftServer server;
    public final ServerLevel level;

    public ToddWorld() {
        ModLoading.load(ToddFangMod.class);
        server = new MinecraftServer();
        level = server.m_129783_();
        fill(-32, 0, -32, 32, 0, 32, Blocks.f_50069_);
    }

    public void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))) level.m_46597_(p, block.m_49966_());
    }

    public ServerPlayer player(double x, double y, double z) {
        ServerPlayer p = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Steve"));
        p.m_7678_(x, y, z, 0, 0);
        level.m_8834_(p);
        return p;
    }

    public ToddFangEntity todd(double x, double y, double z) {
        ToddFangEntity todd = ToddRegistry.TODD_FANG.get().m_20615_(level);
        todd.m_7678_(x, y, z, 0, 0);
        level.m_7967_(todd);
        return todd;
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) server.m_5705_(() -> true);
    }

    /** Turns the entity to look at the point. */
    public static void face(Entity e, Vec3 target) {
        // d runs from e's m_146892_ point to the target; yaw is atan2(z, x) in degrees less 90, so
        // a target straight along +z (x 0, z 1) gives 90 - 90 = 0 and one along +x gives 0 - 90 =
        // -90, the same yaw convention the ambush tests rely on.
        Vec3 d = target.m_82546_(e.m_146892_());
        e.m_146922_((float) (Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90));
        // Pitch is minus the angle of rise over the run, with the square root of m_165925_ as the
        // run, so a target one up and one across gives -45 and a target below gives a positive
        // pitch.
        e.m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.sqrt(d.m_165925_()))));
    }

    public static List<String> chat(ServerPlayer p) {
        // Turns each component in the player's chatLog into a plain string, so tests can match
        // lines whole, by index or by pattern.
        return p.chatLog.stream().map(Component::m_130668_).toList();
    }

    @Override
    public void close() { server.m_7041_(); }
}
