package org.obdanix.yee.onekeyminer.chain;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Chain interaction: the connected blocks the held tool acts on, an axe on logs and a hoe on dirt or grass.
 */
public class InteractionHandler {

    private static final TagKey<Block> LOGS = TagKey.create(Registries.BLOCK, Identifier.parse("minecraft:logs"));

    /**
     * @return the blocks to use the held tool on, the start included; empty when the tool does not act on the block
     */
    public static List<BlockPos> computeInteractionPositions(ServerPlayer player, ServerLevel level, BlockPos pos,
            BlockState state, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        Item item = held.getItem();
        boolean acts = item instanceof AxeItem ? state.is(LOGS) : item instanceof HoeItem && UnifiedChainHandler.isTillable(state);
        if (!acts) {
            return new ArrayList<>();
        }
        return ChainHandler.search(level, pos, state, held);
    }
}
