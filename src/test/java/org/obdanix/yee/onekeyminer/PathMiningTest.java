/*
 * With path mining on, breaking a log in chain mode also breaks one other log picked by its
 * position, and the logs between are left. The tests build log layouts, break the log at (0, 10,
 * 0) and check which logs are gone. They also check wear, drops, the message, a listener that
 * refuses the break, and the tool and hunger limits.
 */
package org.obdanix.yee.onekeyminer;

import static net.minecraft.world.level.block.Blocks.OAK_LOG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import example.Example;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.obdanix.yee.onekeyminer.config.ServerConfig;

class PathMiningTest extends HostTest {

    @BeforeEach
    void pathMode() {
        ServerConfig.INSTANCE.usePathMining.set(true);
    }

    @Test
    void breakingALogAlsoBreaksTheFarthestLogOfTheTree() {
        fill(OAK_LOG, at(0, 10, 0), at(0, 13, 0));
        ItemStack axe = hold(Items.IRON_AXE, 1);
        Example.pressKey();
        Example.breakBlock(player, at(0, 10, 0));
        // The bottom and top logs go, while the middle two stay.
        assertEquals(List.of(true, false, false, true),
                List.of(level.isEmptyBlock(at(0, 10, 0)), level.isEmptyBlock(at(0, 11, 0)), level.isEmptyBlock(at(0, 12, 0)),
                        level.isEmptyBlock(at(0, 13, 0))));
        assertEquals(2, level.getEntities().stream().filter(e -> e instanceof ItemEntity).count());
        // Two logs mined, so two drops and two points of wear.
        assertEquals(2, axe.getDamageValue());
        assertEquals(List.of("Chain: 1 blocks"), clientMessages());
    }

    @Test
    void aFarthestLogThatTheBreakEventRefusesIsKept() {
        fill(OAK_LOG, at(0, 10, 0), at(0, 13, 0));
        ItemStack axe = hold(Items.IRON_AXE, 1);
        // The listener cancels only the top log's break event and is unregistered in finally so
        // later tests never see it.
        Consumer<BlockEvent.BreakEvent> claim = event -> event.setCanceled(event.getPos().equals(at(0, 13, 0)));
        NeoForge.EVENT_BUS.addListener(claim);
        try {
            Example.pressKey();
            Example.breakBlock(player, at(0, 10, 0));
        } finally {
            NeoForge.EVENT_BUS.unregister(claim);
        }
        assertFalse(level.isEmptyBlock(at(0, 13, 0)));
        // Only the clicked log wore the axe.
        assertEquals(1, axe.getDamageValue());
    }

    /** Logs at the given offsets from the origin (0, 10, 0), which is broken; the expected target is named. */
    @ParameterizedTest(name = "{0}")
    @CsvSource({
            "highest other level, '0 -2 0;0 -1 0;0 1 0;0 2 0', '0 2 0'",
            "lowest level when all are below, '0 -1 0;0 -2 0;1 -2 0', '1 -2 0'",
            "farthest on the same level, '1 0 0;2 0 0;2 0 1', '2 0 1'"})
    void targetChoice(String rule, String logs, String target) {
        fill(OAK_LOG, at(0, 10, 0), at(0, 10, 0));
        // Offsets pass through pos, which adds 10 to y, so '0 2 0' is (0, 12, 0). The cases expect
        // the highest level above the start, else the lowest level, else the farthest log on the
        // same level, such as (2, 10, 1) over (2, 10, 0).
        for (String offset : logs.split(";")) {
            fill(OAK_LOG, pos(offset), pos(offset));
        }
        hold(Items.IRON_AXE, 1);
        Example.pressKey();
        Example.breakBlock(player, at(0, 10, 0));
        for (String offset : logs.split(";")) {
            // Only the target log may be gone; every other placed log stays.
            assertEquals(offset.equals(target), level.isEmptyBlock(pos(offset)), offset);
        }
    }

    private static BlockPos pos(String offset) {
        String[] xyz = offset.split(" ");
        return at(Integer.parseInt(xyz[0]), 10 + Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
    }

    /** A column of two logs: whether the top one goes too. */
    @ParameterizedTest(name = "threshold {0}, damage {1}, food {2}")
    @CsvSource({"0.1, 223, 20, true", "0.1, 224, 20, false", "50, 199, 20, false", "10, 0, 6, false"})
    void toolAndHungerThresholds(double threshold, int damage, int food, boolean mined) {
        // On a 250-point iron axe, threshold 0.1 keeps 25 points. Damage 223 plus two breaks is
        // 225, leaving 25, while 224 would leave 24 and keeps the top log. Threshold 50 with
        // damage 199 would leave 49. Food 6 stops it even with a fresh tool.
        ServerConfig.INSTANCE.toolDurabilityThreshold.set(threshold);
        player.getFoodData().setFoodLevel(food);
        fill(OAK_LOG, at(0, 10, 0), at(0, 11, 0));
        hold(Items.IRON_AXE, 1).setDamageValue(damage);
        Example.pressKey();
        Example.breakBlock(player, at(0, 10, 0));
        assertEquals(mined, level.isEmptyBlock(at(0, 11, 0)));
    }

    @Test
    void blocksOutsideThePathListAreNotPathMined() {
        fill(Blocks.STONE, at(0, 10, 0), at(0, 11, 0));
        hold(Items.IRON_PICKAXE, 1);
        Example.pressKey();
        Example.breakBlock(player, at(0, 10, 0));
        // Stone broken with a pickaxe in chain and path mode still leaves the block above.
        assertEquals(Blocks.STONE, level.getBlockState(at(0, 11, 0)).getBlock());
    }
}
