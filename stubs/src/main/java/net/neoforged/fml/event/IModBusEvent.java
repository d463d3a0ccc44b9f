// Stand-in for the loader (not the real one): marks the events posted on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
