package com.example.toddfang.todd;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

/**
 * HUNT: pursuit state — chases the target and attacks in melee while Todd is
 * in the HUNT state.
 */
public class ToddHuntGoal extends MeleeAttackGoal {
    private static final int ATTACK_COOLDOWN = 20;

    private final ToddFangEntity todd;
    private final double speed;

    private int sinceRepath;
    private int attackCooldown;

    public ToddHuntGoal(ToddFangEntity todd, double speed) {
        // true: the chase goes on while the target is out of sight.
        super(todd, speed, true);
        this.todd = todd;
        this.speed = speed;
    }

    @Override
    public boolean m_8036_() {
        // Only acquires in HUNT with a target.
        if (todd.getToddState() != ToddFangEntity.State.HUNT) return false;
        if (todd.m_5448_() == null) return false;
        return super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        if (todd.getToddState() != ToddFangEntity.State.HUNT) return false;
        return todd.m_5448_() != null && todd.m_5448_().m_6084_();
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        todd.m_6858_(true);
        // 99 is already past the 5-tick threshold, so the first tick out of reach repaths.
        sinceRepath = 99; // force a repath on the first tick
        attackCooldown = 0;
    }

    @Override
    public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        LivingEntity target = todd.m_5448_();
        if (target == null) return;

        if (attackCooldown > 0) attackCooldown--;
        double distSqr = todd.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        // The value is compared to a squared distance. Example: 1.9² = 3.61, plus the target's
        // width.
        double reachSqr = this.m_6639_(target);
        boolean inMelee = distSqr <= reachSqr;

        todd.m_21563_().m_24960_(target, 60.0f, 60.0f);

        if (inMelee) {
            // Close enough to bite — stand and swing.
            todd.m_21573_().m_26573_();
            // The move target is set to Todd's own position at speed 0, so he stands still while
            // swinging.
            todd.m_21566_().m_6849_(todd.m_20185_(), todd.m_20186_(), todd.m_20189_(), 0);
        } else {
            // Re-path the chase periodically, sooner when the current path is done.
            sinceRepath++;
            ToddFangEntity.ObstacleKind obs = todd.getPursuitObstacle();
            boolean obstacleGoalHandling = todd.isPursuitBlocked()
                    && obs != ToddFangEntity.ObstacleKind.NONE;
            // While a pursuit obstacle is being handled, skip the repath so
            // navigation is left to the obstacle handling.
            if (!obstacleGoalHandling) {
                // The path is renewed every 5 ticks, or after 3 when this check passes.
                if (sinceRepath >= 5 || (todd.m_21573_().m_26571_() && sinceRepath >= 3)) {
                    todd.m_21573_().m_5624_(target, this.speed);
                    sinceRepath = 0;
                }
            }
        }

        // The attack runs on both branches. It rechecks reach and is limited to one swing per 20
        // ticks.
        performAttack(target, distSqr, reachSqr);
    }

    private void performAttack(LivingEntity target, double distSqr, double reachSqr) {
        if (attackCooldown <= 0 && distSqr <= reachSqr) {
            attackCooldown = ATTACK_COOLDOWN;
            todd.m_6674_(InteractionHand.MAIN_HAND);
            todd.m_7327_(target);
        }
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        // This reverses the true set when the goal started.
        todd.m_6858_(false);
    }

    @Override
    protected double m_6639_(LivingEntity target) {
        double r = todd.isWerewolf() ? 2.6 : 1.9;
        return r * r + target.m_20205_();
    }
}
