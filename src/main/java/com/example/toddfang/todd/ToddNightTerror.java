package com.example.toddfang.todd;

import net.minecraft.server.level.ServerPlayer;

/** Todd at the bedside. */
public final class ToddNightTerror {

    private ToddNightTerror() {}

    public static void trigger(ToddFangEntity todd, ServerPlayer sp) {
    }
}
