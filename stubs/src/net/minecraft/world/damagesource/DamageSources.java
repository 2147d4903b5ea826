// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Sources hold only the causing entity, no damage type.
     */
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player); }
    public DamageSource m_287172_() { return new DamageSource("genericKill", null); }
    public DamageSource m_269425_() { return new DamageSource("magic", null); }
    public DamageSource m_268989_() { return new DamageSource("fall", null); }
    public DamageSource m_269233_() { return new DamageSource("lava", null); }
}
