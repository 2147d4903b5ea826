package com.example.toddfang.todd;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A deed at the mark's base: while the mark is away from home, Todd walks to the spot the deed
 * needs, does it there, logs it in ToddMemory and rests 6000 ticks (5 minutes) before that deed
 * again. He gives up after 600 ticks on the way, or when the mark comes back.
 */
abstract class ToddBaseDeedGoal extends ToddWalkGoal {

    private final int minSuspicion;
    private final String event;
    private BlockPos site;
    private int ticks;

    ToddBaseDeedGoal(ToddFangEntity todd, int minSuspicion, String event) {
        super(todd);
        this.minSuspicion = minSuspicion;
        this.event = event;
    }

    /** The entity's cooldown field for this deed. */
    abstract int cooldown();

    abstract void setCooldown(int ticks);

    /** The spot of the deed, or null when there is nothing to do. */
    @Nullable
    abstract BlockPos findSite(Level level, BlockPos home);

    abstract void act(Level level, BlockPos site);

    /** The mark is online and over 24 blocks from home, and Todd is within 48 of it. */
    static boolean markAway(ToddFangEntity todd) {
        BlockPos home = todd.getEffectiveHome();
        Player mark = todd.getMarkPlayer();
        // m_123314_ (closerThan) is a strict distance test between block positions.
        return home != null && mark != null && !mark.m_20183_().m_123314_(home, 24)
                && todd.m_20183_().m_123314_(home, 48);
    }

    /** Logs the deed in ToddMemory, which counts it toward the day's pressure. */
    static void log(ToddFangEntity todd, String event) {
        ToddMemory mem = ToddMemory.get(todd.m_9236_().m_7654_());
        if (mem != null) mem.logEvent(event);
    }

    /** The first container near home with a stack that passes the test, in the door search's box. */
    @Nullable
    static BlockPos findContainer(Level level, BlockPos home, Predicate<ItemStack> ok) {
        for (BlockPos p : BlockPos.m_121940_(home.m_7918_(-10, -3, -10), home.m_7918_(10, 4, 10))) {
            // m_7702_ is getBlockEntity; chests and other containers are block entities.
            if (level.m_7702_(p) instanceof Container c && slot(c, ok) >= 0) return p.m_7949_();
        }
        return null;
    }

    /** The first slot whose stack passes the test, or -1. */
    static int slot(Container c, Predicate<ItemStack> ok) {
        for (int i = 0; i < c.m_6643_(); i++) if (ok.test(c.m_8020_(i))) return i;
        return -1;
    }

    @Override
    public boolean m_8036_() {
        if (cooldown() > 0 || todd.getSuspicion() < minSuspicion || !markAway(todd)) return false;
        site = findSite(todd.m_9236_(), todd.getEffectiveHome());
        return site != null;
    }

    @Override
    public boolean m_8045_() {
        return site != null && ticks < 600 && markAway(todd);
    }

    @Override
    public void m_8056_() {
        ticks = 0;
    }

    @Override
    public void m_8041_() {
        // Set on every stop, done or not, so a failed try also waits.
        setCooldown(6000);
        super.m_8041_();
    }

    @Override
    public void m_8037_() {
        ticks++;
        todd.m_21563_().m_24964_(Vec3.m_82512_(site));
        // Within 3 blocks he can reach the site.
        if (todd.m_20183_().m_123314_(site, 3)) {
            act(todd.m_9236_(), site);
            log(todd, event);
            site = null;
        } else if (todd.m_21573_().m_26571_()) {
            todd.m_21573_().m_26519_(site.m_123341_() + 0.5, site.m_123342_(), site.m_123343_() + 0.5, 1.0);
        }
    }
}
