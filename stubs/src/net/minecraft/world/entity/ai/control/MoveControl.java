// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Turns toward the wanted spot and sets the walking motion; half the speed value is blocks a tick. */
public class MoveControl {
    protected final Mob f_24974_;
    private double wantedX, wantedY, wantedZ, speed;
    private boolean moving;

    public MoveControl(Mob mob) { f_24974_ = mob; }

    public void m_6849_(double x, double y, double z, double s) { wantedX = x; wantedY = y; wantedZ = z; speed = s; moving = true; }

    public void m_8126_() {
        if (!moving) return;
        moving = false;
        // A fresh impulse (a dodge, a leap) carries the mob for its next move.
        if (f_24974_.f_19812_) return;
        double dx = wantedX - f_24974_.m_20185_(), dz = wantedZ - f_24974_.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0E-4 || speed <= 0) {
            f_24974_.m_20334_(0, f_24974_.m_20184_().f_82480_, 0);
            return;
        }
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90);
        f_24974_.m_146922_(f_24974_.m_146908_() + Math.max(-90, Math.min(90, Mth.m_14177_(yaw - f_24974_.m_146908_()))));
        double step = Math.min(dist, speed * f_24974_.m_21133_(Attributes.f_22279_) * 0.5);
        f_24974_.m_20334_(dx / dist * step, f_24974_.m_20184_().f_82480_, dz / dist * step);
        if (wantedY - f_24974_.m_20186_() > f_24974_.getStepHeight() && dist < 1.5 && f_24974_.f_19862_) f_24974_.m_21569_().m_24901_();
    }
}
