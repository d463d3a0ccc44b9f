/*
 * Checks the client outline drawn around the blocks a chain would take, counted as line vertices
 * from one rendered frame. Each test has a row of five ores at z 0 and five farmland at z 2 with
 * chain mode on, then aims at one block holding a tool or seeds. Every outlined block adds 24
 * vertices, 12 edges of two points each, and the aimed block is left out.
 */
package org.obdanix.yee.onekeyminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Example;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.joml.Vector4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.MethodSource;
import org.obdanix.yee.onekeyminer.config.ClientConfig;
import org.obdanix.yee.onekeyminer.config.CommonConfig;
import org.obdanix.yee.onekeyminer.config.ServerConfig;

class PreviewTest extends HostTest {

    /** A row of five ores at z 0 and a row of five farmland at z 2, chain mode on. */
    @BeforeEach
    void rows() {
        fill(Blocks.COAL_ORE, at(0, 10, 0), at(4, 10, 0));
        fill(Blocks.FARMLAND, at(0, 10, 2), at(4, 10, 2));
        Example.pressKey();
    }

    @Test
    void aimingAtAVeinOutlinesTheOtherBlocksInTheConfiguredColour() {
        ClientConfig.INSTANCE.highlightGreen.set(0);
        ClientConfig.INSTANCE.highlightBlue.set(255);
        ClientConfig.INSTANCE.highlightAlpha.set(51);
        hold(Items.IRON_PICKAXE, 1);
        // Vertices come out relative to the camera at x 1. The second ore's near corner is (0, 0,
        // 0), the last ore's far corner (5, 11, 1) becomes (4, 1, 1), and the aimed ore would give
        // x -1.
        Minecraft.getInstance().gameRenderer.getMainCamera().setPosition(new Vec3(1, 10, 0));
        List<Vector3f> vertices = Example.renderFrame(at(0, 10, 0));
        assertEquals(4 * 12 * 2, vertices.size());
        assertTrue(vertices.contains(new Vector3f(0, 0, 0)) && vertices.contains(new Vector3f(4, 1, 1)));
        assertTrue(vertices.stream().allMatch(v -> v.x >= 0), "the aimed block keeps the game's own outline");
        // Red left at its default comes out as 1, green 0 as 0, blue 255 as 1, and alpha 51/255 as
        // 0.2.
        Vector4f colour = Minecraft.getInstance().renderBuffers().bufferSource().getBuffer(RenderType.lines()).getColor();
        assertEquals(new Vector4f(1, 0, 1, 0.2F), colour);
    }

    /**
     * At damage 249 the tool has one point left. "a single seed" swaps the pickaxe for one seed,
     * which leaves none to spare beyond the aimed spot.
     */
    static Stream<Arguments> stoppers() {
        return Stream.of(
                Arguments.of("highlight off", (Consumer<ServerPlayer>) p -> ClientConfig.INSTANCE.enableHighlight.set(false)),
                Arguments.of("chain mode off", (Consumer<ServerPlayer>) p -> Example.pressKey()),
                Arguments.of("hold mode, key up", (Consumer<ServerPlayer>) p -> ClientConfig.INSTANCE.requireKeyHold.set(true)),
                Arguments.of("not sneaking", (Consumer<ServerPlayer>) p -> CommonConfig.INSTANCE.requireSneaking.set(true)),
                Arguments.of("nearly broken tool", (Consumer<ServerPlayer>) p -> p.getMainHandItem().setDamageValue(249)),
                Arguments.of("a single seed", (Consumer<ServerPlayer>) p -> Example.hold(p, new ItemStack(Items.WHEAT_SEEDS, 1))));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("stoppers")
    void nothingIsOutlined(String rule, Consumer<ServerPlayer> setUp) {
        hold(Items.IRON_PICKAXE, 1);
        setUp.accept(player);
        // Neither the ore row nor the farmland row gets any outline.
        assertEquals(0, Example.renderFrame(at(0, 10, 0)).size());
        assertEquals(0, Example.renderFrame(at(0, 10, 2)).size());
    }

    /** How many other blocks are outlined: at most the cap, the tool's durability left, or the seeds less one. */
    @ParameterizedTest(name = "{0}")
    @CsvSource({
            "tool protection keeps the threshold, 237, true, 0, 2",
            "without protection one point is kept, 247, false, 0, 1",
            "the cap counts the aimed block, 0, true, 3, 2"})
    void toolDurabilityAndCapBoundThePreview(String rule, int damage, boolean protection, int cap, int outlined) {
        // Damage 237 plus the aimed block and two more reaches 240. Without protection, 247 plus
        // two reaches 249. A cap of 3 minus the aimed block leaves 2.
        ServerConfig.INSTANCE.toolProtectionEnabled.set(protection);
        if (cap > 0) {
            CommonConfig.INSTANCE.maxChainBlocks.set(cap);
        }
        hold(Items.IRON_PICKAXE, 1).setDamageValue(damage);
        assertEquals(outlined * 24, Example.renderFrame(at(0, 10, 0)).size());
    }

    @Test
    void seedsPreviewTheFreeSoilTheyWouldTake() {
        // Four seeds keep one back, so three plant: the aimed spot and two outlined.
        hold(Items.WHEAT_SEEDS, 4);
        assertEquals(2 * 24, Example.renderFrame(at(0, 10, 2)).size(), "three seeds to plant, the aimed spot first");
        Example.renderFrame(null);
        hold(Items.WHEAT_SEEDS, 10);
        // Stone over x 3 leaves free spots only at x 0 to 2.
        fill(Blocks.STONE, at(3, 11, 2), at(3, 11, 2));
        assertEquals(2 * 24, Example.renderFrame(at(0, 10, 2)).size(), "the covered spot ends the row");
    }
}
