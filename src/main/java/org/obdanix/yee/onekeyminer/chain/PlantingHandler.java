package org.obdanix.yee.onekeyminer.chain;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.obdanix.yee.onekeyminer.api.ChainAPI;

/**
 * Chain planting: the free spots over the soil connected to the soil under the start.
 */
public class PlantingHandler {

    /**
     * @param pos the free spot the player plants first
     * @return the free spots the seed can be planted in, at most what the stack allows
     */
    public static List<BlockPos> computePlantingPositions(ServerPlayer player, ServerLevel level, BlockPos pos,
            BlockState state, ItemStack seed) {
        List<BlockPos> result = new ArrayList<>();
        if (!isPlantableItem(seed)) {
            return result;
        }
        BlockPos soil = pos.below();
        for (BlockPos ground : ChainHandler.search(level, soil, level.getBlockState(soil), seed)) {
            BlockPos spot = ground.above();
            if (ChainAPI.canPlantAt(level, spot, level.getBlockState(spot), seed)) {
                result.add(spot);
            }
        }
        return result;
    }

    public static boolean isPlantableItem(ItemStack stack) {
        return ChainAPI.isPlantableItem(stack);
    }
}
