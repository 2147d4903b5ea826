package com.example.toddfang.todd;

import net.minecraft.server.level.ServerPlayer;

/** The leg cut. */
public final class ToddExecution {

    private ToddExecution() {}

    public static boolean isPinned(ServerPlayer sp) { return false; }

    public static void cutLegAndPin(ToddFangEntity todd, ServerPlayer sp) {
    }
}
