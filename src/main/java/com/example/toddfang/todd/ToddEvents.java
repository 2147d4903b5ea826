package com.example.toddfang.todd;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

/** Game-bus handlers: the per-player spawn checks, death records, timed tasks and clean-up. */
public final class ToddEvents {

    private ToddEvents() {}

    /** Server side, end of each player tick; each check's own timer throttles it. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;
        if (!(event.player instanceof ServerPlayer sp) || !(sp.m_9236_() instanceof ServerLevel level)) return;
        ToddOpportunity.tick(level, sp);
        ToddOpportunity.ensureStalkerNear(level, sp);
        ToddInstinct.tryLurkInHotspot(level, sp);
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) ToddInstinct.recordDeath(sp);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        ToddDialogue.tick();
        ToddDamageGrace.tick();
    }

    /** Static state belongs to one server; a new one starts clean. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        ToddOpportunity.clear();
        ToddInstinct.clear();
        ToddDialogue.clear();
        ToddDamageGrace.clear();
        ToddHeyTodd.clear();
        ToddKatya.clear();
        ToddExecution.clear();
        ToddFavor.clear();
    }
}
