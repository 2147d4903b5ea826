// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.Vec3;

/** Turns the head toward the wanted point by at most the given degrees a tick. */
public class LookControl {
    private final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private float yMax, xMax;
    private int lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24964_(Vec3 v) { m_24946_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public void m_24960_(Entity e, float yMax, float xMax) { m_24950_(e.m_20185_(), e.m_20188_(), e.m_20189_(), yMax, xMax); }
    /**
     * The turn limits are fixed at 10 and 40 here, whereas the game reads them from the mob, which
     * gives those same values by default.
     */
    public void m_24946_(double x, double y, double z) { m_24950_(x, y, z, 10, 40); }
    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        wantedX = x; wantedY = y; wantedZ = z; this.yMax = yMax; this.xMax = xMax; lookAtCooldown = 2;
    }
    public boolean m_186069_() { return lookAtCooldown > 0; }
    public double m_24969_() { return wantedX; }

    public void m_8128_() {
        // When idle, the head stays put here; the game turns it back toward the body.
        if (lookAtCooldown <= 0) return;
        lookAtCooldown--;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.f_20885_ += Math.max(-yMax, Math.min(yMax, Mth.m_14177_(yaw - mob.f_20885_)));
        mob.m_146926_(mob.m_146909_() + Math.max(-xMax, Math.min(xMax, pitch - mob.m_146909_())));
    }
}
