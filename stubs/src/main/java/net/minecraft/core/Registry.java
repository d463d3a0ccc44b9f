// Stand-in for the game (not the real one): a registry of ids.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<T, Identifier> keys = new HashMap<>();

    public <V extends T> V register(String id, V value) {
        keys.put(value, Identifier.parse(id));
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
