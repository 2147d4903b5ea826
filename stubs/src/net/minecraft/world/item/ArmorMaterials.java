// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.item;

/** Defense for boots, leggings, chestplate and helmet, then toughness. */
public enum ArmorMaterials {
    IRON(new int[]{2, 5, 6, 2}, 0), DIAMOND(new int[]{3, 6, 8, 3}, 2), NETHERITE(new int[]{3, 6, 8, 3}, 3);

    private final int[] defense;
    private final float toughness;

    ArmorMaterials(int[] defense, float toughness) { this.defense = defense; this.toughness = toughness; }

    public int m_7365_(ArmorItem.Type type) { return defense[type.ordinal()]; }
    public float m_6651_() { return toughness; }
}
