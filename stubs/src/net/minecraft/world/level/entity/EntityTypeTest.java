// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.entity;

import javax.annotation.Nullable;

public interface EntityTypeTest<B, T extends B> {
    @Nullable T m_141992_(B entity);
}
