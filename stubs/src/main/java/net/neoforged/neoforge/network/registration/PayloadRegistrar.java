// Stand-in for the loader (not the real one): keeps each payload type's codec and handlers, and delivers a sent
// payload by encoding it through its codec, decoding it, and running the receiving side's handler.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<Identifier, Registration<?>> REGISTRATIONS = new ConcurrentHashMap<>();

    private record Registration<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> toServer,
            IPayloadHandler<T> toClient) {
    }

    /**
     * The version is ignored and this same registrar is returned, whereas the loader returns a
     * copy that applies the version to later registrations.
     */
    public PayloadRegistrar versioned(String version) {
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return playBidirectional(type, codec, null, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> serverHandler, IPayloadHandler<T> clientHandler) {
        if (REGISTRATIONS.putIfAbsent(type.id(), new Registration<>(codec, serverHandler, clientHandler)) != null) {
            throw new IllegalStateException("Payload registered twice: " + type.id());
        }
        return this;
    }

    public static boolean isRegistered(Identifier id) {
        return REGISTRATIONS.containsKey(id);
    }

    /** Sends a payload to the client (toClient) or to the server, whose player is receiver; returns it as decoded. */
    public static CustomPacketPayload deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        return deliver(REGISTRATIONS.get(payload.type().id()), payload, toClient, receiver);
    }

    @SuppressWarnings("unchecked")
    private static <T> CustomPacketPayload deliver(Registration<T> registration, CustomPacketPayload payload, boolean toClient,
            Player receiver) {
        IPayloadHandler<T> handler = registration == null ? null : toClient ? registration.toClient() : registration.toServer();
        if (handler == null) {
            throw new IllegalStateException("No " + (toClient ? "client" : "server") + " handler for " + payload.type().id());
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, (T) payload);
        T received = registration.codec().decode(buf);
        // The handler runs at once on the calling thread, with receiver as the context's player,
        // rather than after the payload crosses a connection as in the loader.
        handler.handle(received, () -> receiver);
        return (CustomPacketPayload) received;
    }
}
