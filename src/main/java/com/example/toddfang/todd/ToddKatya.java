package com.example.toddfang.todd;

import net.minecraft.server.level.ServerPlayer;

/** Katya's hair tie. */
public final class ToddKatya {

    private ToddKatya() {}

    public static boolean isInChallenge(ServerPlayer sp) { return false; }

    public static boolean tryIntercept(ToddFangEntity todd, ServerPlayer sp) { return false; }
}
