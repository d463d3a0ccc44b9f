// Stand-in for the game (not the real one): a stack of items with its wear.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return count; }
    public boolean isEmpty() { return count <= 0 || item == Items.AIR; }
    public void shrink(int amount) { count -= amount; }
    public boolean isDamageableItem() { return getMaxDamage() > 0; }
    public int getMaxDamage() { return getItem().getMaxDamage(); }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int damage) { this.damage = damage; }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    /** The same item, count and wear. */
    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.count == b.count && a.damage == b.damage;
    }

    /** Wears the stack (never in creative); it breaks when its damage reaches its maximum. */
    public void hurtAndBreak(int amount, Player player, EquipmentSlot slot) {
        if (!isDamageableItem() || player.isCreative()) {
            return;
        }
        damage += amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
