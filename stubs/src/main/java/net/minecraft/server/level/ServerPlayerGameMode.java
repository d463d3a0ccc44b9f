// Stand-in for the game (not the real one): a player's block breaking and item use on the server, each behind
// the loader's event, as the game does.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Breaks a block: drops (and experience) with the right tool outside creative, one point of wear, exhaustion. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) {
            return false;
        }
        ItemStack tool = player.getMainHandItem();
        boolean drops = !player.isCreative() && player.hasCorrectToolForDrops(state);
        level.destroyBlock(pos, drops, player);
        if (drops && state.getBlock() instanceof DropExperienceBlock block) {
            ExperienceOrb.award(level, Vec3.atCenterOf(pos), block.getExpDrop(state, level, pos, null, player, tool));
        }
        tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        if (!player.isCreative()) {
            player.causeFoodExhaustion(0.005F);
        }
        return true;
    }

    public InteractionResult useItemOn(ServerPlayer user, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(user, hand, hit.getBlockPos(), hit)).isCanceled()) {
            return InteractionResult.PASS;
        }
        return stack.getItem().useOn(user, hand, hit);
    }
}
