/*
 * Copies the server's chain limits onto a client at login, so the client's highlight preview
 * searches the way the server will. The public constructor reads the current config of the side
 * that builds it; ChainEventHandler.onPlayerLogin builds it on the server. The client handler
 * writes the values into the client's own CommonConfig and ServerConfig instances. Other settings
 * stay as the client set them.
 */
package org.obdanix.yee.onekeyminer.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.obdanix.yee.onekeyminer.config.CommonConfig;
import org.obdanix.yee.onekeyminer.config.ServerConfig;

/**
 * 发送给客户端：服务端的连锁限制，使客户端的高亮预览与服务端一致。
 */
public class ConfigSyncPacket implements IOneKeyPacket {

    /**
     * The fields mirror, in order, what write sends and fromNetwork reads back.
     */
    private final int maxChainBlocks;
    private final int maxChainDepth;
    private final boolean enableDiagonalChaining;
    private final boolean matchBlockState;
    private final boolean requireSneaking;
    private final boolean toolProtectionEnabled;
    private final double toolDurabilityThreshold;

    /**
     * The current values of this side's config.
     */
    public ConfigSyncPacket() {
        // Reads the live values when the packet is built, so a later change on the server reaches
        // a client only at its next login.
        this(CommonConfig.INSTANCE.maxChainBlocks.get(), CommonConfig.INSTANCE.maxChainDepth.get(),
                CommonConfig.INSTANCE.enableDiagonalChaining.get(), CommonConfig.INSTANCE.matchBlockState.get(),
                CommonConfig.INSTANCE.requireSneaking.get(), ServerConfig.INSTANCE.toolProtectionEnabled.get(),
                ServerConfig.INSTANCE.toolDurabilityThreshold.get());
    }

    /**
     * The private constructor is used for both the snapshot and the decoded values, so its
     * argument order must match write.
     */
    private ConfigSyncPacket(int maxChainBlocks, int maxChainDepth, boolean enableDiagonalChaining, boolean matchBlockState,
            boolean requireSneaking, boolean toolProtectionEnabled, double toolDurabilityThreshold) {
        this.maxChainBlocks = maxChainBlocks;
        this.maxChainDepth = maxChainDepth;
        this.enableDiagonalChaining = enableDiagonalChaining;
        this.matchBlockState = matchBlockState;
        this.requireSneaking = requireSneaking;
        this.toolProtectionEnabled = toolProtectionEnabled;
        this.toolDurabilityThreshold = toolDurabilityThreshold;
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        // The order is two ints, four booleans and then a double; fromNetwork reads in exactly
        // this order, and any field added here must be added there too.
        buf.writeInt(maxChainBlocks);
        buf.writeInt(maxChainDepth);
        buf.writeBoolean(enableDiagonalChaining);
        buf.writeBoolean(matchBlockState);
        buf.writeBoolean(requireSneaking);
        buf.writeBoolean(toolProtectionEnabled);
        buf.writeDouble(toolDurabilityThreshold);
    }

    public static ConfigSyncPacket fromNetwork(FriendlyByteBuf buf) {
        // Java evaluates the arguments left to right, so the reads follow the same order as the
        // writes.
        return new ConfigSyncPacket(buf.readInt(), buf.readInt(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readDouble());
    }

    @Override
    public Identifier id() {
        return NetworkHandler.CONFIG_SYNC_ID;
    }

    public CustomPacketPayload.Type<?> type() {
        return NetworkHandler.CONFIG_SYNC_TYPE;
    }

    /**
     * Applies the server's values to the client's config.
     */
    public static void handleOnClient(ConfigSyncPacket packet, IPayloadContext context) {
        // Runs on the client's main thread, where the preview reads these values.
        context.enqueueWork(() -> {
            // Replaces the client's own values with the server's, so the preview's block cap,
            // depth, diagonal rule, state match and sneaking rule follow the server.
            CommonConfig.INSTANCE.maxChainBlocks.set(packet.maxChainBlocks);
            CommonConfig.INSTANCE.maxChainDepth.set(packet.maxChainDepth);
            CommonConfig.INSTANCE.enableDiagonalChaining.set(packet.enableDiagonalChaining);
            CommonConfig.INSTANCE.matchBlockState.set(packet.matchBlockState);
            CommonConfig.INSTANCE.requireSneaking.set(packet.requireSneaking);
            // The protection pair makes the client's calculateMaxBlocks give the same cap as the
            // server for a worn tool.
            ServerConfig.INSTANCE.toolProtectionEnabled.set(packet.toolProtectionEnabled);
            ServerConfig.INSTANCE.toolDurabilityThreshold.set(packet.toolDurabilityThreshold);
        });
    }
}
