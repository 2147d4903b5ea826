// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

/** An arrow in flight: it moves by its motion and drops under gravity; hits are not simulated. */
public abstract class AbstractArrow extends Entity {
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    @Override public void m_8119_() {
        super.m_8119_();
        m_6034_(m_20185_() + m_20184_().f_82479_, m_20186_() + m_20184_().f_82480_, m_20189_() + m_20184_().f_82481_);
        m_20256_(m_20184_().m_82520_(0, -0.05, 0));
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
