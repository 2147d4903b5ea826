// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.vehicle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public Boat(EntityType<? extends Boat> type, Level level) { super(type, level); }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}

    /** One blow breaks it. */
    @Override public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Minecraft's boat adds up hits and breaks only past a threshold.
        m_146870_();
        return true;
    }
}
