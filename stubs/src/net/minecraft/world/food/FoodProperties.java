// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturation;
    private final boolean meat;

    private FoodProperties(int nutrition, float saturation, boolean meat) { this.nutrition = nutrition; this.saturation = saturation; this.meat = meat; }

    public int m_38744_() { return nutrition; }
    public float m_38745_() { return saturation; }
    public boolean m_38746_() { return meat; }

    public static class Builder {
        private int nutrition;
        private float saturation;
        private boolean meat;

        public Builder m_38760_(int n) { nutrition = n; return this; }
        public Builder m_38758_(float s) { saturation = s; return this; }
        public Builder m_38757_() { meat = true; return this; }
        public FoodProperties m_38767_() { return new FoodProperties(nutrition, saturation, meat); }
    }
}
