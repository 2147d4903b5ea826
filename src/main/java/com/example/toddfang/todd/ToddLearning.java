package com.example.toddfang.todd;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

/**
 * What Todd has learnt from his mark: how often each escape tactic was seen, and how often his
 * own moves worked. Old lessons fade.
 */
public class ToddLearning {

    public enum Tactic { FLEE_WATER, PILLAR_UP, HIGH_GROUND, WALL_UP, FIGHT_BACK, RUN_AWAY }

    public enum Counter { AMBUSH }

    private final Map<Tactic, Integer> tactics = new EnumMap<>(Tactic.class);
    private final Map<Counter, Integer> successes = new EnumMap<>(Counter.class);

    public void observePlayerTactic(Tactic t) { tactics.merge(t, 1, Integer::sum); }

    public void observeToddSuccess(Counter c) { successes.merge(c, 1, Integer::sum); }

    /** How often the tactic has been seen, after fading. */
    public int count(Tactic t) { return tactics.getOrDefault(t, 0); }

    /** Once a minute: every count loses a tenth, and at least one. */
    public void decay() {
        tactics.replaceAll((t, n) -> n - Math.max(1, n / 10));
        tactics.values().removeIf(n -> n <= 0);
        successes.replaceAll((c, n) -> n - Math.max(1, n / 10));
        successes.values().removeIf(n -> n <= 0);
    }

    public void save(CompoundTag tag) {
        CompoundTag t = new CompoundTag();
        tactics.forEach((k, v) -> t.m_128405_(k.name(), v));
        successes.forEach((k, v) -> t.m_128405_(k.name(), v));
        tag.m_128365_("ToddLearning", t);
    }

    public void load(CompoundTag tag) {
        CompoundTag t = tag.m_128469_("ToddLearning");
        for (Tactic k : Tactic.values()) if (t.m_128441_(k.name())) tactics.put(k, t.m_128451_(k.name()));
        for (Counter k : Counter.values()) if (t.m_128441_(k.name())) successes.put(k, t.m_128451_(k.name()));
    }
}
