/*
 * Checks what loading the mod registers: one config per type, the chain mode attachment, five
 * network payload ids, the chain key mapping, and a config screen listing settings from all three
 * configs.
 */
package org.obdanix.yee.onekeyminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Example;

import java.util.List;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.obdanix.yee.onekeyminer.capability.ChainModeCapability;
import org.obdanix.yee.onekeyminer.client.KeyBindings;
import org.obdanix.yee.onekeyminer.network.NetworkHandler;

class ModLoadTest extends HostTest {

    @Test
    void loadingRegistersConfigsAttachmentPayloadsAndKey() throws Exception {
        // HostTest has already loaded the mod once; this call returns the container so its configs
        // can be inspected.
        ModContainer mod = Example.loadMod();
        assertEquals(Set.of(ModConfig.Type.COMMON, ModConfig.Type.SERVER, ModConfig.Type.CLIENT), mod.getConfigs().keySet());
        assertTrue(ChainModeCapability.CHAIN_MODE.isBound());
        for (Identifier id : List.of(NetworkHandler.CHAIN_MODE_ID, NetworkHandler.BLOCKS_MINED_ID, NetworkHandler.CHAIN_ACTION_ID,
                NetworkHandler.CONFIG_SYNC_ID, NetworkHandler.CHAIN_POSITIONS_ID)) {
            assertTrue(PayloadRegistrar.isRegistered(id), id.toString());
        }
        assertSame(KeyBindings.CHAIN_KEY, KeyMapping.ALL.get("key.onekeyminer.chain"));
    }

    @Test
    void configScreenFromTheModListListsEachConfigsSettings() {
        List<String> settings = ((ConfigurationScreen) Example.openConfigScreen()).getSettings();
        // Each entry is prefixed with its config type, then the setting's path.
        assertTrue(settings.containsAll(List.of("common: general.maxChainBlocks", "server: server.usePathMining",
                "client: client.highlightColor.red")), settings.toString());
    }
}
