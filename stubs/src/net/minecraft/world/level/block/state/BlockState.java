// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

/** One interned state per block and property values, so states compare with ==. */
public final class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }

    public Block m_60734_() { return owner; }
    public boolean m_60713_(Block b) { return owner == b; }
    public boolean m_204336_(TagKey<Block> tag) { return owner.tags.contains(tag); }
    public boolean m_60795_() { return owner.kind == Block.Kind.AIR; }
    public boolean m_278721_() { return owner.kind == Block.Kind.LIQUID; }
    /** isRedstoneConductor: a full, solid, opaque cube. */
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return owner.kind == Block.Kind.SOLID; }
    /** blocksMotion: whether entities collide with it (a closed door does, an open one does not). */
    public boolean m_280555_() {
        if (owner instanceof DoorBlock) return !m_61143_(DoorBlock.f_52727_);
        return owner.kind == Block.Kind.SOLID || owner.kind == Block.Kind.COLLIDES;
    }
    public FluidState m_60819_() { return owner.fluid.m_76145_(); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.hardness; }
    public int m_60791_() { return owner.light; }

    public boolean m_61138_(Property<?> p) { return values.containsKey(p); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return (T) values.get(p);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V v) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        // Any value is accepted here, unlike the game, which throws for a value outside the
        // property's allowed values.
        Map<Property<?>, Comparable<?>> next = new HashMap<>(values);
        next.put(p, v);
        return owner.state(next);
    }

    @Override public String toString() { return owner + values.toString(); }
}
