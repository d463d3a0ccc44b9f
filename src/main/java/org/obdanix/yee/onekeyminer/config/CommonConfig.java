/*
 * Holds the chain rules that both sides read, built once into INSTANCE and SPEC and registered as
 * the common config. UnifiedChainHandler's search uses the block cap, the depth cap, the diagonal
 * switch, the state match and the blacklist, so the client preview and the server's chain follow
 * the same rules. When a player logs in, ConfigSyncPacket overwrites the client's maxChainBlocks,
 * maxChainDepth, enableDiagonalChaining, matchBlockState and requireSneaking with the server's
 * values. The list entries are plain strings and are compared with registry ids exactly.
 */
package org.obdanix.yee.onekeyminer.config;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Chain rules shared by the server and the client-side preview.
 */
public class CommonConfig {

    public static final CommonConfig INSTANCE;
    public static final ModConfigSpec SPEC;

    static {
        // Values are defined while the constructor runs, so INSTANCE comes first and SPEC is built
        // from the same builder afterwards.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        INSTANCE = new CommonConfig(builder);
        SPEC = builder.build();
    }

    public final ModConfigSpec.BooleanValue requireSneaking;
    public final ModConfigSpec.BooleanValue enableInCreative;
    public final ModConfigSpec.BooleanValue ignoreToolCompatibility;
    public final ModConfigSpec.BooleanValue matchBlockState;
    public final ModConfigSpec.BooleanValue enableDiagonalChaining;
    public final ModConfigSpec.BooleanValue teleportDropsToPlayer;
    public final ModConfigSpec.BooleanValue enableDebugMode;
    public final ModConfigSpec.IntValue maxChainBlocks;
    public final ModConfigSpec.IntValue maxChainDepth;
    public final ModConfigSpec.IntValue maxBlocksInChain;
    public final ModConfigSpec.ConfigValue<List<? extends String>> pathMiningBlockTags;
    public final ModConfigSpec.ConfigValue<List<? extends String>> nonChainableBlocks;
    public final ModConfigSpec.ConfigValue<List<? extends String>> seedBlacklist;

    private CommonConfig(ModConfigSpec.Builder builder) {
        builder.push("general");
        requireSneaking = builder.comment("Chain only while sneaking").define("requireSneaking", false);
        enableInCreative = builder.comment("Chain in creative mode").define("enableInCreative", false);
        ignoreToolCompatibility = builder.comment("Chain even when the tool is not the right one for the block")
                .define("ignoreToolCompatibility", false);
        // When this is on, a log turned another way no longer counts as the same block; otherwise
        // only the block type must match.
        matchBlockState = builder.comment("Chain only blocks whose whole state matches, not just the block")
                .define("matchBlockState", false);
        enableDiagonalChaining = builder.comment("Follow edges and corners as well as faces").define("enableDiagonalChaining", false);
        teleportDropsToPlayer = builder.comment("Path mining drops land at the player").define("teleportDropsToPlayer", false);
        enableDebugMode = builder.comment("Log each packet sent").define("enableDebugMode", false);
        // The search counts the start against this cap. ChainHandler also lowers it to the tool's
        // spare durability or the seed stack minus one.
        maxChainBlocks = builder.comment("Most blocks one chain takes, the first included").defineInRange("maxChainBlocks", 64, 1, 4096);
        // A block reached in 16 steps is still taken, but the search does not go past it.
        maxChainDepth = builder.comment("Most steps from the first block").defineInRange("maxChainDepth", 16, 1, 256);
        maxBlocksInChain = builder.comment("Most blocks the path mining search looks at").defineInRange("maxBlocksInChain", 256, 1, 4096);
        // Each entry must be a String, and only the type is checked, so a misspelled id passes and
        // matches nothing.
        pathMiningBlockTags = builder.comment("Blocks path mining takes: \"#tag\" or a block id; empty takes every block")
                .defineList("pathMiningBlockTags", List.of("#minecraft:logs", "#c:ores"), o -> o instanceof String);
        nonChainableBlocks = builder.comment("Block ids that never chain")
                .defineList("nonChainableBlocks", List.of("minecraft:bedrock"), o -> o instanceof String);
        seedBlacklist = builder.comment("Item ids that are never chain planted").defineList("seedBlacklist", List.of(), o -> o instanceof String);
        builder.pop();
    }

    /**
     * Compares the registry id, for example "minecraft:bedrock". A block whose id is not in the
     * list may chain.
     */
    public boolean isBlockMineable(Block block) {
        return !nonChainableBlocks.get().contains(BuiltInRegistries.BLOCK.getKey(block).toString());
    }

    /**
     * Uses the same exact-id test on item ids. An empty list, the default, blocks no seed.
     */
    public boolean isSeedBlacklisted(Item item) {
        return seedBlacklist.get().contains(BuiltInRegistries.ITEM.getKey(item).toString());
    }
}
