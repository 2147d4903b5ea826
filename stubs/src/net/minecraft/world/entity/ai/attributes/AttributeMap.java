// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;

/** One instance per attribute the supplier names, each starting at the supplied base. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.bases.forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }

    @Nullable public AttributeInstance m_22146_(Attribute a) { return instances.get(a); }

    /** save: each attribute's base value under its id. */
    public CompoundTag m_22180_() {
        CompoundTag tag = new CompoundTag();
        instances.forEach((a, i) -> tag.m_128347_(a.toString(), i.m_22115_()));
        return tag;
    }

    public void m_22168_(CompoundTag tag) {
        instances.forEach((a, i) -> { if (tag.m_128441_(a.toString())) i.m_22100_(tag.m_128459_(a.toString())); });
    }
}
