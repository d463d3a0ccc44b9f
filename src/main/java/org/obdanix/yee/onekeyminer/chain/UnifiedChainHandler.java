package org.obdanix.yee.onekeyminer.chain;

import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.obdanix.yee.onekeyminer.config.CommonConfig;
import org.obdanix.yee.onekeyminer.util.BlockSearchNode;

/**
 * The one chain search. The highlight preview and the server's mining, interaction and planting all use it,
 * so the preview shows what will happen.
 */
public class UnifiedChainHandler {

    /**
     * Breadth-first search from the start over the connected blocks that match it.
     *
     * @return the start and the matching blocks, at most maxBlocks of them, none more than maxDepth steps away
     */
    public static Set<BlockPos> getChainableBlocks(Level level, BlockPos startPos, BlockState startState,
            ItemStack tool, int maxBlocks, int maxDepth, boolean diagonal) {
        Set<BlockPos> result = new LinkedHashSet<>();
        result.add(startPos);
        Queue<BlockSearchNode> queue = new ArrayDeque<>();
        queue.add(new BlockSearchNode(startPos, 0));

        while (!queue.isEmpty() && result.size() < maxBlocks) {
            BlockSearchNode node = queue.poll();
            if (node.depth >= maxDepth) {
                continue;
            }
            for (BlockPos next : PathChainHandler.getNeighbors(node.pos, diagonal)) {
                if (result.size() >= maxBlocks) {
                    break;
                }
                if (!result.contains(next) && matches(level, next, startState, tool)) {
                    result.add(next);
                    queue.add(new BlockSearchNode(next, node.depth + 1));
                }
            }
        }
        return result;
    }

    private static boolean matches(Level level, BlockPos pos, BlockState startState, ItemStack tool) {
        BlockState state = level.getBlockState(pos);
        // 锄头：相连的泥土或草方块，上方需为空气
        if (tool.getItem() instanceof HoeItem && isTillable(startState)) {
            return isTillable(state) && level.isEmptyBlock(pos.above());
        }
        boolean same = CommonConfig.INSTANCE.matchBlockState.get()
                ? state.equals(startState)
                : state.getBlock() == startState.getBlock();
        // 种子：同种土地，上方需为空气
        if (PlantingHandler.isPlantableItem(tool)) {
            return same && level.isEmptyBlock(pos.above());
        }
        return same && CommonConfig.INSTANCE.isBlockMineable(state.getBlock());
    }

    static boolean isTillable(BlockState state) {
        return state.getBlock() == Blocks.DIRT || state.getBlock() == Blocks.GRASS_BLOCK;
    }
}
