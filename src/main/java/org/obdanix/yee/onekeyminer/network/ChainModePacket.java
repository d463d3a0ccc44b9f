/*
 * Carries the chain mode in both directions with one boolean. The client asks for a mode. The
 * server handler stores it, sends the same packet back, and then mirrors the mode and positions.
 * The client handler puts the answer into the client player's attachment, which KeyBindings
 * compares with the key.
 */
package org.obdanix.yee.onekeyminer.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.obdanix.yee.onekeyminer.capability.ChainModeCapability;
import org.obdanix.yee.onekeyminer.chain.ChainEventHandler;

/**
 * 双向：客户端请求切换连锁模式，服务端设置后回复当前状态。
 */
public class ChainModePacket implements IOneKeyPacket {

    private final boolean active;

    public ChainModePacket(boolean active) {
        this.active = active;
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        // fromNetwork reads this single boolean back, so adding a field means changing both
        // methods.
        buf.writeBoolean(active);
    }

    @Override
    public Identifier id() {
        return NetworkHandler.CHAIN_MODE_ID;
    }

    public CustomPacketPayload.Type<?> type() {
        return NetworkHandler.CHAIN_MODE_TYPE;
    }

    public static ChainModePacket fromNetwork(FriendlyByteBuf buf) {
        return new ChainModePacket(buf.readBoolean());
    }

    /**
     * Sets the sender's chain mode, answers it with the state, and mirrors the state into ChainPositionStore.
     */
    public static void handleOnServer(ChainModePacket packet, IPayloadContext context) {
        // Moves the work onto the server thread before the player's data is touched.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ChainModeCapability.setChainMode(player, packet.active);
                // This echo is what changes the client's mode; without it KeyBindings would keep
                // sending in hold mode and flip from a stale value in toggle mode.
                NetworkHandler.sendToPlayer(packet, player);
                // Sends the chain mode and the player's last chain positions to the client's
                // ChainPositionStore.
                ChainEventHandler.sendPositions(player);
            }
        });
    }

    /**
     * The client player's attachment follows the server's answer.
     */
    public static void handleOnClient(ChainModePacket packet, IPayloadContext context) {
        // Writes the answer straight into the attachment; the client sends nothing back.
        context.enqueueWork(() -> context.player().setData(ChainModeCapability.CHAIN_MODE, packet.active));
    }
}
