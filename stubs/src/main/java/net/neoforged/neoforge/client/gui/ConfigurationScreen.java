// Stand-in for the loader (not the real one): the config screen, as the list of the settings of each config the
// mod registered; nothing is drawn.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    private final List<String> settings = new ArrayList<>();

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        mod.getConfigs().forEach((type, spec) -> spec.getValues().forEach(value ->
                settings.add(type.name().toLowerCase(Locale.ROOT) + ": " + String.join(".", value.getPath()))));
    }

    public List<String> getSettings() {
        return settings;
    }
}
