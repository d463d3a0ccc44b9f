/*
 * Turns the chain key into chain-mode requests to the server on the client. Once per client tick
 * it compares the key with the client player's chain mode, which only the server's answer changes.
 * In hold mode a difference is sent as the key's state. In toggle mode each queued press flips the
 * mode and sends the result.
 */
package org.obdanix.yee.onekeyminer.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.obdanix.yee.onekeyminer.capability.ChainModeCapability;
import org.obdanix.yee.onekeyminer.config.ClientConfig;
import org.obdanix.yee.onekeyminer.network.ChainModePacket;
import org.obdanix.yee.onekeyminer.network.NetworkHandler;

/**
 * 连锁按键：切换模式下每次按下切换连锁模式，长按模式下按住时开启
 */
@EventBusSubscriber(modid = "onekeyminer", value = Dist.CLIENT)
public class KeyBindings {

    /**
     * Defaults to the grave key, listed under the mod's own key category.
     */
    public static final KeyMapping CHAIN_KEY = new KeyMapping("key.onekeyminer.chain", InputConstants.KEY_GRAVE, "key.categories.onekeyminer");

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(CHAIN_KEY);
    }

    /**
     * Reports the live held state, not the queued presses.
     */
    public static boolean isChainKeyDown() {
        return CHAIN_KEY.isDown();
    }

    /**
     * Each change of chain mode goes to the server, whose answer sets the client player's state.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        // Changes only when the server's answer arrives, so in hold mode a request is sent again
        // each tick until then.
        boolean active = ChainModeCapability.isChainModeActive(player);
        if (ClientConfig.INSTANCE.requireKeyHold.get()) {
            // Presses count only in toggle mode; none is left to replay once hold mode is switched off
            while (CHAIN_KEY.consumeClick()) {
            }
            // Sends the key state whenever it differs from the mode; pressing sends true,
            // releasing sends false.
            if (CHAIN_KEY.isDown() != active) {
                NetworkHandler.sendToServer(new ChainModePacket(CHAIN_KEY.isDown()));
            }
            return;
        }
        // Each press flips the local copy, so two presses in one tick send true and then false,
        // and the last one wins.
        while (CHAIN_KEY.consumeClick()) {
            active = !active;
            NetworkHandler.sendToServer(new ChainModePacket(active));
        }
    }
}
