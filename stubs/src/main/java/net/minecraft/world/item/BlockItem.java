// Stand-in for the game (not the real one): an item that places its block on the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit) {
        Level level = player.level();
        // Always places beside the clicked face, where the game places into a clicked block that
        // can be replaced, such as tall grass.
        BlockPos pos = hit.getBlockPos().relative(hit.getDirection());
        if (!level.isEmptyBlock(pos) || !block.canSurvive(level, pos)) {
            return InteractionResult.FAIL;
        }
        level.setBlock(pos, block.defaultBlockState());
        if (!player.isCreative()) {
            player.getItemInHand(hand).shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
