/*
 * Tells the client how many blocks a chain handled, so the count can be shown above the hotbar.
 * The server writes the label and the count; fromNetwork must read them back in that same order.
 */
package org.obdanix.yee.onekeyminer.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.obdanix.yee.onekeyminer.client.ClientUtils;
import org.obdanix.yee.onekeyminer.config.ClientConfig;

/**
 * 发送给客户端：一次连锁动作（挖掘、交互、种植）处理的方块数量。
 */
public class ChainActionPacket implements IOneKeyPacket {

    /**
     * Written first, as "planting" or "interaction" from ChainEventHandler.
     */
    private final String action;
    private final int count;

    public ChainActionPacket(String action, int count) {
        this.action = action;
        this.count = count;
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(action);
        buf.writeInt(count);
    }

    @Override
    public Identifier id() {
        return NetworkHandler.CHAIN_ACTION_ID;
    }

    public CustomPacketPayload.Type<?> type() {
        return NetworkHandler.CHAIN_ACTION_TYPE;
    }

    public static ChainActionPacket fromNetwork(RegistryFriendlyByteBuf buf) {
        return new ChainActionPacket(buf.readUtf(), buf.readInt());
    }

    /**
     * Runs the work on the client's main thread and shows the count only when showBlockCount is on
     * and a player exists.
     */
    public static void handleOnClient(ChainActionPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (Minecraft.getInstance().player != null && ClientConfig.INSTANCE.showBlockCount.get()) {
                ClientUtils.showBlockCountMessage(packet.count);
            }
        });
    }
}
