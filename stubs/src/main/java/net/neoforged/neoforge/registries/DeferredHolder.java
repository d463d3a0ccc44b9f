// Stand-in for the loader (not the real one): a registry entry that is bound when the registration phase runs.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final String id;
    private T value;

    DeferredHolder(String id) {
        this.id = id;
    }

    void bind(T value) {
        this.value = value;
    }

    public boolean isBound() {
        return value != null;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry entry not present yet: " + id);
        }
        return value;
    }
}
