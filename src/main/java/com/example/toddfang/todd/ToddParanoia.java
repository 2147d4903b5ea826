package com.example.toddfang.todd;

import net.minecraft.server.level.ServerPlayer;

/** Picks the paranoia event that fits the mark right now; each event rolls its own chance. */
public final class ToddParanoia {

    private ToddParanoia() {}

    /** A sleeping mark gets a door opened nearby; an awake one catches Todd peeking. */
    public static void playRandomEvent(ToddFangEntity todd, ServerPlayer sp) {
        if (sp.m_5803_()) ToddParanoiaEvents.tryDoorOpenWhileSleeping(todd, sp);
        else ToddParanoiaEvents.tryPeek(todd, sp);
    }
}
