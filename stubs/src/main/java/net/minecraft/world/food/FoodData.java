// Stand-in for the game (not the real one): a player's food level and exhaustion.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float exhaustionLevel;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public float getExhaustionLevel() { return exhaustionLevel; }
    public void addExhaustion(float exhaustion) { exhaustionLevel += exhaustion; }
}
