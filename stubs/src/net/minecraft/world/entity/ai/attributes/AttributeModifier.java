// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.entity.ai.attributes;

/** Only added amounts are modelled. */
public class AttributeModifier {
    public enum Operation { ADDITION }
    private final String name;
    private final double amount;

    public AttributeModifier(String name, double amount, Operation operation) { this.name = name; this.amount = amount; }

    public double m_22218_() { return amount; }
    @Override public String toString() { return name + "+" + amount; }
}
