// Stand-in for the game (not the real one): an axe, which strips logs.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class AxeItem extends ToolUseItem {
    public AxeItem(int maxDamage) {
        super(maxDamage, "minecraft:mineable/axe", Map.of(Blocks.OAK_LOG, Blocks.STRIPPED_OAK_LOG), false);
    }
}
