/*
 * Runs vein mining on rows of coal ore and other small layouts in a fresh HostTest world, then
 * checks what a single break removes. Each test sets config values or the held tool first, turns
 * chain mode on with a key press and breaks one block. The assertions count the blocks left,
 * drops, tool wear, hunger, the chat message and stored positions. The parameterized cases apply
 * their setting after chain mode is on, which lets the "chain mode off" case toggle it back.
 */
package org.obdanix.yee.onekeyminer;

import static net.minecraft.world.level.block.Blocks.COAL_ORE;
import static org.junit.jupiter.api.Assertions.assertEquals;

import example.Example;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.MethodSource;
import org.obdanix.yee.onekeyminer.api.ChainPositionStore;
import org.obdanix.yee.onekeyminer.config.CommonConfig;
import org.obdanix.yee.onekeyminer.config.ServerConfig;

class ChainMiningTest extends HostTest {

    /** Breaks the first of a row of ores with chain mode on; returns how many of the row were mined. */
    private int mineRow(int length) {
        fill(COAL_ORE, at(0, 10, 0), at(length - 1, 10, 0));
        Example.pressKey();
        Example.breakBlock(player, at(0, 10, 0));
        // Counting what remains lets the result include the clicked ore: a 10-block row with 7
        // ores left gives 3.
        return length - count(COAL_ORE, at(0, 10, 0), at(length - 1, 10, 0));
    }

    @Test
    void breakingOneOreMinesTheVeinWithDropsWearAndHunger() {
        // Stone directly above the first ore must survive, so the chain follows only the ore.
        level.setBlock(at(0, 11, 0), Blocks.STONE.defaultBlockState());
        ItemStack pickaxe = hold(Items.IRON_PICKAXE, 1);
        assertEquals(5, mineRow(5));
        assertEquals(Blocks.STONE, level.getBlockState(at(0, 11, 0)).getBlock());
        // One item drop and one experience orb per ore mined, with none from the stone.
        assertEquals(5, level.getEntities().stream().filter(e -> e instanceof ItemEntity).count());
        assertEquals(5, level.getEntities().stream().filter(e -> e instanceof ExperienceOrb).count());
        // One point of wear per block mined, the clicked one included.
        assertEquals(5, pickaxe.getDamageValue());
        // Five blocks give 0.025, which is 0.005 exhaustion each.
        assertEquals(0.025F, player.getFoodData().getExhaustionLevel(), 1e-6);
        // The message counts the blocks added beyond the clicked one, so 5 mined reads as 4.
        assertEquals(List.of("Chain: 4 blocks"), clientMessages());
        assertEquals(5, ChainPositionStore.getMiningPositions(player.getStringUUID()).size());
    }

    /**
     * Each case breaks one rule after chain mode is on. "wrong tool" shrinks the single pickaxe to
     * an empty hand. "worn tool" sets damage 240, the point where the durability test shows a
     * default chain stopping.
     */
    static Stream<Arguments> stoppers() {
        return Stream.of(
                Arguments.of("chain mode off", (Consumer<ServerPlayer>) p -> Example.pressKey()),
                Arguments.of("not sneaking", (Consumer<ServerPlayer>) p -> CommonConfig.INSTANCE.requireSneaking.set(true)),
                Arguments.of("creative", (Consumer<ServerPlayer>) p -> p.setCreative(true)),
                Arguments.of("hungry", (Consumer<ServerPlayer>) p -> p.getFoodData().setFoodLevel(5)),
                Arguments.of("blacklisted", (Consumer<ServerPlayer>) p -> CommonConfig.INSTANCE.nonChainableBlocks.set(List.of("minecraft:coal_ore"))),
                Arguments.of("wrong tool", (Consumer<ServerPlayer>) p -> p.getMainHandItem().shrink(1)),
                Arguments.of("worn tool", (Consumer<ServerPlayer>) p -> p.getMainHandItem().setDamageValue(240)));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("stoppers")
    void eachRuleStopsTheChain(String rule, Consumer<ServerPlayer> setUp) {
        hold(Items.IRON_PICKAXE, 1);
        fill(COAL_ORE, at(0, 10, 0), at(4, 10, 0));
        Example.pressKey();
        setUp.accept(player);
        Example.breakBlock(player, at(0, 10, 0));
        // Four of the five ores remain, so only the clicked block broke, as a plain break.
        assertEquals(4, count(COAL_ORE, at(0, 10, 0), at(4, 10, 0)));
    }

    @Test
    void blockCapHoldsAndExtraBreaksStartNoChainOfTheirOwn() {
        CommonConfig.INSTANCE.maxChainBlocks.set(3);
        hold(Items.IRON_PICKAXE, 1);
        // The cap of 3 includes the clicked block, so 3 of the 10 go.
        assertEquals(3, mineRow(10));
    }

    @Test
    void depthLimitCountsStepsFromTheStart() {
        CommonConfig.INSTANCE.maxChainDepth.set(2);
        hold(Items.IRON_PICKAXE, 1);
        // Depth 2 allows the clicked block plus two steps along the row, 3 blocks in all.
        assertEquals(3, mineRow(10));
    }

    @Test
    void durabilityLeftBoundsTheChain() throws Exception {
        // Damage 235 plus 5 blocks ends at 240, so with default settings the chain stops with 10
        // points still left.
        hold(Items.IRON_PICKAXE, 1).setDamageValue(235);
        assertEquals(5, mineRow(10));
        // Calling the setup again resets configs, world and player within the same test.
        newWorld();
        ServerConfig.INSTANCE.toolProtectionEnabled.set(false);
        ServerConfig.INSTANCE.toolDurabilityThreshold.set(0.0);
        hold(Items.IRON_PICKAXE, 1).setDamageValue(245);
        // With protection off and threshold 0, damage 245 plus 4 blocks reaches 249 and leaves one
        // point.
        assertEquals(4, mineRow(10));
    }

    @ParameterizedTest
    @CsvSource({"false, 1", "true, 2"})
    void edgeNeighboursChainOnlyWithDiagonals(boolean diagonal, int mined) {
        CommonConfig.INSTANCE.enableDiagonalChaining.set(diagonal);
        hold(Items.IRON_PICKAXE, 1);
        // The two ores share only an edge, so they touch only diagonally.
        fill(COAL_ORE, at(0, 10, 0), at(0, 10, 0));
        fill(COAL_ORE, at(1, 11, 0), at(1, 11, 0));
        Example.pressKey();
        Example.breakBlock(player, at(0, 10, 0));
        // The 2x2 box between them holds just these two ores, so 2 - mined of them should remain.
        assertEquals(2 - mined, count(COAL_ORE, at(0, 10, 0), at(1, 11, 0)));
    }

    @ParameterizedTest
    @CsvSource({"false, 2", "true, 1"})
    void matchBlockStateKeepsLogsOfAnotherAxisApart(boolean matchState, int mined) {
        CommonConfig.INSTANCE.matchBlockState.set(matchState);
        hold(Items.IRON_AXE, 1);
        // The logs differ only in axis: with matching off both go, with it on only the clicked
        // one.
        level.setBlock(at(0, 10, 0), Blocks.OAK_LOG.defaultBlockState().setValue("axis", "y"));
        level.setBlock(at(1, 10, 0), Blocks.OAK_LOG.defaultBlockState().setValue("axis", "x"));
        Example.pressKey();
        Example.breakBlock(player, at(0, 10, 0));
        assertEquals(2 - mined, count(Blocks.OAK_LOG, at(0, 10, 0), at(1, 10, 0)));
    }
}
