package com.example.toddfang.todd;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Where and when Todd may appear. */
public final class ToddAmbushManager {

    private ToddAmbushManager() {}

    public static boolean spawnBlockedHere(ServerLevel level) {
        return false;
    }

    @Nullable
    public static BlockPos findSpawnNear(ServerLevel level, ServerPlayer player, int min, int max) {
        return null;
    }

    public static void tryTorchLure(ToddFangEntity todd, ServerPlayer sp) {
    }
}
