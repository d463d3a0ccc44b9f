package org.obdanix.yee.onekeyminer.capability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Stores and manages the per-player chain mode state.
 * Uses NeoForge Attachment API to attach data to players.
 */
public class ChainModeCapability {

    /**
     * Entries registered here get the onekeyminer namespace, so the attachment id is
     * onekeyminer:chain_mode.
     */
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "onekeyminer");

    /**
     * Attachment type for chain mode state.
     * Defaults to false.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> CHAIN_MODE = ATTACHMENT_TYPES.register(
            "chain_mode",
            () -> AttachmentType.<Boolean>builder(() -> Boolean.FALSE)
                    .build()
    );

    /**
     * Initialize the attachment types. Called during mod setup.
     */
    public static void init(IEventBus modEventBus) {
        // Must run on the mod event bus during setup. Until the registry fires, CHAIN_MODE is
        // unbound and reading or writing the attachment fails.
        ATTACHMENT_TYPES.register(modEventBus);
        // Clone events are game events, so this listener goes on NeoForge.EVENT_BUS rather than
        // the mod bus.
        NeoForge.EVENT_BUS.addListener(ChainModeCapability::onPlayerClone);
    }

    /**
     * Check if chain mode is active for the given player.
     */
    public static boolean isChainModeActive(Player player) {
        // Never null: a player without the attachment gets the builder default, FALSE.
        return player.getData(CHAIN_MODE);
    }

    /**
     * Set the chain mode state for the given player.
     * This is the method to use when toggling chain mode.
     */
    public static void setChainMode(ServerPlayer player, boolean active) {
        player.setData(CHAIN_MODE, active);
    }

    /**
     * Restore the chain mode state after the player respawns or returns from the End.
     */
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player originalPlayer = event.getOriginal();
        Player newPlayer = event.getEntity();

        // Manually restore the chain mode state after death or a return from the End
        // The attachment is built without a serializer or copy-on-death, so the loader copies it
        // on no clone, and without this the new player would start with FALSE.
        boolean wasChainActive = isChainModeActive(originalPlayer);

        // Use the appropriate method based on player type
        if (newPlayer instanceof ServerPlayer serverPlayer) {
            setChainMode(serverPlayer, wasChainActive);
        } else {
            newPlayer.setData(CHAIN_MODE, wasChainActive);
        }
    }
}
