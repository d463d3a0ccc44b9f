/*
 * Carries one mined-block count to the client as a single 4-byte int. write serializes it and
 * fromNetwork reads it back in the same order. handleOnClient queues work through the payload
 * context that passes the count to ClientUtils.showBlockCountMessage, but only when a local player
 * exists and the showBlockCount client option is on.
 */
package org.obdanix.yee.onekeyminer.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.obdanix.yee.onekeyminer.client.ClientUtils;
import org.obdanix.yee.onekeyminer.config.ClientConfig;

/**
 * 发送给客户端的方块数量提示包。
 */
public class BlocksMinedPacket implements IOneKeyPacket {

    private final int blockCount;

    public BlocksMinedPacket(int blockCount) {
        this.blockCount = blockCount;
    }

    public int getBlockCount() {
        return blockCount;
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        // Written as a fixed 4-byte int, so fromNetwork must read it with readInt to stay in step.
        buf.writeInt(blockCount);
    }

    @Override
    public Identifier id() {
        return NetworkHandler.BLOCKS_MINED_ID;
    }

    public CustomPacketPayload.Type<?> type() {
        return NetworkHandler.BLOCKS_MINED_TYPE;
    }

    public static BlocksMinedPacket fromNetwork(FriendlyByteBuf buf) {
        return new BlocksMinedPacket(buf.readInt());
    }

    /**
     * 在客户端侧处理。
     */
    public static void handleOnClient(BlocksMinedPacket packet, IPayloadContext context) {
        // The display runs as queued work rather than inline in the handler. The null check skips
        // it when there is no local player.
        context.enqueueWork(() -> {
            var minecraft = Minecraft.getInstance();
            if (minecraft.player != null && ClientConfig.INSTANCE.showBlockCount.get()) {
                ClientUtils.showBlockCountMessage(packet.blockCount);
            }
        });
    }
}
