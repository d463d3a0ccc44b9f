/*
 * Checks what crosses between server and client: the settings the server sends at login, the
 * block-count message switch, and the ChainAPI and ChainPositionStore calls open to other code.
 * Server and client share the same static config objects here. So the login test captures the
 * server values, resets everything to defaults and replays the sent packet through the client
 * handler to see them return.
 */
package org.obdanix.yee.onekeyminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Example;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.obdanix.yee.onekeyminer.api.ChainAPI;
import org.obdanix.yee.onekeyminer.api.ChainPositionStore;
import org.obdanix.yee.onekeyminer.config.ClientConfig;
import org.obdanix.yee.onekeyminer.config.CommonConfig;
import org.obdanix.yee.onekeyminer.config.ServerConfig;
import org.obdanix.yee.onekeyminer.network.ConfigSyncPacket;

class SyncTest extends HostTest {

    /**
     * The seven settings compared across the sync, all given new values in the login test.
     */
    private static List<Object> previewSettings() {
        return List.of(CommonConfig.INSTANCE.maxChainBlocks.get(), CommonConfig.INSTANCE.maxChainDepth.get(),
                CommonConfig.INSTANCE.enableDiagonalChaining.get(), CommonConfig.INSTANCE.matchBlockState.get(),
                CommonConfig.INSTANCE.requireSneaking.get(), ServerConfig.INSTANCE.toolProtectionEnabled.get(),
                ServerConfig.INSTANCE.toolDurabilityThreshold.get());
    }

    @Test
    void loginSendsTheServersLimitsAndTheClientAppliesThem() {
        CommonConfig.INSTANCE.maxChainBlocks.set(7);
        CommonConfig.INSTANCE.maxChainDepth.set(3);
        CommonConfig.INSTANCE.enableDiagonalChaining.set(true);
        CommonConfig.INSTANCE.matchBlockState.set(true);
        CommonConfig.INSTANCE.requireSneaking.set(true);
        ServerConfig.INSTANCE.toolProtectionEnabled.set(false);
        ServerConfig.INSTANCE.toolDurabilityThreshold.set(2.5);
        List<Object> server = previewSettings();
        ServerPlayer joined = Example.logIn(level, "Joiner");
        // Takes the first config sync packet on the joining player's connection.
        ConfigSyncPacket sent = (ConfigSyncPacket) joined.connection.getSent().stream()
                .filter(p -> p instanceof ConfigSyncPacket).findFirst().orElseThrow();

        // Resetting puts every config back at its default, so only the packet can restore the
        // server values.
        resetConfigs();
        ConfigSyncPacket.handleOnClient(sent, () -> Minecraft.getInstance().player);
        assertEquals(server, previewSettings());
    }

    @Test
    void countMessagesFollowShowBlockCount() {
        // Turning the count off hides the message but leaves the chain working.
        ClientConfig.INSTANCE.showBlockCount.set(false);
        fill(Blocks.COAL_ORE, at(0, 10, 0), at(2, 10, 0));
        fill(Blocks.OAK_LOG, at(0, 10, 2), at(0, 12, 2));
        hold(Items.IRON_PICKAXE, 1);
        Example.pressKey();
        Example.breakBlock(player, at(0, 10, 0));
        hold(Items.IRON_AXE, 1);
        Example.useItemOn(player, at(0, 10, 2));
        // All three ores broke and all three logs were stripped, yet no chat line arrived.
        assertEquals(List.of(0, 3), List.of(count(Blocks.COAL_ORE, at(0, 10, 0), at(2, 10, 0)),
                count(Blocks.STRIPPED_OAK_LOG, at(0, 10, 2), at(0, 12, 2))));
        assertEquals(List.of(), clientMessages());
    }

    @Test
    void otherModsComputeChainsAndReadTheStore() {
        fill(Blocks.COAL_ORE, at(0, 10, 0), at(2, 10, 0));
        fill(Blocks.OAK_LOG, at(0, 10, 2), at(0, 12, 2));
        ItemStack pickaxe = hold(Items.IRON_PICKAXE, 1);
        // Chain mode is still off, so no positions come back.
        assertEquals(List.of(), ChainAPI.computeMiningPositions(player, level, at(0, 10, 0), Blocks.COAL_ORE.defaultBlockState(), pickaxe));
        Example.pressKey();
        // With chain mode on, the row comes back in order with the clicked block first.
        assertEquals(List.of(at(0, 10, 0), at(1, 10, 0), at(2, 10, 0)),
                ChainAPI.computeMiningPositions(player, level, at(0, 10, 0), Blocks.COAL_ORE.defaultBlockState(), pickaxe));
        assertEquals(3, count(Blocks.COAL_ORE, at(0, 10, 0), at(2, 10, 0)), "computing breaks nothing");

        Example.breakBlock(player, at(0, 10, 0));
        String uuid = player.getStringUUID();
        assertTrue(ChainPositionStore.isChainModeActive(uuid));
        // The break stored all three positions under the player's UUID string.
        assertEquals(3, ChainPositionStore.getMiningPositions(uuid).size());

        Example.hold(player, ItemStack.EMPTY);
        // An empty hand gives no interaction positions, and so does an axe at damage 249 with one
        // point left.
        assertEquals(List.of(), ChainAPI.computeInteractionPositions(player, level, at(0, 10, 2), Blocks.OAK_LOG.defaultBlockState(), InteractionHand.MAIN_HAND));
        hold(Items.IRON_AXE, 1).setDamageValue(249);
        assertEquals(List.of(), ChainAPI.computeInteractionPositions(player, level, at(0, 10, 2), Blocks.OAK_LOG.defaultBlockState(), InteractionHand.MAIN_HAND));
        hold(Items.IRON_AXE, 1);
        // A fresh axe gets all three stacked logs.
        assertEquals(3, ChainAPI.computeInteractionPositions(player, level, at(0, 10, 2), Blocks.OAK_LOG.defaultBlockState(), InteractionHand.MAIN_HAND).size());
    }
}
