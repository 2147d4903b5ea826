/*
 * Boots the mod in one process and plays a short scene: a server level gets a grass floor, one
 * player named Alex joins, and Todd is spawned only if his registered spawn rule accepts the spot.
 * The server is then ticked 300 times. From tick 200 the player is kept beside Todd and
 * right-clicks him now and then. Finally the chat log and Todd's state, suspicion and tick count
 * are printed.
 */
package com.example.toddfang;

import java.util.UUID;

import com.example.toddfang.todd.ToddFangEntity;
import com.example.toddfang.todd.ToddRegistry;
import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.javafmlmod.ModLoading;

/**
 * Runs the mod on the stand-in host: a flat overworld, one player, and Todd spawned the way the
 * natural spawner would (his spawn rule, then finalizeSpawn). The player walks up and talks.
 */
public final class ToddFangExample {

    public static void main(String[] args) {
        ModLoading.load(ToddFangMod.class);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.m_129783_();
        // The corners run from -32 to 32 inclusive on x and z at y 0, a 65 by 65 floor of 4225
        // blocks, so both the player and Todd at y 1 stand on it.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-32, 0, -32), new BlockPos(32, 0, 32)))
            level.m_46597_(p, Blocks.f_50440_.m_49966_());

        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Alex"));
        player.m_7678_(0.5, 1, 0.5, 0, 0);
        level.m_8834_(player);

        BlockPos spot = new BlockPos(6, 1, 10);
        // Todd is created only after his rule accepts the spot, so a refusal ends the run before
        // any entity exists.
        if (!SpawnPlacements.m_217074_(ToddRegistry.TODD_FANG.get(), level, MobSpawnType.NATURAL, spot, level.f_46441_)) {
            System.out.println("Todd's spawn rule refused " + spot);
            return;
        }
        ToddFangEntity todd = ToddRegistry.TODD_FANG.get().m_20615_(level);
        todd.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5, 180, 0);
        todd.m_6518_(level, level.m_6436_(spot), MobSpawnType.NATURAL, null, null);
        level.m_7967_(todd);
        System.out.println("Todd spawned at " + todd.m_20183_());

        // Right-clicks can fall only on ticks 200, 220, 240, 260 and 280, five at most. Any other
        // tick from 200 on moves the player two blocks along x from Todd.
        for (int t = 0; t < 300; t++) {
            server.m_5705_(() -> true);
            // After a while the player goes over and right-clicks him a few times.
            if (t >= 200 && t % 20 == 0 && player.m_20270_(todd) < 5) player.m_36157_(todd, InteractionHand.MAIN_HAND);
            else if (t >= 200) player.m_6034_(todd.m_20185_() + 2, todd.m_20186_(), todd.m_20189_());
        }

        player.chatLog.forEach(line -> System.out.println(line.m_130668_()));
        System.out.println("Todd at " + todd.m_20183_() + ", state " + todd.getToddState()
                + ", suspicion " + todd.getSuspicionPercent() + "%, ticks " + todd.f_19797_);
        server.m_7041_();
    }
}
