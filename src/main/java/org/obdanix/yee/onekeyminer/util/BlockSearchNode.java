/*
 * Pairs a block position with its search depth, so one value serves as a node in chain searches.
 */
package org.obdanix.yee.onekeyminer.util;

import net.minecraft.core.BlockPos;

/**
 * 方块搜索节点类，用于连锁搜索
 */
public class BlockSearchNode {
    public final BlockPos pos;
    public final int depth;
    
    public BlockSearchNode(BlockPos pos, int depth) {
        this.pos = pos;
        this.depth = depth;
    }
}
