package com.example.toddfang.todd;

import net.minecraft.server.level.ServerPlayer;

/** Picks the paranoia event that fits the mark right now. */
public final class ToddParanoia {

    private ToddParanoia() {}

    public static void playRandomEvent(ToddFangEntity todd, ServerPlayer sp) {
    }
}
