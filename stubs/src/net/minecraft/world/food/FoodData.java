// Stand-in for the Minecraft/Forge host.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public int m_38702_() { return foodLevel; }
    /** eat: nutrition fills the bar up to 20. */
    public void m_38712_(FoodProperties food) { foodLevel = Math.min(20, foodLevel + food.m_38744_()); }
}
