// Stand-in for the loader (not the real one): a loaded mod: its metadata from META-INF/neoforge.mods.toml, its
// language file, the configs and extension points it registered.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class ModContainer {
    private final String modId;
    private final IModInfo modInfo;
    private final Map<ModConfig.Type, ModConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    public ModContainer(String modId) throws IOException {
        this.modId = modId;
        // Unlike the loader, whose container is handed its IModInfo already parsed, this stub
        // reads /META-INF/neoforge.mods.toml from the classpath itself and keeps only the version
        // from it.
        try (Reader in = new InputStreamReader(ModContainer.class.getResourceAsStream("/META-INF/neoforge.mods.toml"), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(in).get("mods");
            Config mod = mods.stream().filter(m -> modId.equals(m.get("modId"))).findFirst()
                    .orElseThrow(() -> new IOException("neoforge.mods.toml has no mod " + modId));
            DefaultArtifactVersion version = new DefaultArtifactVersion(mod.get("version"));
            this.modInfo = () -> version;
        }
        Component.loadLanguage(modId);
    }

    public String getModId() { return modId; }
    public IModInfo getModInfo() { return modInfo; }
    public Map<ModConfig.Type, ModConfigSpec> getConfigs() { return configs; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.put(type, spec);
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensionPoints.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensionPoints.get(point)));
    }
}
