// Stand-in for the game (not the real one): the blocks the mod names, and the few the example and tests place.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;

public class Blocks {
    private static final String PICKAXE = "minecraft:mineable/pickaxe";

    /**
     * Air has no item here, where the game pairs it with the air item.
     */
    public static final Block AIR = register("air", new Block(), null);
    public static final Block STONE = register("stone", new Block().tag(PICKAXE).requiresTool());
    /**
     * Always gives 2 experience, where the game rolls 0 to 2 for coal ore.
     */
    public static final Block COAL_ORE = register("coal_ore", new DropExperienceBlock(2).tag(PICKAXE, "c:ores").requiresTool());
    public static final Block OAK_LOG = register("oak_log", new Block().tag("minecraft:logs", "minecraft:mineable/axe"));
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", new Block().tag("minecraft:logs", "minecraft:mineable/axe"));
    public static final Block DIRT = register("dirt", new Block());
    public static final Block GRASS_BLOCK = register("grass_block", new Block());
    public static final Block PODZOL = register("podzol", new Block());
    public static final Block MYCELIUM = register("mycelium", new Block());
    public static final Block SAND = register("sand", new Block());
    public static final Block SOUL_SAND = register("soul_sand", new Block());
    public static final Block FARMLAND = register("farmland", new FarmBlock());
    public static final Block WHEAT = register("wheat", new CropBlock(), "wheat_seeds");

    private static Block register(String id, Block block) {
        return register(id, block, id);
    }

    private static Block register(String id, Block block, String itemId) {
        BuiltInRegistries.BLOCK.register("minecraft:" + id, block);
        if (itemId != null) {
            block.item = BuiltInRegistries.ITEM.register("minecraft:" + itemId, new BlockItem(block));
        }
        return block;
    }
}
