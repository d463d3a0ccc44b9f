package org.obdanix.yee.onekeyminer.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.common.config.ConfigElement;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.client.config.GuiConfig;
import net.minecraftforge.fml.client.config.IConfigElement;

import org.obdanix.yee.onekeyminer.config.ClientConfig;
import org.obdanix.yee.onekeyminer.config.CommonConfig;
import org.obdanix.yee.onekeyminer.config.ServerConfig;

public class ModGuiFactory implements IModGuiFactory {
    @Override
    public void initialize(Minecraft minecraftInstance) {
        // No-op.
    }

    @Override
    public boolean hasConfigGui() {
        return true;
    }

    @Override
    public GuiScreen createConfigGui(GuiScreen parentScreen) {
        List<IConfigElement> elements = new ArrayList<IConfigElement>();
        // Each config is skipped when it is null or lacks its category, so the screen still opens
        // with whatever configs are loaded; if none are, the element list is empty.
        if (CommonConfig.getConfig() != null && CommonConfig.getConfig().hasCategory("general")) {
            elements.addAll(new ConfigElement(CommonConfig.getConfig().getCategory("general")).getChildElements());
        }
        if (ClientConfig.getConfig() != null && ClientConfig.getConfig().hasCategory("client")) {
            elements.addAll(new ConfigElement(ClientConfig.getConfig().getCategory("client")).getChildElements());
        }
        if (ServerConfig.getConfig() != null && ServerConfig.getConfig().hasCategory("server")) {
            elements.addAll(new ConfigElement(ServerConfig.getConfig().getCategory("server")).getChildElements());
        }
        // The three categories are flattened into one screen in common, client, server order, so
        // entries show no category headings. The two false flags mean changes need neither a world
        // nor a game restart.
        return new GuiConfig(parentScreen, elements, "onekeyminer", false, false, "config.onekeyminer.title");
    }

    @Override
    public Set<RuntimeOptionCategoryElement> runtimeGuiCategories() {
        // An empty set means no runtime option categories are offered.
        return Collections.emptySet();
    }
}
