package com.example.toddfang.todd;

import net.minecraft.server.level.ServerPlayer;

/** Todd asks his mark for a favour. */
public final class ToddFavor {

    private ToddFavor() {}

    public static boolean isActive(ServerPlayer sp) { return false; }

    public static void begin(ToddFangEntity todd, ServerPlayer sp) {
    }
}
