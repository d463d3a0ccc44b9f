package org.obdanix.yee.onekeyminer;

import example.Example;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.obdanix.yee.onekeyminer.api.ChainPositionStore;
import org.obdanix.yee.onekeyminer.config.ClientConfig;
import org.obdanix.yee.onekeyminer.config.CommonConfig;
import org.obdanix.yee.onekeyminer.config.ServerConfig;

/** Each test starts from the default settings, a new world and a player who has just logged in. */
abstract class HostTest {
    protected ServerLevel level;
    protected ServerPlayer player;

    @BeforeAll
    static void loadMod() throws Exception {
        Example.loadMod();
    }

    /**
     * As a new game run starts: the chain key up with no press pending, no stored chain data, the update check not
     * made yet (the first login makes it, and its answer is in before the test goes on), the client aiming at nothing.
     */
    @BeforeEach
    void newWorld() throws Exception {
        resetConfigs();
        KeyMapping key = KeyMapping.ALL.get("key.onekeyminer.chain");
        key.setDown(false);
        while (key.consumeClick()) {
        }
        newUpdateCheck();
        level = new ServerLevel();
        player = Example.logIn(level, "Tester");
        awaitUpdateCheck();
        ChainPositionStore.clearAll(player.getStringUUID());
        Minecraft.getInstance().gameRenderer.getMainCamera().setPosition(Vec3.ZERO);
        Example.renderFrame(null);
    }

    static void newUpdateCheck() throws ReflectiveOperationException {
        updateCheckField("checked").set(null, false);
        updateCheckField("latestVersion").set(null, null);
    }

    /** Waits for the check's answer, read off the login thread; a list with no match leaves nothing to wait for. */
    static void awaitUpdateCheck() throws Exception {
        Field latest = updateCheckField("latestVersion");
        for (int i = 0; i < 100 && latest.get(null) == null; i++) {
            Thread.sleep(20);
        }
    }

    private static Field updateCheckField(String name) throws NoSuchFieldException {
        Field field = UpdateChecker.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static void resetConfigs() {
        for (ModConfigSpec spec : List.of(CommonConfig.SPEC, ServerConfig.SPEC, ClientConfig.SPEC)) {
            for (ModConfigSpec.ConfigValue value : spec.getValues()) {
                value.set(value.getDefault());
            }
        }
    }

    static BlockPos at(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    void fill(Block block, BlockPos from, BlockPos to) {
        forEach(from, to, pos -> level.setBlock(pos, block.defaultBlockState()));
    }

    int count(Block block, BlockPos from, BlockPos to) {
        int[] n = {0};
        forEach(from, to, pos -> n[0] += level.getBlockState(pos).getBlock() == block ? 1 : 0);
        return n[0];
    }

    private static void forEach(BlockPos from, BlockPos to, java.util.function.Consumer<BlockPos> action) {
        for (int x = from.getX(); x <= to.getX(); x++) {
            for (int y = from.getY(); y <= to.getY(); y++) {
                for (int z = from.getZ(); z <= to.getZ(); z++) {
                    action.accept(at(x, y, z));
                }
            }
        }
    }

    ItemStack hold(Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        Example.hold(player, stack);
        return stack;
    }

    static List<String> clientMessages() {
        return Minecraft.getInstance().player.getMessages().stream().map(Component::getString).toList();
    }
}
