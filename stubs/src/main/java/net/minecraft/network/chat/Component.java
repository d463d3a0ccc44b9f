// Stand-in for the game (not the real one): a translated chat text, in en_us.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A class here; the game's Component is an interface.
 */
public class Component {
    private static final Map<String, String> EN_US = new ConcurrentHashMap<>();
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** Reads a mod's assets/MODID/lang/en_us.json, as the game does when it loads the mod's resources. */
    public static void loadLanguage(String modId) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
            if (in != null) {
                EN_US.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType()));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getString() {
        Object[] texts = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        // String.format fills any Java specifier here; the game's translated text accepts only %s,
        // %n$s and %%.
        return String.format(EN_US.getOrDefault(key, key), texts);
    }

    @Override
    public String toString() {
        return getString();
    }
}
