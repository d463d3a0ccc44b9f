/*
 * Holds the client-only settings behind the static INSTANCE and SPEC that the mod registers as the
 * client config. The key handler reads the key mode, the action packet reads the count switch, and
 * the preview can read the outline colour through the float getters.
 */
package org.obdanix.yee.onekeyminer.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client settings: the chain key's mode, the preview and the messages.
 */
public class ClientConfig {

    public static final ClientConfig INSTANCE;
    public static final ModConfigSpec SPEC;

    static {
        // The constructor defines every value on this builder, so INSTANCE must be built before
        // SPEC is built from the same builder.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        INSTANCE = new ClientConfig(builder);
        SPEC = builder.build();
    }

    public final ModConfigSpec.BooleanValue enableHighlight;
    public final ModConfigSpec.BooleanValue requireKeyHold;
    public final ModConfigSpec.BooleanValue showBlockCount;
    public final ModConfigSpec.IntValue highlightRed;
    public final ModConfigSpec.IntValue highlightGreen;
    public final ModConfigSpec.IntValue highlightBlue;
    public final ModConfigSpec.IntValue highlightAlpha;

    private ClientConfig(ModConfigSpec.Builder builder) {
        builder.push("client");
        enableHighlight = builder.comment("Outline the blocks a chain would take").define("enableHighlight", true);
        requireKeyHold = builder.comment("Chain mode lasts while the key is held, instead of each press switching it")
                .define("requireKeyHold", false);
        showBlockCount = builder.comment("Show how many blocks a chain took").define("showBlockCount", true);
        // Puts the four colour values in their own group inside "client".
        builder.comment("Outline colour, 0 to 255 each").push("highlightColor");
        highlightRed = builder.defineInRange("red", 255, 0, 255);
        highlightGreen = builder.defineInRange("green", 255, 0, 255);
        highlightBlue = builder.defineInRange("blue", 0, 0, 255);
        highlightAlpha = builder.defineInRange("alpha", 255, 0, 255);
        // Closes highlightColor first and then client; one pop too few would nest any later value
        // inside the colour group.
        builder.pop().pop();
    }

    /**
     * Each channel is scaled from 0 to 255 into 0 to 1. For example, 255 gives 1.0, 0 gives 0.0
     * and 128 gives about 0.502.
     */
    public float getHighlightRed() {
        return highlightRed.get() / 255.0F;
    }

    public float getHighlightGreen() {
        return highlightGreen.get() / 255.0F;
    }

    public float getHighlightBlue() {
        return highlightBlue.get() / 255.0F;
    }

    public float getHighlightAlpha() {
        return highlightAlpha.get() / 255.0F;
    }
}
