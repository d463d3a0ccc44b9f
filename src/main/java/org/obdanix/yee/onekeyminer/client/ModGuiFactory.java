package org.obdanix.yee.onekeyminer.client;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public class ModGuiFactory implements IConfigScreenFactory {
    @Override
    public Screen createScreen(ModContainer container, Screen parentScreen) {
        // The loader's screen lists every config the container registered: common, client and server.
        return new ConfigurationScreen(container, parentScreen);
    }
}
