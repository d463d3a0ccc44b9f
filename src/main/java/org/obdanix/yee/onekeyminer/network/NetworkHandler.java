/*
 * Registers the mod's five custom payload types with NeoForge and offers helpers to send them.
 * Each payload has an Identifier, a Type that wraps it, and a StreamCodec that hands encoding to
 * the packet's own write method and decoding to its static fromNetwork. registerPayloads binds
 * each Type and codec to handler lambdas. Chain mode is registered in both directions, and the
 * other four payloads only from server to client. The static constants are initialized when the
 * class loads, before the event handler can run.
 */
package org.obdanix.yee.onekeyminer.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.obdanix.yee.onekeyminer.Onekeyminer;
import org.obdanix.yee.onekeyminer.config.CommonConfig;

@EventBusSubscriber(modid = "onekeyminer") // Use EventBusSubscriber for automatic registration
public class NetworkHandler {

    /**
     * All five ids share the onekeyminer namespace, which is also the namespace passed to the
     * registrar and the modid of the subscriber.
     */
    public static final Identifier CHAIN_MODE_ID = Identifier.parse("onekeyminer:chain_mode");
    public static final Identifier BLOCKS_MINED_ID = Identifier.parse("onekeyminer:blocks_mined");
    public static final Identifier CHAIN_ACTION_ID = Identifier.parse("onekeyminer:chain_action");

    public static final Identifier CONFIG_SYNC_ID = Identifier.parse("onekeyminer:config_sync");

    public static final Identifier CHAIN_POSITIONS_ID = Identifier.parse("onekeyminer:chain_positions");

    /**
     * The registrar keys each payload and its handlers by these Type objects.
     */
    public static final CustomPacketPayload.Type<ChainModePacket> CHAIN_MODE_TYPE = new CustomPacketPayload.Type<>(CHAIN_MODE_ID);
    public static final CustomPacketPayload.Type<BlocksMinedPacket> BLOCKS_MINED_TYPE = new CustomPacketPayload.Type<>(BLOCKS_MINED_ID);
    public static final CustomPacketPayload.Type<ChainActionPacket> CHAIN_ACTION_TYPE = new CustomPacketPayload.Type<>(CHAIN_ACTION_ID);

    public static final CustomPacketPayload.Type<ConfigSyncPacket> CONFIG_SYNC_TYPE = new CustomPacketPayload.Type<>(CONFIG_SYNC_ID);

    public static final CustomPacketPayload.Type<ChainPositionsPacket> CHAIN_POSITIONS_TYPE = new CustomPacketPayload.Type<>(CHAIN_POSITIONS_ID);

    /**
     * StreamCodec.of takes the encoder (buffer, value) first and the decoder (buffer to value)
     * second. The field order in write must mirror the read order in fromNetwork, or the decoded
     * values shift.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChainModePacket> CHAIN_MODE_CODEC = StreamCodec.of(
            (buf, packet) -> packet.write(buf),
            buf -> ChainModePacket.fromNetwork(buf)
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, BlocksMinedPacket> BLOCKS_MINED_CODEC = StreamCodec.of(
            (buf, packet) -> packet.write(buf),
            buf -> BlocksMinedPacket.fromNetwork(buf)
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ChainActionPacket> CHAIN_ACTION_CODEC = StreamCodec.of(
            (buf, packet) -> packet.write(buf),
            buf -> ChainActionPacket.fromNetwork(buf)
    );


    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigSyncPacket> CONFIG_SYNC_CODEC = StreamCodec.of(
            (buf, packet) -> packet.write(buf),
            buf -> ConfigSyncPacket.fromNetwork(buf)
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ChainPositionsPacket> CHAIN_POSITIONS_CODEC = StreamCodec.of(
            (buf, packet) -> packet.write(buf),
            buf -> ChainPositionsPacket.fromNetwork(buf)
    );
    /**
     * The event bus calls this when NeoForge fires RegisterPayloadHandlersEvent, and all five
     * payloads are registered in that single pass.
     */
    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The version string is attached to every payload registered through this registrar, so
        // both peers need to agree on it.
        PayloadRegistrar registrar = event.registrar("onekeyminer").versioned("1.0.0");

        // The server-side handler comes before the client-side one, so ChainModePacket can be sent
        // by either side and is routed to the matching static handler.
        registrar.playBidirectional(
                CHAIN_MODE_TYPE,
                CHAIN_MODE_CODEC,
                (payload, context) -> ChainModePacket.handleOnServer(payload, context),
                (payload, context) -> ChainModePacket.handleOnClient(payload, context)
        );

        // With playToClient only the client gets a handler, so this payload is meant to travel
        // from server to client.
        registrar.playToClient(
                BLOCKS_MINED_TYPE,
                BLOCKS_MINED_CODEC,
                (payload, context) -> BlocksMinedPacket.handleOnClient(payload, context)
        );

        registrar.playToClient(
                CHAIN_ACTION_TYPE,
                CHAIN_ACTION_CODEC,
                (payload, context) -> ChainActionPacket.handleOnClient(payload, context)
        );

        registrar.playToClient(
                CONFIG_SYNC_TYPE,
                CONFIG_SYNC_CODEC,
                (payload, context) -> ConfigSyncPacket.handleOnClient(payload, context)
        );

        registrar.playToClient(
                CHAIN_POSITIONS_TYPE,
                CHAIN_POSITIONS_CODEC,
                (payload, context) -> ChainPositionsPacket.handleOnClient(payload, context)
        );
    }

    /**
     * Sends one packet to a single player. A null player or connection is skipped, with a warning
     * logged only in debug mode. Any exception thrown while sending is caught here and logged with
     * its stack trace, so a failed send never reaches the caller.
     */
    public static void sendToPlayer(IOneKeyPacket packet, ServerPlayer player) {
        try {
            if (player != null && player.connection != null) {
                // Logs the player's scoreboard name and the packet's class name, but only when
                // debug mode is enabled in the common config.
                if (CommonConfig.INSTANCE.enableDebugMode.get()) {
                    Onekeyminer.LOGGER.debug("向玩家 {} 发送数据包: {}", player.getScoreboardName(), packet.getClass().getSimpleName());
                }
                player.connection.send(packet);
            } else {
                if (CommonConfig.INSTANCE.enableDebugMode.get()) {
                    Onekeyminer.LOGGER.warn("无法发送数据包: 玩家或连接为空");
                }
            }
        } catch (Exception e) {
            Onekeyminer.LOGGER.error("发送数据包时出错: {}", e.getMessage(), e); // Log stack trace
        }
    }

    /**
     * Sends from the client through the current connection. The result of getConnection() is used
     * directly and exceptions are not caught, so the client must be connected when this is called.
     */
    public static void sendToServer(IOneKeyPacket packet) {
        Minecraft.getInstance().getConnection().send(packet);
    }
}
