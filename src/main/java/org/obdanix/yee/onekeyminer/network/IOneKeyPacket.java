/*
 * Contract for the mod's network payloads: each one serializes itself into a buffer and reports
 * its identifier.
 */
package org.obdanix.yee.onekeyminer.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public interface IOneKeyPacket extends CustomPacketPayload {
    void write(FriendlyByteBuf buffer);
    Identifier id();
}
