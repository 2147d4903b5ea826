// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeSupplier {
    final Map<Attribute, Double> bases;

    private AttributeSupplier(Map<Attribute, Double> bases) { this.bases = Map.copyOf(bases); }

    public static class Builder {
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();

        public Builder m_22268_(Attribute a, double v) { bases.put(a, v); return this; }
        public Builder m_22266_(Attribute a) { return m_22268_(a, a.m_22082_()); }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(bases); }
    }
}
