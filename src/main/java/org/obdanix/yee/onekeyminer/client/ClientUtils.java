package org.obdanix.yee.onekeyminer.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * 客户端提示工具
 */
public class ClientUtils {

    /**
     * Shows the number of blocks a chain took, above the hotbar.
     */
    public static void showBlockCountMessage(int count) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            minecraft.player.displayClientMessage(Component.translatable("message.onekeyminer.blocks_mined", count), true);
        }
    }
}
