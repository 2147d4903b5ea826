// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A pet: tame or not, and its owner. */
public abstract class TamableAnimal extends PathfinderMob {
    private boolean tame;
    @Nullable private UUID owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean m_21824_() { return tame; }
    /** tame: the player becomes the owner. */
    public void m_21828_(Player p) { tame = true; owner = p.m_20148_(); }
    public boolean m_21830_(LivingEntity e) { return e.m_20148_().equals(owner); }
}
