/*
 * Holds the server-side chain options in INSTANCE and SPEC, which the mod registers as the server
 * config. ChainEventHandler reads usePathMining to choose path mining over the vein search.
 * ChainHandler.calculateMaxBlocks reads the tool protection pair. ConfigSyncPacket copies that
 * pair onto the client, so the client's block cap is computed the same way.
 */
package org.obdanix.yee.onekeyminer.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server-side protections and the choice of path mining.
 */
public class ServerConfig {

    public static final ServerConfig INSTANCE;
    public static final ModConfigSpec SPEC;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        INSTANCE = new ServerConfig(builder);
        SPEC = builder.build();
    }

    public final ModConfigSpec.BooleanValue usePathMining;
    public final ModConfigSpec.BooleanValue toolProtectionEnabled;
    public final ModConfigSpec.BooleanValue hungerProtectionEnabled;
    public final ModConfigSpec.DoubleValue hungerThreshold;
    public final ModConfigSpec.DoubleValue toolDurabilityThreshold;

    private ServerConfig(ModConfigSpec.Builder builder) {
        builder.push("server");
        // When on, a break goes to PathChainHandler instead of the vein search.
        usePathMining = builder.comment("Mine the farthest matching block instead of the whole vein").define("usePathMining", false);
        toolProtectionEnabled = builder.comment("Keep tools from being used up by a chain").define("toolProtectionEnabled", true);
        hungerProtectionEnabled = builder.comment("Stop path mining at low food").define("hungerProtectionEnabled", true);
        hungerThreshold = builder.comment("Food level below which chaining stops").defineInRange("hungerThreshold", 6.0, 0.0, 20.0);
        // The threshold is taken off the remaining durability. For example, 50 left with a
        // threshold of 10 allows at most 40 blocks, and with protection off 49.
        toolDurabilityThreshold = builder.comment("Durability a chain leaves on the tool")
                .defineInRange("toolDurabilityThreshold", 10.0, 0.0, 10000.0);
        builder.pop();
    }
}
