package com.example.toddfang.todd;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Todd's memory of the world, saved with the overworld: the last things he did, how many of
 * them fell on each day (that day's pressure), how many players died in each chunk (instinct
 * heat), and the day until which he stays away.
 */
public class ToddMemory extends SavedData {
    private static final String NAME = "toddfang_memory";
    /** How many of the latest events are kept, each as "day:event". */
    private static final int KEPT_EVENTS = 64;

    private final Deque<String> events = new ArrayDeque<>();
    private final Map<Long, Integer> pressure = new HashMap<>();
    private final Map<Long, Integer> instinct = new HashMap<>();
    private long absentUntilDay = -1;
    // The overworld whose day time dates the events; set on every get.
    private ServerLevel overworld;

    /** The overworld's memory, or null without a server. */
    @Nullable
    public static ToddMemory get(@Nullable MinecraftServer server) {
        if (server == null) return null;
        ServerLevel overworld = server.m_129783_();
        ToddMemory mem = overworld.m_8895_().m_164861_(ToddMemory::load, ToddMemory::new, NAME);
        mem.overworld = overworld;
        return mem;
    }

    /** Records an event today; each one adds a point to today's pressure. */
    public void logEvent(String event) {
        long day = overworld.m_46468_() / 24000L;
        events.addLast(day + ":" + event);
        while (events.size() > KEPT_EVENTS) events.removeFirst();
        pressure.merge(day, 1, Integer::sum);
        m_77762_();
    }

    public int getPressure(long day) { return pressure.getOrDefault(day, 0); }

    /** One more player death in the chunk with this packed key. */
    public void bumpInstinct(long chunkKey) { instinct.merge(chunkKey, 1, Integer::sum); m_77762_(); }

    public int getInstinct(long chunkKey) { return instinct.getOrDefault(chunkKey, 0); }

    public void setAbsentUntilDay(long day) { absentUntilDay = day; m_77762_(); }

    /** -1 when Todd has never fled. */
    public long getAbsentUntilDay() { return absentUntilDay; }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag ev = new CompoundTag();
        int i = 0;
        for (String e : events) ev.m_128359_(Integer.toString(i++), e);
        tag.m_128365_("Events", ev);
        tag.m_128365_("Pressure", write(pressure));
        tag.m_128365_("Instinct", write(instinct));
        tag.m_128356_("AbsentUntil", absentUntilDay);
        return tag;
    }

    public static ToddMemory load(CompoundTag tag) {
        ToddMemory mem = new ToddMemory();
        CompoundTag ev = tag.m_128469_("Events");
        for (int i = 0; ev.m_128441_(Integer.toString(i)); i++) mem.events.addLast(ev.m_128461_(Integer.toString(i)));
        read(tag.m_128469_("Pressure"), mem.pressure);
        read(tag.m_128469_("Instinct"), mem.instinct);
        mem.absentUntilDay = tag.m_128441_("AbsentUntil") ? tag.m_128454_("AbsentUntil") : -1;
        return mem;
    }

    private static CompoundTag write(Map<Long, Integer> counts) {
        CompoundTag t = new CompoundTag();
        counts.forEach((k, v) -> t.m_128405_(Long.toString(k), v));
        return t;
    }

    private static void read(CompoundTag t, Map<Long, Integer> into) {
        for (String k : t.m_128431_()) into.put(Long.parseLong(k), t.m_128451_(k));
    }
}
