/*
 * Decides which block positions a chain action affects for mining, tool interaction and seed
 * planting, checking player state and config before delegating to ChainHandler, PathChainHandler,
 * InteractionHandler or PlantingHandler. Mining follows the server's path-mining switch into one
 * of two private flows that share the mode, air, sneaking, creative and hunger gates; only the
 * traditional flow also checks the blacklist, tool correctness and durability. A failed gate
 * returns an empty list. If a handler throws, a small fallback list is built from the start
 * position and its six face neighbours, and the seed helpers judge plantability by block class,
 * item identity and name.
 */
package org.obdanix.yee.onekeyminer.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AzaleaBlock;
import net.minecraft.world.level.block.BambooSaplingBlock;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.FungusBlock;
import net.minecraft.world.level.block.MangroveRootsBlock;
import net.minecraft.world.level.block.MushroomBlock;
import net.minecraft.world.level.block.NetherSproutsBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.RootsBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.TallFlowerBlock;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.obdanix.yee.onekeyminer.capability.ChainModeCapability;
import org.obdanix.yee.onekeyminer.chain.ChainHandler;
import org.obdanix.yee.onekeyminer.chain.InteractionHandler;
import org.obdanix.yee.onekeyminer.chain.PathChainHandler;
import org.obdanix.yee.onekeyminer.chain.PlantingHandler;
import org.obdanix.yee.onekeyminer.config.CommonConfig;
import org.obdanix.yee.onekeyminer.config.ServerConfig;

/**
 * 连锁 API
 * <p>
 * 封装连锁逻辑，提供统一的调用入口
 * 支持传统模式和路径挖矿模式
 * </p>
 */
public class ChainAPI {

    /**
     * 计算需要连锁挖掘的方块位置
     * <p>
     * 统一入口，根据配置自动选择传统模式或路径模式
     * </p>
     *
     * @param player     玩家
     * @param level      世界
     * @param startPos   起始挖掘位置
     * @param startState 起始方块状态
     * @param tool       使用的工具
     * @return 需要挖掘的位置列表
     */
    public static List<BlockPos> computeMiningPositions(
            ServerPlayer player,
            ServerLevel level,
            BlockPos startPos,
            BlockState startState,
            ItemStack tool) {
        
        // 设计原则：API 降级不破坏原有功能
        // - 条件不满足：返回空列表（不挖掘额外方块，原有功能正常）
        // - 计算异常：返回包含起始位置的列表（保证基本功能）
        
        List<BlockPos> result = new ArrayList<>();
        
        // 空值检查 - 返回空列表，让原有功能处理
        if (player == null || level == null || startPos == null || startState == null || tool == null) {
            // Any null argument yields an empty, mutable list, which callers must treat as "no
            // extra blocks" rather than as an error.
            return result;
        }
        
        // ===== 路径模式独立开关 =====
        // 当启用路径挖矿功能时，完全使用路径模式算法，不使用传统模式
        boolean usePathMining = ServerConfig.INSTANCE.usePathMining.get();
        
        // The switch is read on each call rather than cached, so the choice of flow is made per
        // mined block.
        if (usePathMining) {
            // ===== 路径模式独立流程 =====
            // 使用 PathChainHandler 进行独立的路径挖矿
            return computePathMiningPositions(player, level, startPos, startState, tool);
        }
        
        // ===== 传统模式流程 =====
        // 使用 ChainHandler 进行传统的连锁挖矿
        return computeTraditionalMiningPositions(player, level, startPos, startState, tool);
    }
    
    /**
     * 计算传统模式的挖矿位置
     * <p>
     * 使用 ChainHandler 进行传统的连锁挖矿
     * </p>
     * 
     * 设计原则：条件不满足时返回空列表，异常时返回包含 startPos 的列表
     * 确保原有功能不被破坏
     */
    private static List<BlockPos> computeTraditionalMiningPositions(
            ServerPlayer player,
            ServerLevel level,
            BlockPos startPos,
            BlockState startState,
            ItemStack tool) {
        
        // Each early exit below returns this same empty list, so a refused chain never yields null
        // from these gates.
        List<BlockPos> result = new ArrayList<>();
        
        // === 种类判断 ===
        
        // 检查连锁模式是否激活
        if (!ChainModeCapability.isChainModeActive(player)) {
            // Chain mode is queried per player through the capability; without it nothing beyond
            // the normal break is added.
            return result;
        }
        
        // 检查起始方块是否为空气
        if (startState.isAir()) {
            return result;
        }
        
        // === 条件限制 ===
        
        // 检查是否需要潜行
        if (CommonConfig.INSTANCE.requireSneaking.get() && !player.isShiftKeyDown()) {
            // Sneaking is demanded only when the config says so; otherwise the shift state is
            // ignored.
            return result;
        }
        
        // 检查创造模式限制
        if (player.isCreative() && !CommonConfig.INSTANCE.enableInCreative.get()) {
            return result;
        }
        
        // 检查饥饿值
        if (!player.isCreative()) {
            // Creative players skip the hunger gate entirely. Example: with a threshold of 6.0, a
            // food level of 5 stops the chain while 6 lets it continue, since the int food level
            // is compared against the double threshold.
            double hungerThreshold = ServerConfig.INSTANCE.hungerThreshold.get();
            if (player.getFoodData().getFoodLevel() < hungerThreshold) {
                return result;
            }
        }
        
        // 检查方块黑名单
        Block block = startState.getBlock();
        // Only the start block is checked against the blacklist here.
        if (!CommonConfig.INSTANCE.isBlockMineable(block)) {
            return result;
        }
        
        // === 工具兼容 ===
        
        // 检查工具-方块兼容性
        if (!CommonConfig.INSTANCE.ignoreToolCompatibility.get()) {
            // Skipped when ignoreToolCompatibility is on; otherwise a tool that would not get
            // drops from the start block cancels the chain.
            if (!player.hasCorrectToolForDrops(startState)) {
                return result;
            }
        }
        
        // 检查工具剩余耐久是否低于保护阈值
        if (!player.isCreative() && tool.isDamageableItem()) {
            double durabilityProtection = ServerConfig.INSTANCE.toolDurabilityThreshold.get();
            // Stops while remaining durability is at or below the threshold. Example: max damage
            // 250, threshold 10 and damage 240 give 240 >= 240, so the chain is refused; at damage
            // 239 it proceeds. Non-damageable tools and creative players bypass this.
            if (tool.getDamageValue() >= tool.getMaxDamage() - durabilityProtection) {
                return result;
            }
        }
        
        // === 将游戏类型逻辑导入算法逻辑中 ===
        
        // 计算连锁挖掘位置 - 如果异常，返回包含起始位置的列表（保证基本功能）
        try {
            // Throwable is caught, not just Exception, so errors thrown inside the handler also
            // fall back here instead of propagating to the caller.
            result = ChainHandler.computeMiningPositions(player, level, startPos, startState, tool);
        } catch (Throwable t) {
            // 算法异常时，返回包含起始位置的列表，确保基本连锁功能
            if (level.getBlockState(startPos).getBlock() == startState.getBlock()) {
                // The block is re-read from the level and compared by Block only, so another state
                // of the same block still counts while a replaced block does not.
                result.add(startPos);
            }
            // 尝试找相邻的同类方块
            BlockPos[] neighbors = {
                startPos.above(), startPos.below(),
                startPos.north(), startPos.south(),
                startPos.east(), startPos.west()
            };
            // The fallback adds only face-adjacent neighbours of the same Block, giving at most
            // seven positions: the start and its six neighbours.
            for (BlockPos neighbor : neighbors) {
                if (result.size() >= 10) break;
                if (level.getBlockState(neighbor).getBlock() == startState.getBlock()) {
                    result.add(neighbor);
                }
            }
        }
        
        return result;
    }
    
    /**
     * 计算路径模式的挖矿位置
     * <p>
     * 使用 PathChainHandler 进行独立的路径挖矿计算
     * 路径模式有自己独立的计算流程，不依赖传统模式
     * </p>
     * 
     * 设计原则：条件不满足时返回空列表，异常时返回包含 startPos 的列表
     * 确保原有功能不被破坏
     */
    private static List<BlockPos> computePathMiningPositions(
            ServerPlayer player,
            ServerLevel level,
            BlockPos startPos,
            BlockState startState,
            ItemStack tool) {
        
        // The gates here match the traditional flow up to the hunger check; after that this flow
        // delegates straight to the path handler.
        List<BlockPos> result = new ArrayList<>();
        
        // === 种类判断 ===
        
        // 检查连锁模式是否激活
        if (!ChainModeCapability.isChainModeActive(player)) {
            return result;
        }
        
        // 检查起始方块是否为空气
        if (startState.isAir()) {
            return result;
        }
        
        // === 条件限制 ===
        
        // 检查是否需要潜行
        if (CommonConfig.INSTANCE.requireSneaking.get() && !player.isShiftKeyDown()) {
            return result;
        }
        
        // 检查创造模式限制
        if (player.isCreative() && !CommonConfig.INSTANCE.enableInCreative.get()) {
            return result;
        }
        
        // 检查饥饿值
        if (!player.isCreative()) {
            double hungerThreshold = ServerConfig.INSTANCE.hungerThreshold.get();
            if (player.getFoodData().getFoodLevel() < hungerThreshold) {
                return result;
            }
        }
        
        // 注：路径模式跳过了方块黑名单检查和工具兼容性检查
        
        // === 将游戏类型逻辑导入算法逻辑中 ===
        
        // 计算路径挖掘位置 - 如果异常，返回包含起始位置的列表（保证基本功能）
        try {
            // Unlike the traditional fallback, a failure here keeps only the start position, never
            // its neighbours.
            result = PathChainHandler.computePathMiningPositions(player, level, startPos, startState, tool);
        } catch (Throwable t) {
            // 算法异常时，返回包含起始位置的列表，确保基本连锁功能
            if (level.getBlockState(startPos).getBlock() == startState.getBlock()) {
                result.add(startPos);
            }
        }
        
        return result;
    }
    
    /**
     * 计算需要连锁交互的方块位置（用于斧头去皮、锄头耕地等）
     * <p>
     * 统一入口，根据物品类型自动选择交互处理器
     * </p>
     * 
     * 设计原则：条件不满足时返回空列表，异常时返回包含 startPos 的列表
     * 确保原有功能不被破坏
     *
     * @param player      玩家
     * @param level       世界
     * @param startPos    起始交互位置
     * @param targetState 目标方块状态
     * @param hand        使用的手
     * @return 需要交互的位置列表
     */
    public static List<BlockPos> computeInteractionPositions(
            ServerPlayer player,
            ServerLevel level,
            BlockPos startPos,
            BlockState targetState,
            InteractionHand hand) {
        
        // Interaction has fewer gates than mining: no chain-mode, sneaking, creative or hunger
        // check happens here, only null arguments, an empty hand and durability.
        List<BlockPos> result = new ArrayList<>();
        
        // 空值检查
        if (player == null || level == null || startPos == null || targetState == null) {
            return result;
        }
        
        // 检查手持物品
        ItemStack heldItem = player.getItemInHand(hand);
        // The item comes from the hand passed in, so an off-hand use is judged by the off-hand
        // stack.
        if (heldItem.isEmpty()) {
            return result;
        }
        
        // 检查耐久
        if (heldItem.isDamageableItem()) {
            int remainingDurability = heldItem.getMaxDamage() - heldItem.getDamageValue();
            // Leaves at least one use of durability. Example: max damage 250 and damage 249 give a
            // remaining 1, which stops the chain, while damage 248 leaves 2 and proceeds. Creative
            // players are not exempted here.
            if (remainingDurability <= 1) {
                return result;
            }
        }
        
        // 计算交互位置 - 如果异常，返回包含起始位置的列表（保证基本功能）
        try {
            // targetState is forwarded as given, and the fallback below compares the start and its
            // neighbours against its Block.
            result = InteractionHandler.computeInteractionPositions(
                player, level, startPos, targetState, hand);
        } catch (Throwable t) {
            // 算法异常时，返回包含起始位置的列表，确保基本连锁功能
            if (level.getBlockState(startPos).getBlock() == targetState.getBlock()) {
                result.add(startPos);
            }
            // 尝试找相邻的同类方块
            BlockPos[] neighbors = {
                startPos.above(), startPos.below(),
                startPos.north(), startPos.south(),
                startPos.east(), startPos.west()
            };
            for (BlockPos neighbor : neighbors) {
                if (result.size() >= 10) break;
                if (level.getBlockState(neighbor).getBlock() == targetState.getBlock()) {
                    result.add(neighbor);
                }
            }
        }
        
        return result;
    }
    
    /**
     * 计算需要连锁播种的位置（种植种子）
     * <p>
     * 根据种子物品类型自动检测适合的土地类型
     * 种子物品的耐久无限大，不需要检查耐久
     * </p>
     * 
     * 设计原则：条件不满足时返回空列表，异常时返回包含 startPos 的列表
     * 确保原有功能不被破坏
     *
     * @param player    玩家
     * @param level     世界
     * @param startPos  起始播种位置
     * @param targetState 目标位置状态（空气方块）
     * @param seedItem  种子物品
     * @return 需要播种的位置列表
     */
    public static List<BlockPos> computePlantingPositions(
            ServerPlayer player,
            ServerLevel level,
            BlockPos startPos,
            BlockState targetState,
            ItemStack seedItem) {
        
        List<BlockPos> result = new ArrayList<>();
        
        // 空值检查
        if (player == null || level == null || startPos == null || seedItem == null) {
            // Unlike the other entry points, targetState may be null here; it is only forwarded to
            // PlantingHandler and the fallback never reads it.
            return result;
        }
        
        // 计算播种位置 - 如果异常，返回包含起始位置的列表（保证基本功能）
        // 注意：种子物品的耐久无限大，不需要检查耐久
        try {
            // Chain mode, sneaking and hunger are not checked at this entry point.
            result = PlantingHandler.computePlantingPositions(
                player, level, startPos, targetState, seedItem);
        } catch (Throwable t) {
            // 算法异常时，检查起始位置是否可以播种
            if (!isPlantableItem(seedItem)) {
                // On failure, items rejected by isPlantableItem, including blacklisted seeds,
                // yield an empty list.
                return result;
            }
            // 检查起始位置是否可以播种
            if (canPlantAt(level, startPos, level.getBlockState(startPos), seedItem)) {
                // Each fallback position is tested with canPlantAt using the state currently in
                // the level, not the targetState argument.
                result.add(startPos);
            }
            // 尝试找相邻的可播种位置
            BlockPos[] neighbors = {
                startPos.above(), startPos.below(),
                startPos.north(), startPos.south(),
                startPos.east(), startPos.west()
            };
            for (BlockPos neighbor : neighbors) {
                if (result.size() >= 10) break;
                // The neighbours include the cells above and below, so the fallback can pick empty
                // cells on another layer if the surface under them fits.
                if (canPlantAt(level, neighbor, level.getBlockState(neighbor), seedItem)) {
                    result.add(neighbor);
                }
            }
        }
        
        return result;
    }
    
    /**
     * 检查指定位置是否可以播种
     * <p>
     * 检查目标位置是否为空气方块，以及是否可以在其下方播种
     * </p>
     * 
     * @param level 世界
     * @param pos 目标位置
     * @param state 目标位置状态
     * @param seedItem 种子物品
     * @return 是否可以播种
     */
    public static boolean canPlantAt(Level level, BlockPos pos, BlockState state, ItemStack seedItem) {
        // 检查目标位置是否为空气方块（可以播种的位置）
        if (!level.isEmptyBlock(pos)) {
            // The target cell must be empty in the level, and this is checked directly against the
            // level.
            return false;
        }
        
        // 检查下方是否有合适的土地
        BlockPos below = pos.below();
        BlockState belowState = level.getBlockState(below);
        
        // Only the block directly below decides suitability, through the item-to-surface rules.
        return canPlantOnSurface(seedItem.getItem(), belowState);
    }
    
    /**
     * 检查种子是否可以种在指定地面上
     * <p>
     * 根据种子物品类型和地面方块状态判断是否可以播种
     * </p>
     * 
     * @param item 种子物品
     * @param surfaceState 地面方块状态
     * @return 是否可以播种
     */
    private static boolean canPlantOnSurface(Item item, BlockState surfaceState) {
        if (surfaceState == null) {
            return false;
        }
        
        Block surfaceBlock = surfaceState.getBlock();
        
        // 检查物品类型是否匹配
        if (item instanceof BlockItem blockItem) {
            // The rules are tried in order and the first matching block class returns; a block
            // item matching none of them falls through to the generic soil list at the end.
            Block block = blockItem.getBlock();
            
            // 农作物检查
            if (block instanceof CropBlock) {
                // 农作物需要种在耕地上
                return surfaceBlock == Blocks.FARMLAND;
            }
            
            // 树苖检查
            if (block instanceof SaplingBlock ||
                block instanceof FlowerBlock) {
                // 树苖有很多可种植的地面，放宽条件
                return surfaceBlock == Blocks.DIRT ||
                       surfaceBlock == Blocks.GRASS_BLOCK ||
                       surfaceBlock == Blocks.PODZOL ||
                       surfaceBlock == Blocks.MYCELIUM;
            }
            
            // 蘑菇检查
            if (block instanceof MushroomBlock) {
                // Mushrooms accept only mycelium here, so dirt or grass returns false.
                return surfaceBlock == Blocks.MYCELIUM;
            }
            
            // 种子类物品
            if (item == Items.WHEAT_SEEDS ||
                item == Items.BEETROOT_SEEDS) {
                return surfaceBlock == Blocks.FARMLAND;
            }
            
            // These exact-item checks are reached only when the item's block matched none of the
            // class checks above.
            if (item == Items.POTATO ||
                item == Items.CARROT) {
                // 马铃薯和胡萝卜需要种在耕地上
                return surfaceBlock == Blocks.FARMLAND;
            }
        }
        
        // 对于其他情况，检查是否是合适的土地
        return surfaceBlock == Blocks.DIRT ||
               surfaceBlock == Blocks.GRASS_BLOCK ||
               surfaceBlock == Blocks.PODZOL ||
               surfaceBlock == Blocks.SAND ||
               surfaceBlock == Blocks.SOUL_SAND ||
               surfaceBlock == Blocks.MYCELIUM ||
               surfaceBlock instanceof FarmBlock;
    }
    
    /**
     * 检查物品是否是可播种的种子
     * 
     * @param stack 物品堆栈
     * @return 是否是可播种的种子
     */
    public static boolean isPlantableItem(ItemStack stack) {
        // Null or empty stacks are never plantable.
        if (stack == null || stack.isEmpty()) {
            return false;
        }
        
        Item item = stack.getItem();
        
        // 检查黑名单
        if (CommonConfig.INSTANCE.isSeedBlacklisted(item)) {
            // The blacklist wins over every rule below, including the fixed item whitelist.
            return false;
        }
        
        // 检查是否是 BlockItem（农作物是 BlockItem）
        if (item instanceof BlockItem blockItem) {
            // Any item that places one of these plant block classes counts as plantable, whatever
            // its name.
            Block block = blockItem.getBlock();
            
            // 允许所有农作物、树苖、花类等植物
            if (block instanceof CropBlock ||
                block instanceof SaplingBlock ||
                block instanceof BushBlock ||
                block instanceof FlowerBlock ||
                block instanceof TallFlowerBlock ||
                block instanceof CactusBlock ||
                block instanceof TallGrassBlock ||
                block instanceof FungusBlock ||
                block instanceof RootsBlock ||
                block instanceof NetherSproutsBlock ||
                block instanceof CocoaBlock ||
                block instanceof MangroveRootsBlock ||
                block instanceof SugarCaneBlock ||
                block instanceof NetherWartBlock ||
                block instanceof BambooStalkBlock ||
                block instanceof BambooSaplingBlock ||
                block instanceof AzaleaBlock) {
                return true;
            }
        }
        
        // 检查物品名称（兼容非 BlockItem 的情况）
        String itemName = item.toString().toLowerCase();
        // As a further test, the lowercased string form of the item is searched, and any item
        // whose text contains one of these substrings anywhere is accepted.
        if (itemName.contains("seed") || itemName.contains("sapling") || 
            itemName.contains("seedling") || itemName.contains("plant")) {
            return true;
        }
        
        // 特定物品白名单
        return item == Items.WHEAT_SEEDS || 
               item == Items.BEETROOT_SEEDS ||
               item == Items.PUMPKIN_SEEDS ||
               item == Items.MELON_SEEDS ||
               item == Items.POTATO ||
               item == Items.CARROT ||
               item == Items.TORCHFLOWER_SEEDS ||
               item == Items.PITCHER_POD ||
               item == Items.SWEET_BERRIES ||
               item == Items.GLOW_BERRIES ||
               item == Items.CRIMSON_FUNGUS ||
               item == Items.WARPED_FUNGUS ||
               item == Items.COCOA_BEANS ||
               item == Items.KELP ||
               item == Items.BAMBOO ||
               item == Items.SUGAR_CANE ||
               item == Items.CACTUS ||
               item == Items.SEA_PICKLE;
    }
}
