package com.example.toddfang.todd;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;

/** Remarks Todd makes about what he sees of his mark: the first that fits, in this order. */
public final class ToddObservation {

    private ToddObservation() {}

    @Nullable
    public static String pick(ServerLevel level, ServerPlayer sp, ToddFangEntity todd) {
        if (sp.m_21205_().m_41720_() instanceof BlockItem) return "Building something?";
        if (sp.m_21223_() < sp.m_21233_() / 2) return "You look hurt. Rough day?";
        // 6 food points or less: too hungry to sprint.
        if (sp.m_36324_().m_38702_() <= 6) return "You look hungry. Eaten anything today?";
        // Night and rain only count under the open sky.
        boolean outside = level.m_45527_(sp.m_20183_());
        if (outside && level.m_46462_()) return "Out alone at night?";
        if (outside && level.m_46471_()) return "Getting soaked out here.";
        return null;
    }
}
