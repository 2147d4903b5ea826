// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.*;

public class Block implements ItemLike {
    /** How a block occupies its cell: SOLID is a full opaque cube; COLLIDES only stops movement. */
    public enum Kind { AIR, SOLID, COLLIDES, PASSABLE, LIQUID }

    public final String name;
    public final Kind kind;
    public final float hardness;
    public int light;
    public Fluid fluid = Fluids.f_76191_;
    public Item item;
    public final Set<TagKey<Block>> tags = new HashSet<>();
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;

    public Block(String name, Kind kind, float hardness, Property<?>... properties) {
        this.name = name; this.kind = kind; this.hardness = hardness;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
        defaultState = state(values);
    }

    @SafeVarargs
    public final Block tagged(TagKey<Block>... t) { tags.addAll(List.of(t)); return this; }
    public Block light(int level) { light = level; return this; }

    public BlockState state(Map<Property<?>, Comparable<?>> values) {
        // States are made on request and cached per value map, accepting any values; Minecraft
        // builds every combination up front and rejects values a property does not list.
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, v));
    }

    public BlockState m_49966_() { return defaultState; }
    protected void m_49959_(BlockState state) { defaultState = state; }
    @Override public Item m_5456_() { return item != null ? item : Items.f_41852_; }
    @Override public String toString() { return "Block{" + name + "}"; }
}
