package org.obdanix.yee.onekeyminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Example;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.obdanix.yee.onekeyminer.api.ChainPositionStore;
import org.obdanix.yee.onekeyminer.capability.ChainModeCapability;
import org.obdanix.yee.onekeyminer.config.ClientConfig;

class ChainModeTest extends HostTest {

    /** Chain mode as the server, the client player and ChainPositionStore each see it. */
    private List<Boolean> mode() {
        return List.of(ChainModeCapability.isChainModeActive(player),
                ChainModeCapability.isChainModeActive(Minecraft.getInstance().player),
                ChainPositionStore.isChainModeActive(player.getStringUUID()));
    }

    @Test
    void eachPressTogglesChainModeOnServerClientAndStore() {
        Example.setKey(true);
        assertEquals(List.of(true, true, true), mode());
        Example.setKey(true);
        Example.setKey(false);
        assertEquals(List.of(true, true, true), mode(), "a held key or its release is not another press");
        Example.pressKey();
        assertEquals(List.of(false, false, false), mode());
    }

    @Test
    void holdModeIsOnWhileTheKeyIsDown() {
        ClientConfig.INSTANCE.requireKeyHold.set(true);
        Example.setKey(true);
        Example.setKey(true);
        assertEquals(List.of(true, true, true), mode());
        Example.setKey(false);
        assertEquals(List.of(false, false, false), mode());
    }

    @Test
    void chainModeSurvivesDeath() {
        Example.pressKey();
        assertTrue(ChainModeCapability.isChainModeActive(Example.respawn(player)));
    }
}
