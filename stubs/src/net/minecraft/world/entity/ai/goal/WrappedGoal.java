// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal extends Goal {
    private final Goal goal;
    private final int priority;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }

    /** canBeReplacedBy: an interruptible goal gives way to one of lower priority number. */
    public boolean m_26002_(WrappedGoal other) { return m_6767_() && other.priority < priority; }

    @Override public boolean m_8036_() { return goal.m_8036_(); }
    @Override public boolean m_8045_() { return goal.m_8045_(); }
    @Override public boolean m_6767_() { return goal.m_6767_(); }
    @Override public void m_8056_() { if (!running) { running = true; goal.m_8056_(); } }
    @Override public void m_8041_() { if (running) { running = false; goal.m_8041_(); } }
    @Override public boolean m_183429_() { return goal.m_183429_(); }
    @Override public void m_8037_() { goal.m_8037_(); }
    /**
     * Setting flags on this wrapper does not reach the inner goal here; the game passes them on.
     */
    @Override public java.util.EnumSet<Flag> m_7684_() { return goal.m_7684_(); }
    public boolean m_7620_() { return running; }
    public Goal m_26015_() { return goal; }
}
