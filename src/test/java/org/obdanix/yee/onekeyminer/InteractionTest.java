/*
 * Exercises chained right-click use: stripping logs with an axe, tilling soil with a hoe and
 * planting seeds on farmland. Each test builds a small patch, turns chain mode on and uses the
 * held item on one block. It then counts converted blocks, tool wear, seed stack size, chat
 * messages and the positions kept in ChainPositionStore.
 */
package org.obdanix.yee.onekeyminer;

import static net.minecraft.world.level.block.Blocks.FARMLAND;
import static net.minecraft.world.level.block.Blocks.WHEAT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import example.Example;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.obdanix.yee.onekeyminer.api.ChainPositionStore;
import org.obdanix.yee.onekeyminer.config.CommonConfig;

class InteractionTest extends HostTest {

    @Test
    void axeStripsTheConnectedLogs() {
        fill(Blocks.OAK_LOG, at(0, 10, 0), at(0, 12, 0));
        ItemStack axe = hold(Items.IRON_AXE, 1);
        Example.pressKey();
        Example.useItemOn(player, at(0, 10, 0));
        assertEquals(3, count(Blocks.STRIPPED_OAK_LOG, at(0, 10, 0), at(0, 12, 0)));
        // One point of axe wear per stripped log, three in all.
        assertEquals(3, axe.getDamageValue());
        // Two logs are added to the clicked one.
        assertEquals(List.of("Chain: 2 blocks"), clientMessages());
        assertEquals(3, ChainPositionStore.getInteractionPositions(player.getStringUUID()).size());
    }

    @Test
    void hoeTillsTheConnectedPatchThatHasAirAbove() {
        // A 3x3 grass patch and one dirt block beside it join into ten soil blocks. Stone over one
        // grass corner and dirt under the clicked block test what gets skipped.
        fill(Blocks.GRASS_BLOCK, at(0, 10, 0), at(2, 10, 2));
        fill(Blocks.DIRT, at(3, 10, 0), at(3, 10, 0));
        fill(Blocks.STONE, at(2, 11, 2), at(2, 11, 2));
        fill(Blocks.DIRT, at(0, 9, 0), at(0, 9, 0));
        hold(Items.IRON_HOE, 1);
        Example.pressKey();
        Example.useItemOn(player, at(0, 10, 0));
        // Ten connected soil blocks minus the covered one give 9 farmland; the other two spots in
        // the 4x3 box are air.
        assertEquals(9, count(FARMLAND, at(0, 10, 0), at(3, 10, 2)));
        assertEquals(List.of(Blocks.GRASS_BLOCK, Blocks.DIRT),
                List.of(level.getBlockState(at(2, 10, 2)).getBlock(), level.getBlockState(at(0, 9, 0)).getBlock()));
    }

    @Test
    void seedsPlantEveryConnectedFreeFarmlandSpot() {
        fill(FARMLAND, at(0, 10, 0), at(4, 10, 0));
        ItemStack seeds = hold(Items.WHEAT_SEEDS, 10);
        Example.pressKey();
        Example.useItemOn(player, at(0, 10, 0));
        assertEquals(5, count(WHEAT, at(0, 11, 0), at(4, 11, 0)));
        // Ten seeds minus five crops leaves five, one seed per crop.
        assertEquals(5, seeds.getCount());
        assertEquals(List.of("Chain: 4 blocks"), clientMessages());
        assertEquals(5, ChainPositionStore.getPlantingPositions(player.getStringUUID()).size());
    }

    /** A row of five soil blocks, the first clicked with seeds: how many crops grow and how many seeds are left. */
    @ParameterizedTest(name = "{0}")
    @CsvSource({
            "a small stack keeps one seed, farmland, 3, false, false, 2, 1",
            "a covered spot ends the row, farmland, 10, false, true, 2, 8",
            "blacklisted seeds plant only the clicked spot, farmland, 10, true, false, 1, 9",
            "unsuitable soil takes nothing, dirt, 10, false, false, 0, 10"})
    void plantingRules(String rule, String soil, int stack, boolean blacklisted, boolean covered, int planted, int left) {
        // With stack 3 only two spots are planted and one seed is kept. Stone over x 2 ends the
        // row after two spots, leaving 8. Blacklisted seeds plant only the clicked spot, and dirt
        // takes none.
        fill(soil.equals("dirt") ? Blocks.DIRT : FARMLAND, at(0, 10, 0), at(4, 10, 0));
        if (covered) {
            fill(Blocks.STONE, at(2, 11, 0), at(2, 11, 0));
        }
        if (blacklisted) {
            CommonConfig.INSTANCE.seedBlacklist.set(List.of("minecraft:wheat_seeds"));
        }
        ItemStack seeds = hold(Items.WHEAT_SEEDS, stack);
        Example.pressKey();
        Example.useItemOn(player, at(0, 10, 0));
        assertEquals(List.of(planted, left), List.of(count(WHEAT, at(0, 11, 0), at(4, 11, 0)), seeds.getCount()));
    }
}
