// Stand-in for the loader (not the real one): what runs when a payload arrives.
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
