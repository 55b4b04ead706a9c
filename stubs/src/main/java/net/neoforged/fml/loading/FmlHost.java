// Stand-in host, not part of the real loader: starts the stand-in game with NeoForge/FML the way the
// real loader does (mods from neoforge.mods.toml, the @Mod class, @EventBusSubscriber classes, game events).
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.LoaderHooks;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FmlHost {
    private static final Logger LOGGER = LoggerFactory.getLogger("FML");
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static boolean booted;

    private FmlHost() {
    }

    /** args[0]: the session to play (a Runnable class), default example.ExampleSession. */
    public static void main(String[] args) throws Exception {
        boot(true);
        String session = args.length > 0 ? args[0] : "example.ExampleSession";
        ((Runnable) Class.forName(session).getDeclaredConstructor().newInstance()).run();
    }

    /**
     * Loads every mod on the class path, once per JVM: reads the neoforge.mods.toml files, fills the
     * ModList, installs the game hooks, constructs each @Mod class with (mod bus, container), registers
     * the @EventBusSubscriber classes (Dist.CLIENT ones only with a client) and posts
     * RegisterPayloadHandlersEvent on each mod bus. Later calls do nothing.
     */
    public static synchronized void boot(boolean client) throws IOException, ReflectiveOperationException {
        if (booted) {
            return;
        }
        booted = true;
        Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        ClassLoader loader = FmlHost.class.getClassLoader();
        Map<ModContainer, List<Class<?>>> mods = new HashMap<>();
        List<ModContainer> all = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources(MODS_TOML))) {
            List<Class<?>> classes = new ArrayList<>();
            for (String name : classNames(toml)) {
                classes.add(Class.forName(name, false, loader));
            }
            for (IModInfo info : readMods(toml)) {
                ModContainer container = new ModContainer(info, BusBuilder.builder().build());
                mods.put(container, classes);
                all.add(container);
                LOGGER.info("Found mod {} ({}) version {}", info.getModId(), info.getDisplayName(), info.getVersion());
            }
        }
        ModList.setLoaded(all);
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        LoaderHooks.install(new Hooks());

        // Construction follows class-path order; FML sorts mods by their declared dependencies
        // first.
        for (ModContainer container : all) {
            for (Class<?> type : mods.get(container)) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(container.getModInfo().getModId())) {
                    LOGGER.info("Constructing {} for {}", type.getName(), mod.value());
                    // Only a public (IEventBus, ModContainer) constructor works here; FML also
                    // accepts other combinations of those parameters, Dist, or no parameters.
                    type.getConstructor(IEventBus.class, ModContainer.class)
                            .newInstance(container.getEventBus(), container);
                }
            }
        }
        for (ModContainer container : all) {
            for (Class<?> type : mods.get(container)) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // An empty modid, the annotation's default, matches no mod here; FML falls back to
                // the mod of the class's own file.
                if (subscriber != null && subscriber.modid().equals(container.getModInfo().getModId())
                        && Arrays.asList(subscriber.value()).contains(dist)) {
                    subscribe(type, container.getEventBus());
                }
            }
        }
        for (ModContainer container : all) {
            container.getEventBus().post(new RegisterPayloadHandlersEvent());
        }
    }

    /** Registers the class on the bus each of its @SubscribeEvent methods' events belong to. */
    private static void subscribe(Class<?> type, IEventBus modBus) {
        boolean onModBus = false;
        boolean onGameBus = false;
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1) {
                if (IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    onModBus = true;
                } else {
                    onGameBus = true;
                }
            }
        }
        if (onModBus) {
            modBus.register(type);
        }
        if (onGameBus) {
            NeoForge.EVENT_BUS.register(type);
        }
        LOGGER.info("Subscribed {} to the {}", type.getName(),
                onModBus && onGameBus ? "mod and game buses" : onModBus ? "mod bus" : "game bus");
    }

    /** The [[mods]] tables of a neoforge.mods.toml: modId, version and displayName. */
    private static List<IModInfo> readMods(URL toml) throws IOException {
        List<Map<String, String>> tables = new ArrayList<>();
        Map<String, String> table = null;
        try (InputStream in = toml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.strip();
                if (line.equals("[[mods]]")) {
                    table = new HashMap<>();
                    tables.add(table);
                } else if (line.startsWith("[")) {
                    table = null;
                } else if (table != null && line.matches("\\w+\\s*=\\s*\".*\".*")) {
                    String value = line.substring(line.indexOf('"') + 1);
                    table.put(line.substring(0, line.indexOf('=')).strip(), value.substring(0, value.indexOf('"')));
                }
            }
        }
        List<IModInfo> mods = new ArrayList<>();
        for (Map<String, String> mod : tables) {
            String id = mod.get("modId");
            mods.add(new ModInfo(id, mod.getOrDefault("displayName", id),
                    new DefaultArtifactVersion(mod.getOrDefault("version", "1"))));
        }
        return mods;
    }

    /** The classes of the class-path entry (directory or jar) that holds the given file. */
    private static List<String> classNames(URL toml) throws IOException {
        try {
            URI uri = toml.toURI();
            if (uri.getScheme().equals("jar")) {
                String file = uri.getRawSchemeSpecificPart();
                try (FileSystem jar = FileSystems.newFileSystem(Path.of(URI.create(file.substring(0, file.indexOf("!/")))))) {
                    return classNames(jar.getPath("/"));
                }
            }
            return classNames(Path.of(uri).getParent().getParent());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static List<String> classNames(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(file -> root.relativize(file).toString().replace('\\', '/'))
                    .filter(name -> name.endsWith(".class") && !name.endsWith("-info.class"))
                    .map(name -> name.substring(0, name.length() - ".class".length()).replace('/', '.'))
                    .sorted()
                    .toList();
        }
    }

    private record ModInfo(String getModId, String getDisplayName, ArtifactVersion getVersion) implements IModInfo {
    }

    /** The game's hand-over points, each posted as its NeoForge event on the game bus. */
    private static final class Hooks extends LoaderHooks {
        @Override
        public void serverStarted(MinecraftServer server) {
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        }

        @Override
        public void serverStopping(MinecraftServer server) {
            NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
            FakePlayerFactory.unloadLevel(server.overworld());
        }

        @Override
        public void playerJoined(ServerPlayer player) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        }

        @Override
        public void playerLeft(ServerPlayer player) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        }

        @Override
        public boolean attack(Player player, Entity target) {
            return !NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled();
        }

        @Override
        public float livingDamage(LivingEntity entity, DamageSource source, float damage) {
            return NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(entity, source, damage)).getNewDamage();
        }

        @Override
        public void equipmentChanged(LivingEntity entity, EquipmentSlot slot, ItemStack from, ItemStack to) {
            // The from stack is dropped; NeoForge's LivingEquipmentChangeEvent carries both the
            // old and the new stack.
            NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(entity, slot, to));
        }

        @Override
        public void containerOpened(Player player, AbstractContainerMenu menu) {
            NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        }

        @Override
        public void tooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, Player player,
                List<Component> lines) {
            NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, player, lines));
        }

        @Override
        public void clientDisconnected(Minecraft client) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        }
    }
}
