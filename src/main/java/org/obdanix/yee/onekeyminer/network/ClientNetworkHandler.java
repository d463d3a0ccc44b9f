/*
 * Exposes a client payload handler for block-count packets. It queues the same check-and-display
 * logic as BlocksMinedPacket.handleOnClient.
 */
package org.obdanix.yee.onekeyminer.network;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.obdanix.yee.onekeyminer.client.ClientUtils;
import org.obdanix.yee.onekeyminer.config.ClientConfig;

/**
 * 客户端侧的网络包处理器。
 * <p>
 * 持有各包在客户端上的 {@link IPayloadHandler}。
 */
public class ClientNetworkHandler {

    /**
     * 方块数量提示包的客户端处理器。
     */
    public static final IPayloadHandler<BlocksMinedPacket> BLOCKS_MINED_HANDLER =
        (packet, context) -> context.enqueueWork(() -> {
            var minecraft = Minecraft.getInstance();
            if (minecraft.player != null && ClientConfig.INSTANCE.showBlockCount.get()) {
                // Reads the count through the public getter because blockCount is private to
                // BlocksMinedPacket.
                ClientUtils.showBlockCountMessage(packet.getBlockCount());
            }
        });
}
