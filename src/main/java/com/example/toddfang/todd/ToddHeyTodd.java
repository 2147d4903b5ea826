package com.example.toddfang.todd;

import net.minecraft.server.level.ServerPlayer;

/** The Hey Todd scene. */
public final class ToddHeyTodd {

    private ToddHeyTodd() {}

    public static boolean isToddInScene(int toddId) { return false; }

    public static boolean isActive(ServerPlayer sp) { return false; }

    public static void trigger(ToddFangEntity todd, ServerPlayer sp) {
    }
}
