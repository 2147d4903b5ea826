// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

/**
 * As in the game: running goals that may not continue stop; then each idle goal, in the order
 * added, starts if it can be used and every flag it needs is free or held by a goal it may
 * replace. Running goals tick every tick.
 */
public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> locked = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }
    public Set<WrappedGoal> m_148105_() { return goals; }

    public void m_25373_() {
        for (WrappedGoal g : goals) if (g.m_7620_() && !g.m_8045_()) g.m_8041_();
        locked.values().removeIf(g -> !g.m_7620_());
        for (WrappedGoal g : goals) {
            if (g.m_7620_() || !g.m_7684_().stream().allMatch(f -> !locked.containsKey(f) || locked.get(f).m_26002_(g))
                    || !g.m_8036_()) continue;
            for (Goal.Flag f : g.m_7684_()) {
                WrappedGoal old = locked.put(f, g);
                if (old != null) old.m_8041_();
            }
            g.m_8056_();
        }
        for (WrappedGoal g : goals) if (g.m_7620_()) g.m_8037_();
    }
}
