// Stand-in for the game (not the real one): the items the mod names, and the tools the example and tests hold.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item WHEAT_SEEDS = Blocks.WHEAT.asItem();
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(250, "minecraft:mineable/pickaxe"));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(250));
    public static final Item IRON_HOE = register("iron_hoe", new HoeItem(250));
    /**
     * From here down these are plain items that do nothing on a block, while the game's versions
     * plant or place their blocks.
     */
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds", new Item());
    public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds", new Item());
    public static final Item MELON_SEEDS = register("melon_seeds", new Item());
    public static final Item POTATO = register("potato", new Item());
    public static final Item CARROT = register("carrot", new Item());
    public static final Item TORCHFLOWER_SEEDS = register("torchflower_seeds", new Item());
    public static final Item PITCHER_POD = register("pitcher_pod", new Item());
    public static final Item SWEET_BERRIES = register("sweet_berries", new Item());
    public static final Item GLOW_BERRIES = register("glow_berries", new Item());
    public static final Item CRIMSON_FUNGUS = register("crimson_fungus", new Item());
    public static final Item WARPED_FUNGUS = register("warped_fungus", new Item());
    public static final Item COCOA_BEANS = register("cocoa_beans", new Item());
    public static final Item KELP = register("kelp", new Item());
    public static final Item BAMBOO = register("bamboo", new Item());
    public static final Item SUGAR_CANE = register("sugar_cane", new Item());
    public static final Item CACTUS = register("cactus", new Item());
    public static final Item SEA_PICKLE = register("sea_pickle", new Item());

    private static Item register(String id, Item item) {
        return BuiltInRegistries.ITEM.register("minecraft:" + id, item);
    }
}
