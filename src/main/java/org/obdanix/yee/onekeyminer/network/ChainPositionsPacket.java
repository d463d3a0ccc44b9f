/*
 * Sends one player's chain-mode flag and three block position lists (mining, interaction,
 * planting) to the client. write emits the UUID string, then the flag, then each list as an int
 * count followed by its positions. fromNetwork reads the fields back in exactly that order through
 * readPositions. handleOnClient stores the decoded values in ChainPositionStore, keyed by the UUID
 * string, and logs any exception instead of rethrowing it.
 */
package org.obdanix.yee.onekeyminer.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.obdanix.yee.onekeyminer.Onekeyminer;
import org.obdanix.yee.onekeyminer.api.ChainPositionStore;

/**
 * 发送给客户端：告知玩家连锁模式的开关状态与待处理方块坐标。
 *
 * <p>坐标按挖掘、交互、种植三组分别携带。
 */
public class ChainPositionsPacket implements IOneKeyPacket {

    private final String playerUuid;
    private final boolean active;
    private final List<BlockPos> mining;
    private final List<BlockPos> interaction;
    private final List<BlockPos> planting;

    public ChainPositionsPacket(String playerUuid, boolean active,
                                List<BlockPos> mining,
                                List<BlockPos> interaction,
                                List<BlockPos> planting) {
        this.playerUuid = playerUuid;
        this.active = active;
        // Null lists become empty ArrayLists so that write can always call size() and iterate.
        // Non-null lists are stored as given, not copied.
        this.mining = mining == null ? new ArrayList<>() : mining;
        this.interaction = interaction == null ? new ArrayList<>() : interaction;
        this.planting = planting == null ? new ArrayList<>() : planting;
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        // This field order is the wire format: UUID, flag, then the mining, interaction and
        // planting groups. fromNetwork must follow the same order.
        buf.writeUtf(playerUuid);
        buf.writeBoolean(active);
        // Each group is prefixed with its int count. For example, two mining positions are written
        // as count 2 followed by two encoded BlockPos values.
        buf.writeInt(mining.size());
        for (BlockPos pos : mining) {
            buf.writeBlockPos(pos);
        }
        buf.writeInt(interaction.size());
        for (BlockPos pos : interaction) {
            buf.writeBlockPos(pos);
        }
        buf.writeInt(planting.size());
        for (BlockPos pos : planting) {
            buf.writeBlockPos(pos);
        }
    }

    public static ChainPositionsPacket fromNetwork(RegistryFriendlyByteBuf buf) {
        String playerUuid = buf.readUtf();
        boolean active = buf.readBoolean();
        // The three reads must stay in the same group order as write, or the positions land in the
        // wrong lists.
        List<BlockPos> mining = readPositions(buf);
        List<BlockPos> interaction = readPositions(buf);
        List<BlockPos> planting = readPositions(buf);
        return new ChainPositionsPacket(playerUuid, active, mining, interaction, planting);
    }

    private static List<BlockPos> readPositions(FriendlyByteBuf buf) {
        // Reads the count, then that many positions. A count of zero or below gives an empty list
        // because the loop never runs.
        int size = buf.readInt();
        List<BlockPos> positions = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            positions.add(buf.readBlockPos());
        }
        return positions;
    }

    @Override
    public Identifier id() {
        return NetworkHandler.CHAIN_POSITIONS_ID;
    }

    public CustomPacketPayload.Type<?> type() {
        return NetworkHandler.CHAIN_POSITIONS_TYPE;
    }

    /**
     * Unlike BlocksMinedPacket, these store updates run directly in the handler, without
     * enqueueWork.
     */
    public static void handleOnClient(ChainPositionsPacket packet, IPayloadContext context) {
        try {
            // The mode is set before the three position lists. If a setter throws, the later
            // setters are skipped, so the store can hold a partial update that is only logged.
            ChainPositionStore.setChainMode(packet.playerUuid, packet.active);
            ChainPositionStore.setMiningPositions(packet.playerUuid, packet.mining);
            ChainPositionStore.setInteractionPositions(packet.playerUuid, packet.interaction);
            ChainPositionStore.setPlantingPositions(packet.playerUuid, packet.planting);
        } catch (Exception e) {
            Onekeyminer.LOGGER.error("处理 ChainPositionsPacket 时出错: {}", e.getMessage(), e);
        }
    }
}
