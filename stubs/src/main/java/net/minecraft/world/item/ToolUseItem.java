// Stand-in for the game (not the real one): a tool that turns the clicked block into another and wears by one.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

class ToolUseItem extends Item {
    private final Map<Block, Block> changes;
    private final boolean needsAirAbove;

    ToolUseItem(int maxDamage, String mineable, Map<Block, Block> changes, boolean needsAirAbove) {
        super(maxDamage, mineable);
        this.changes = changes;
        this.needsAirAbove = needsAirAbove;
    }

    @Override
    public InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit) {
        Level level = player.level();
        BlockPos pos = hit.getBlockPos();
        // Only the mapped blocks change, where the game's axe also strips other logs and its hoe
        // also tills dirt paths.
        Block result = changes.get(level.getBlockState(pos).getBlock());
        if (result == null || needsAirAbove && !level.isEmptyBlock(pos.above())) {
            return InteractionResult.PASS;
        }
        level.setBlock(pos, result.defaultBlockState());
        player.getItemInHand(hand).hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        return InteractionResult.SUCCESS;
    }
}
