// Stand-in for the game (not the real one): a hoe, which tills dirt or grass with air above into farmland.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.world.level.block.Blocks;

public class HoeItem extends ToolUseItem {
    public HoeItem(int maxDamage) {
        super(maxDamage, "minecraft:mineable/hoe", Map.of(Blocks.DIRT, Blocks.FARMLAND, Blocks.GRASS_BLOCK, Blocks.FARMLAND), true);
    }
}
