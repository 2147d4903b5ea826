// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;

/** Chases the target and hits it once every 20 ticks when in reach. */
public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_;
    private final double speed;
    private final boolean followUnseen;
    private int ticksUntilAttack, repath;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followUnseen) {
        f_25540_ = mob; this.speed = speed; this.followUnseen = followUnseen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Unlike the game, there is no path or reach check here and no 20-tick limit on how often this
     * is asked.
     */
    @Override public boolean m_8036_() { LivingEntity t = f_25540_.m_5448_(); return t != null && t.m_6084_(); }
    @Override public boolean m_8045_() {
        LivingEntity t = f_25540_.m_5448_();
        return t != null && t.m_6084_() && (followUnseen || !f_25540_.m_21573_().m_26571_());
    }
    @Override public void m_8056_() { f_25540_.m_21573_().m_5624_(f_25540_.m_5448_(), speed); f_25540_.m_21561_(true); ticksUntilAttack = 0; }
    @Override public void m_8041_() { f_25540_.m_21561_(false); f_25540_.m_21573_().m_26573_(); }
    @Override public boolean m_183429_() { return true; }

    @Override public void m_8037_() {
        LivingEntity t = f_25540_.m_5448_();
        if (t == null) return;
        f_25540_.m_21563_().m_24960_(t, 30, 30);
        // The path is redone every 4 ticks here; the game waits 4 to 10 ticks, and longer when the
        // target is far.
        if (--repath <= 0) { repath = 4; f_25540_.m_21573_().m_5624_(t, speed); }
        ticksUntilAttack = Math.max(ticksUntilAttack - 1, 0);
        double d = f_25540_.m_20275_(t.m_20185_(), t.m_20186_(), t.m_20189_());
        if (d <= m_6639_(t) && ticksUntilAttack <= 0) {
            ticksUntilAttack = 20;
            f_25540_.m_6674_(InteractionHand.MAIN_HAND);
            f_25540_.m_7327_(t);
        }
    }

    protected double m_6639_(LivingEntity t) { return f_25540_.m_20205_() * 2 * f_25540_.m_20205_() * 2 + t.m_20205_(); }
}
