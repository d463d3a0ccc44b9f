/*
 * Runs when the loader constructs the mod and wires its parts together. It registers the three
 * config specs, sets up the chain-mode attachment on the mod bus and puts the chain game handlers
 * on the game bus. Only on the client does it add a config screen. Everything else in the mod
 * reads these configs and attachments, so they must exist before any world loads.
 */
package org.obdanix.yee.onekeyminer;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.obdanix.yee.onekeyminer.capability.ChainModeCapability;
import org.obdanix.yee.onekeyminer.chain.ChainEventHandler;
import org.obdanix.yee.onekeyminer.client.ModGuiFactory;
import org.obdanix.yee.onekeyminer.config.ClientConfig;
import org.obdanix.yee.onekeyminer.config.CommonConfig;
import org.obdanix.yee.onekeyminer.config.ServerConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模组入口，由加载器构造
 */
@Mod("onekeyminer")
public class Onekeyminer {

    /**
     * Shared by the mod's classes under the mod id as the logger name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("onekeyminer");

    public Onekeyminer(IEventBus modEventBus, ModContainer container) {
        // Common values feed the chain search on both sides, server values the protections, client
        // values the key mode and the preview.
        container.registerConfig(ModConfig.Type.COMMON, CommonConfig.SPEC);
        container.registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

        // Registers the chain-mode attachment on the mod bus; the handlers and packets read and
        // write it later.
        ChainModeCapability.init(modEventBus);
        // Registers the class itself, so only its static handler methods are subscribed.
        NeoForge.EVENT_BUS.register(ChainEventHandler.class);

        // The config screen factory touches client-only classes, so it is registered only on the
        // client.
        if (FMLEnvironment.dist.isClient()) {
            container.registerExtensionPoint(IConfigScreenFactory.class, new ModGuiFactory());
        }
    }
}
