/*
 * Checks that the chain key switches chain mode and that the server, the client player and
 * ChainPositionStore agree after each change. Presses are driven through the key state, which
 * relies on HostTest leaving the key up with no click pending. Each test reads all three views
 * through mode().
 */
package org.obdanix.yee.onekeyminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Example;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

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
        // A key going down counts as one press and turns the mode on.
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
        // In hold mode the mode follows the key state instead of toggling.
        ClientConfig.INSTANCE.requireKeyHold.set(true);
        Example.setKey(true);
        Example.setKey(true);
        assertEquals(List.of(true, true, true), mode());
        Example.setKey(false);
        assertEquals(List.of(false, false, false), mode());
        ClientConfig.INSTANCE.requireKeyHold.set(false);
        // The mode was off when hold mode ended, and one press turns it on, so no earlier press
        // was queued.
        Example.pressKey();
        assertEquals(List.of(true, true, true), mode(), "no press of hold mode is replayed as a toggle");
    }

    @Test
    void chainModeSurvivesDeath() {
        fill(Blocks.COAL_ORE, at(0, 10, 0), at(2, 10, 0));
        Example.pressKey();
        player = Example.respawn(player, false);
        assertTrue(ChainModeCapability.isChainModeActive(player), "a return from the End keeps it");
        player = Example.respawn(player, true);
        hold(Items.IRON_PICKAXE, 1);
        assertTrue(ChainModeCapability.isChainModeActive(player));
        assertTrue(ChainModeCapability.isChainModeActive(Minecraft.getInstance().player), "the client's new player is told");
        // Three ores minus the aimed one leave two outlined blocks, each drawn as 12 edges of 2
        // vertices.
        assertEquals(2 * 12 * 2, Example.renderFrame(at(0, 10, 0)).size(), "the preview outlines the vein's other blocks");
    }
}
