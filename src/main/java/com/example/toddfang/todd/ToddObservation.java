package com.example.toddfang.todd;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Remarks Todd makes about what he sees of his mark. */
public final class ToddObservation {

    private ToddObservation() {}

    @Nullable
    public static String pick(ServerLevel level, ServerPlayer sp, ToddFangEntity todd) {
        return null;
    }
}
