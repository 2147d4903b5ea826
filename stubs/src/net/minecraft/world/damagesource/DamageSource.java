// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    @Nullable private final Entity causing;

    /**
     * msgId is dropped; no type kept.
     */
    public DamageSource(String msgId, @Nullable Entity causing) { this.causing = causing; }

    @Nullable public Entity m_7639_() { return causing; }
}
