/*
 * Works out which blocks a chain mining action takes, by running the shared breadth-first search
 * in UnifiedChainHandler with the common config's depth and diagonal settings. The block limit
 * comes from calculateMaxBlocks, which lowers the configured cap to what the held item can afford.
 * The interaction and planting handlers call search as well, so all three actions and the preview
 * share one limit rule.
 */
package org.obdanix.yee.onekeyminer.chain;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.obdanix.yee.onekeyminer.config.CommonConfig;
import org.obdanix.yee.onekeyminer.config.ServerConfig;

/**
 * Traditional chain mining: the connected matching blocks, bounded as the preview bounds them.
 */
public class ChainHandler {

    /**
     * @return the blocks to mine, the start included
     */
    public static List<BlockPos> computeMiningPositions(ServerPlayer player, ServerLevel level, BlockPos pos,
            BlockState state, ItemStack tool) {
        return search(level, pos, state, tool);
    }

    /**
     * The shared search under the common config's depth and diagonal rules, for at most
     * {@link #calculateMaxBlocks} blocks.
     */
    static List<BlockPos> search(Level level, BlockPos pos, BlockState state, ItemStack item) {
        // Copying the LinkedHashSet keeps its breadth-first order, so the start block comes first.
        return new ArrayList<>(UnifiedChainHandler.getChainableBlocks(level, pos, state, item, calculateMaxBlocks(item),
                CommonConfig.INSTANCE.maxChainDepth.get(), CommonConfig.INSTANCE.enableDiagonalChaining.get()));
    }

    /**
     * 计算最大连锁方块数量
     */
    public static int calculateMaxBlocks(ItemStack item) {
        // 从配置开始
        int configMaxBlocks = CommonConfig.INSTANCE.maxChainBlocks.get();
        
        // Each mined block is assumed to cost one durability point. For example, with a maximum of
        // 250 and damage 240, 10 points are left; with protection off that becomes 9, and the
        // result is min(config, 9).
        if (item.isDamageableItem()) {
            int remainingDurability = item.getMaxDamage() - item.getDamageValue();
            
            if (ServerConfig.INSTANCE.toolProtectionEnabled.get()) {
                // 如果启用保护，减去阈值（保留更多耐久）
                Double durabilityThreshold = ServerConfig.INSTANCE.toolDurabilityThreshold.get();
                // The threshold is a Double, so the subtraction runs in double and the cast
                // truncates: 10 - 2.5 gives 7.5, which becomes 7. The max with 0 stops the result
                // going negative.
                remainingDurability = (int) Math.max(0, remainingDurability - durabilityThreshold);
            } else {
                // 保护禁用时，工具也至少会保留1点耐久
                remainingDurability = Math.max(0, remainingDurability - 1);
            }
            
            // 返回配置和可用耐久中较小的值
            return Math.min(configMaxBlocks, remainingDurability);
        } else if (PlantingHandler.isPlantableItem(item)) {
            // 种子物品只保留1个用于种植
            return Math.min(configMaxBlocks, item.getCount() - 1);
        }
        
        // 非可损坏物品，返回配置的最大值
        return configMaxBlocks;
    }
}
