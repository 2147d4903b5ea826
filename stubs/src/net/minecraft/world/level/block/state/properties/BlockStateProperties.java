// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Holds only three of the game's properties.
 */
public final class BlockStateProperties {
    public static final BooleanProperty f_61446_ = BooleanProperty.m_61465_("open");
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.m_61587_("half", DoubleBlockHalf.class);
    public static final DirectionProperty f_61374_ = DirectionProperty.m_156021_("facing",
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    private BlockStateProperties() {}
}
