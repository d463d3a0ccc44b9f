// Stand-in host (not the real game or loader): loads the mod the way the loader does, then plays a player's moves
// through the stand-in game. Each host step is a small static method, so tests drive the jobs through the same path.
package example;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.joml.Vector3f;

public final class Example {
    public static final String MOD_ID = "onekeyminer";
    private static ModContainer container;

    private Example() {
    }

    /**
     * The loader's part, once per run: reads the mod's metadata, builds its bus, constructs its @Mod class, registers
     * its @EventBusSubscriber methods (mod-bus events on the mod bus, game events on the game bus) and posts the
     * registration events. The update check is pointed at the local version list unless a run set its own address.
     */
    public static synchronized ModContainer loadMod() throws Exception {
        if (container != null) {
            return container;
        }
        if (System.getProperty("onekeyminer.updateUrl") == null) {
            System.setProperty("onekeyminer.updateUrl", VersionListServer.start(Path.of("stubs/modrinth/versions.json")));
        }
        ModContainer mod = new ModContainer(MOD_ID);
        ModList.get().add(mod);
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        for (Class<?> type : modClasses()) {
            if (type.isAnnotationPresent(Mod.class)) {
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, mod);
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                subscribe(type, modBus);
            }
        }
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        container = mod;
        return mod;
    }

    /** The classes beside the mod's metadata file, as the loader scans a mod's jar. */
    private static List<Class<?>> modClasses() throws Exception {
        Path root = Path.of(Example.class.getResource("/META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Example.class.getClassLoader()));
            }
        }
        return classes;
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                Class<Event> event = (Class<Event>) method.getParameterTypes()[0];
                IEventBus bus = IModBusEvent.class.isAssignableFrom(event) ? modBus : NeoForge.EVENT_BUS;
                bus.addListener(event, e -> {
                    try {
                        method.invoke(null, e);
                    } catch (ReflectiveOperationException ex) {
                        throw new IllegalStateException(ex.getCause());
                    }
                });
            }
        }
    }

    /** A player joins the world: the server's player and connection, the client's player and connection, the login event. */
    public static ServerPlayer logIn(ServerLevel level, String name) {
        ServerPlayer player = new ServerPlayer(level, name);
        player.setPos(new Vec3(0.5, 64, 0.5));
        connect(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private static void connect(ServerPlayer player) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = player.level();
        minecraft.player = new LocalPlayer(player.level(), player.getScoreboardName());
        minecraft.connection = new ClientPacketListener(player);
        player.connection = new ServerGamePacketListenerImpl();
    }

    /** The player takes a stack in the main hand; the client's player holds the same stack, as the game keeps them in step. */
    public static void hold(ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        Minecraft.getInstance().player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    /** The chain key goes down or up, then one client tick runs. */
    public static void setKey(boolean down) {
        KeyMapping.ALL.get("key.onekeyminer.chain").setDown(down);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** One press of the chain key. */
    public static void pressKey() {
        setKey(true);
        setKey(false);
    }

    public static boolean breakBlock(ServerPlayer player, BlockPos pos) {
        return player.gameMode.destroyBlock(pos);
    }

    /** A right-click on the top of a block with the item in the main hand. */
    public static InteractionResult useItemOn(ServerPlayer player, BlockPos pos) {
        return player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** The client aims at a block (or at nothing) and draws one frame; returns the line vertices drawn. */
    public static List<Vector3f> renderFrame(BlockPos aim) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.hitResult = aim == null ? null : new BlockHitResult(Vec3.atCenterOf(aim), Direction.UP, aim, false);
        List<Vector3f> vertices = minecraft.renderBuffers().bufferSource().getBuffer(RenderType.lines()).getVertices();
        vertices.clear();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack()));
        return vertices;
    }

    /**
     * The player respawns after death or on a return from the End: the server replaces the player with a new one made
     * from the old, connects it, then tells of the respawn.
     */
    public static ServerPlayer respawn(ServerPlayer old, boolean death) {
        ServerPlayer player = new ServerPlayer(old.level(), old.getScoreboardName());
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, death));
        connect(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /** The mod list's config button: the screen from the factory the mod registered. */
    public static Screen openConfigScreen() {
        return container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null);
    }

    public static void main(String[] args) throws Exception {
        loadMod();
        ServerLevel level = new ServerLevel();
        for (int x = 0; x < 5; x++) {
            level.setBlock(new BlockPos(x, 60, 0), Blocks.COAL_ORE.defaultBlockState());
        }
        level.setBlock(new BlockPos(0, 61, 0), Blocks.STONE.defaultBlockState());
        ServerPlayer player = logIn(level, "Dev");
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        hold(player, pickaxe);

        pressKey();
        System.out.println("Chain mode on: " + Minecraft.getInstance().player.getData(
                org.obdanix.yee.onekeyminer.capability.ChainModeCapability.CHAIN_MODE));
        System.out.println("Preview outlines " + renderFrame(new BlockPos(0, 60, 0)).size() / 24 + " more blocks");
        breakBlock(player, new BlockPos(0, 60, 0));

        long left = Stream.iterate(0, x -> x + 1).limit(5).filter(x -> !level.isEmptyBlock(new BlockPos(x, 60, 0))).count();
        System.out.println("Broke one coal ore of a vein of 5: " + (5 - left) + " mined, stone above kept: "
                + !level.isEmptyBlock(new BlockPos(0, 61, 0)));
        System.out.println("Drops: " + level.getEntities().stream().filter(e -> e instanceof ItemEntity).count()
                + " items, " + level.getEntities().stream().filter(e -> e instanceof ExperienceOrb).count() + " experience orbs");
        System.out.println("Pickaxe damage: " + pickaxe.getDamageValue() + ", exhaustion: " + player.getFoodData().getExhaustionLevel());

        // The update check asks the version list once per run, off the login thread; a later login tells the news.
        for (int i = 0; i < 50 && VersionListServer.requests() == 0; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        logIn(level, "Dev");
        VersionListServer.stop();
    }
}
