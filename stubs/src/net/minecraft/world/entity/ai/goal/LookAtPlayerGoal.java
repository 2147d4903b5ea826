// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.*;

/** Now and then (2% a tick) looks at the nearest entity of the type within range for 2 to 4 s. */
public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    private final Class<? extends LivingEntity> type;
    private final float range;
    @Nullable private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float range) {
        f_25512_ = mob; this.type = type; this.range = range;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override public boolean m_8036_() {
        if (f_25512_.m_217043_().m_188501_() >= 0.02f) return false;
        // The game first picks the mob's current target if it has one; this stub always picks the
        // nearest entity.
        lookAt = null;
        double best = range * range;
        for (LivingEntity e : f_25512_.m_9236_().m_45976_(type, f_25512_.m_20191_().m_82400_(range))) {
            double d = e.m_20280_(f_25512_);
            if (e != f_25512_ && d < best) { best = d; lookAt = e; }
        }
        return lookAt != null;
    }
    @Override public boolean m_8045_() { return lookAt != null && lookAt.m_6084_() && lookTime > 0 && lookAt.m_20280_(f_25512_) <= range * range; }
    @Override public void m_8056_() { lookTime = 40 + f_25512_.m_217043_().m_188503_(40); }
    @Override public void m_8041_() { lookAt = null; }
    @Override public void m_8037_() { lookTime--; if (lookAt != null) f_25512_.m_21563_().m_24960_(lookAt, 10, 40); }
}
