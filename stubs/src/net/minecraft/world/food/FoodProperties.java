// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;

    private FoodProperties(int nutrition) { this.nutrition = nutrition; }

    public int m_38744_() { return nutrition; }

    public static class Builder {
        private int nutrition;

        public Builder m_38760_(int n) { nutrition = n; return this; }
        /** saturationMod and meat: the stand-in's hunger counts nutrition only. */
        public Builder m_38758_(float s) { return this; }
        public Builder m_38757_() { return this; }
        public FoodProperties m_38767_() { return new FoodProperties(nutrition); }
    }
}
