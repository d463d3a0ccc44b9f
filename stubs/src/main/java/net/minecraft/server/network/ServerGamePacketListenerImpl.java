// Stand-in for the game (not the real one): the server's end of a player's connection; what it sends goes through
// the registered codec to the client's handler at once.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    private final List<CustomPacketPayload> sent = new ArrayList<>();

    public void send(CustomPacketPayload payload) {
        sent.add(PayloadRegistrar.deliver(payload, true, Minecraft.getInstance().player));
    }

    /** What reached the client, as it decoded it. */
    public List<CustomPacketPayload> getSent() {
        return sent;
    }
}
