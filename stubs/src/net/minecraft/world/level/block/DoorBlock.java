// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;

public class DoorBlock extends Block {
    public static final DirectionProperty f_52726_ = BlockStateProperties.f_61374_;
    public static final BooleanProperty f_52727_ = BlockStateProperties.f_61446_;
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = BlockStateProperties.f_61401_;

    public DoorBlock(String name, float hardness) {
        super(name, Kind.COLLIDES, hardness, f_52726_, f_52727_, f_52730_);
        m_49959_(m_49966_().m_61124_(f_52730_, DoubleBlockHalf.LOWER));
    }

    /** setOpen: flips both halves of the door. */
    public void m_153165_(@Nullable Entity who, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.m_60713_(this) || state.m_61143_(f_52727_) == open) return;
        // No sound or game event is sent here, unlike the game's door, which also leaves the other
        // half to neighbour shape updates.
        level.m_7731_(pos, state.m_61124_(f_52727_, open), 10);
        BlockPos other = state.m_61143_(f_52730_) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
        BlockState o = level.m_8055_(other);
        if (o.m_60713_(this)) level.m_7731_(other, o.m_61124_(f_52727_, open), 10);
    }
}
