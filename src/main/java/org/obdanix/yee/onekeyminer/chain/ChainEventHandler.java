/*
 * Starts the server's chain jobs from the player's own actions and reports them to the client. A
 * block break either goes to path mining or breaks the searched positions. A right-click on a
 * block either plants the held seed over connected soil or uses the held tool on connected blocks.
 * Before it acts, each chain stores its positions in ChainPositionStore and mirrors them to the
 * client. The static chaining flag keeps the extra breaks and uses from re-entering these
 * handlers. Login and respawn push the server's limits and the kept chain mode to the client.
 */
package org.obdanix.yee.onekeyminer.chain;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.obdanix.yee.onekeyminer.api.ChainAPI;
import org.obdanix.yee.onekeyminer.api.ChainPositionStore;
import org.obdanix.yee.onekeyminer.capability.ChainModeCapability;
import org.obdanix.yee.onekeyminer.config.CommonConfig;
import org.obdanix.yee.onekeyminer.config.ServerConfig;
import org.obdanix.yee.onekeyminer.network.BlocksMinedPacket;
import org.obdanix.yee.onekeyminer.network.ChainActionPacket;
import org.obdanix.yee.onekeyminer.network.ChainModePacket;
import org.obdanix.yee.onekeyminer.network.ChainPositionsPacket;
import org.obdanix.yee.onekeyminer.network.ConfigSyncPacket;
import org.obdanix.yee.onekeyminer.network.NetworkHandler;

/**
 * Server-side game handlers: start the chain jobs from a player's own break or right-click, and tell the
 * client what happened.
 */
public class ChainEventHandler {

    // Set while the extra blocks are broken or used, so those actions start no chain of their own
    private static boolean chaining = false;

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Goes on only for a player in chain mode, and not while a chain is already running.
        if (chaining || !(event.getPlayer() instanceof ServerPlayer player) || !ChainModeCapability.isChainModeActive(player)) {
            return;
        }
        BlockPos pos = event.getPos();
        ItemStack tool = player.getMainHandItem();
        // Path mining takes over the whole job, so nothing is stored or sent from here.
        if (ServerConfig.INSTANCE.usePathMining.get()) {
            PathChainHandler.tryPathChainMine(player, pos, event.getState(), tool);
            return;
        }

        // The list includes the broken block itself.
        List<BlockPos> positions = ChainAPI.computeMiningPositions(player, player.level(), pos, event.getState(), tool);
        // Stored and mirrored before any block breaks, so the client's outline shows the vein
        // being taken.
        ChainPositionStore.setMiningPositions(player.getStringUUID(), positions);
        sendPositions(player);

        int mined = 0;
        // destroyBlock fires a BreakEvent for each extra block; without the flag each one would
        // start a chain of its own.
        chaining = true;
        try {
            for (BlockPos other : positions) {
                // The player's own block is broken by the game once this event returns
                if (!other.equals(pos) && player.gameMode.destroyBlock(other)) {
                    mined++;
                }
            }
        } finally {
            // Reset in finally, so a failing break cannot leave chaining switched off for good.
            chaining = false;
        }
        // Counts only the extra blocks. For a vein of 5 that includes the start, at most 4 are
        // reported.
        if (mined > 0) {
            NetworkHandler.sendToPlayer(new BlocksMinedPacket(mined), player);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Uses the same guard as breaking, so the extra uses made below trigger nothing.
        if (chaining || !(event.getEntity() instanceof ServerPlayer player) || !ChainModeCapability.isChainModeActive(player)) {
            return;
        }
        // With requireSneaking on, a right-click without sneaking behaves normally.
        if (CommonConfig.INSTANCE.requireSneaking.get() && !player.isShiftKeyDown()) {
            return;
        }
        ServerLevel level = player.level();
        InteractionHand hand = event.getHand();
        ItemStack held = player.getItemInHand(hand);
        String uuid = player.getStringUUID();

        // Seeds are planted in the free spot above the clicked soil; tools act on the clicked block
        boolean planting = PlantingHandler.isPlantableItem(held);
        BlockPos start = planting ? event.getPos().above() : event.getPos();
        List<BlockPos> positions;
        if (planting) {
            positions = ChainAPI.computePlantingPositions(player, level, start, level.getBlockState(start), held);
            ChainPositionStore.setPlantingPositions(uuid, positions);
        } else {
            // Comes back empty when the held tool does not act on the block, so the loop does
            // nothing and no count is sent.
            positions = ChainAPI.computeInteractionPositions(player, level, start, level.getBlockState(start), hand);
            ChainPositionStore.setInteractionPositions(uuid, positions);
        }
        sendPositions(player);

        int used = 0;
        chaining = true;
        try {
            for (BlockPos other : positions) {
                // The player's own click is not cancelled and goes on normally, so using it here
                // too would act on it twice.
                if (other.equals(start)) {
                    continue;
                }
                // A planting position is a free spot, so the click goes to the soil below it on
                // its top face, as a hand click would.
                BlockPos target = planting ? other.below() : other;
                BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(target), Direction.UP, target, false);
                // The stack is read again each time, because a use can shrink or replace it; only
                // uses that consume the action are counted.
                if (player.gameMode.useItemOn(player, level, player.getItemInHand(hand), hand, hit).consumesAction()) {
                    used++;
                }
            }
        } finally {
            chaining = false;
        }
        if (used > 0) {
            // The label says which kind of chain the count is for.
            NetworkHandler.sendToPlayer(new ChainActionPacket(planting ? "planting" : "interaction", used), player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Gives the client the server's chain limits, so its preview matches what the server
            // will do.
            NetworkHandler.sendToPlayer(new ConfigSyncPacket(), player);
        }
    }

    /** The client's new player learns the chain mode the server kept through the respawn. */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            NetworkHandler.sendToPlayer(new ChainModePacket(ChainModeCapability.isChainModeActive(player)), player);
        }
    }

    /**
     * Mirrors the player's chain mode and last chain positions into ChainPositionStore, here and on the client.
     */
    public static void sendPositions(ServerPlayer player) {
        String uuid = player.getStringUUID();
        boolean active = ChainModeCapability.isChainModeActive(player);
        ChainPositionStore.setChainMode(uuid, active);
        NetworkHandler.sendToPlayer(new ChainPositionsPacket(uuid, active, ChainPositionStore.getMiningPositions(uuid),
                ChainPositionStore.getInteractionPositions(uuid), ChainPositionStore.getPlantingPositions(uuid)), player);
    }
}
