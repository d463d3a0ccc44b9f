// Stand-in for the loader (not the real one): entries a mod registers when the mod bus posts RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final List<Runnable> entries = new ArrayList<>();

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        String id = namespace + ":" + name;
        DeferredHolder<T, I> holder = new DeferredHolder<>(id);
        entries.add(() -> holder.bind(registry.register(id, factory.get())));
        return holder;
    }

    public void register(IEventBus modBus) {
        // Every RegisterEvent runs all entries here, whereas the loader's listener runs them only
        // for the event of this register's registry.
        modBus.addListener(RegisterEvent.class, event -> entries.forEach(Runnable::run));
    }
}
