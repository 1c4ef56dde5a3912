// Stand-in host (not the project's code): loads the mod the way the game's mod loader does, starts the
// integrated server, logs in Dev and runs the console verbs (see the README).
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.mojang.serialization.MapCodec;

import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Drives a single-player session from console lines: it fills a few built-in registries, loads one
 * mod jar or folder by reflection, reads its enchantment and loot modifier data, starts the
 * server, logs in Dev, then turns each verb into the events and calls the game would make and
 * prints the outcome. Unlike the game, nothing runs on its own clock: time passes only through the
 * tick and key verbs, and queued server tasks run after each line.
 */
public final class Host {
    private static PrintStream out;
    private static MinecraftServer server;
    private static ServerPlayer current;
    private static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    private static AnvilMenu anvil;
    private static Class<?> clientState;

    private Host() {
    }

    public static MinecraftServer server() {
        return server;
    }

    public static ServerPlayer currentPlayer() {
        return current;
    }

    /** Prints a message with its channel; one sent to a player who is not the current one names them. */
    public static void message(Entity receiver, String channel, String text) {
        String to = receiver == null || receiver == current ? "" : " @" + receiver.getName().getString();
        out.println("[" + channel + to + "] " + text);
    }

    public static void run(Path mod, Path dir, BufferedReader in, PrintStream console) throws Exception {
        out = console;
        // The game's bootstrap: the built-in items, blocks and enchantments are registered before any mod loads.
        BuiltInRegistries.ITEM.getKey(Items.AIR);
        BuiltInRegistries.BLOCK.getKey(Blocks.STONE);
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", "counter"), new CounterBlock());
        TagKey<Enchantment> damage = new TagKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "exclusive_set/damage"));
        vanillaEnchantment("sharpness", 5, ItemTags.WEAPON_ENCHANTABLE, damage);
        vanillaEnchantment("smite", 5, ItemTags.WEAPON_ENCHANTABLE, damage);
        vanillaEnchantment("unbreaking", 3, ItemTags.WEAPON_ENCHANTABLE, null);
        FMLPaths.setGameDir(dir);
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        ModContainer container = loadMod(mod);
        for (ModConfig config : container.getConfigs()) {
            config.spec().load(FMLPaths.CONFIGDIR.get().resolve(config.fileName()));
        }
        server = new MinecraftServer(dir.resolve("world"));
        loadData(mod);
        loadLootModifiers(mod);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.server.ServerStartingEvent(server));
        server.setSingleplayerName("Dev");
        join("Dev");
        String line;
        while ((line = in.readLine()) != null) {
            line = line.stripLeading();
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.strip().equals("stop")) {
                break;
            }
            try {
                verb(line);
            } catch (RuntimeException e) {
                out.println("[host] " + line + ": " + e);
            }
            server.runAllTasks();
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PlayerData.save(player);
        }
        for (ServerLevel level : server.getAllLevels()) {
            level.getDataStorage().save();
        }
        out.println("stopped");
    }

    /** Constructs the @Mod class with the mod bus and its container, registers the subscribers, fires the loading events. */
    private static ModContainer loadMod(Path mod) throws Exception {
        ClassLoader loader = Host.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (String entry : entries(mod)) {
            String name = entry.replace('/', '.');
            // Mixin classes are left out and never applied, whereas the game's loader weaves them
            // into their targets.
            if (name.endsWith(".class") && !name.contains(".mixin.") && !name.endsWith("module-info.class")) {
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
            }
        }
        clientState = classes.stream().filter(c -> c.getName().endsWith(".client.ClientState")).findFirst().orElse(null);
        if (ForgeLoader.load(classes)) {
            return new ModContainer("forge");
        }
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no @Mod class in " + mod));
        String modId = modClass.getAnnotation(Mod.class).value();
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId);
        // The first public constructor is taken, and only bus, container and dist parameters are
        // filled; any other parameter type gets null.
        Constructor<?> constructor = modClass.getConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes())
                .map(t -> t == IEventBus.class ? modBus : t == ModContainer.class ? container : t == Dist.class ? Dist.CLIENT : null)
                .toArray();
        constructor.newInstance(args);
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
        }
        // Registration is posted once with no registry named, where NeoForge posts RegisterEvent
        // once for each registry.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
        return container;
    }

    /** The jar's enchantment data files, data/<namespace>/enchantment/<name>.json, go into the enchantment registry. */
    private static void loadData(Path mod) throws IOException {
        ClassLoader loader = Host.class.getClassLoader();
        for (String entry : entries(mod)) {
            String[] parts = entry.split("/");
            if (parts.length != 4 || !parts[0].equals("data") || !parts[2].equals("enchantment") || !entry.endsWith(".json")) {
                continue;
            }
            JsonObject json = readJson(loader, entry);
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5));
            // Here supported_items must be a tag written with a leading #, and exclusive_set and
            // effects are never read; the game also accepts item ids and applies both.
            String items = json.get("supported_items").getAsString();
            EquipmentSlotGroup[] slots = json.getAsJsonArray("slots").asList().stream()
                    .map(e -> EquipmentSlotGroup.valueOf(e.getAsString().toUpperCase(Locale.ROOT))).toArray(EquipmentSlotGroup[]::new);
            BuiltInRegistries.ENCHANTMENT.register(id, Enchantment.enchantment(Enchantment.definition(
                    BuiltInRegistries.ITEM.getOrCreateTag(new TagKey<>(ResourceLocation.parse(items.substring(1)))),
                    json.get("weight").getAsInt(), json.get("max_level").getAsInt(), cost(json.getAsJsonObject("min_cost")),
                    cost(json.getAsJsonObject("max_cost")), json.get("anvil_cost").getAsInt(), slots)).build(id));
        }
    }

    /** The global loot modifier list names each modifier's file; each is decoded by the codec its type names. */
    private static void loadLootModifiers(Path mod) throws IOException {
        ClassLoader loader = Host.class.getClassLoader();
        String list = "data/neoforge/loot_modifiers/global_loot_modifiers.json";
        if (!entries(mod).contains(list)) {
            return;
        }
        for (JsonElement entry : readJson(loader, list).getAsJsonArray("entries")) {
            ResourceLocation id = ResourceLocation.parse(entry.getAsString());
            JsonObject json = readJson(loader, "data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
            MapCodec<? extends IGlobalLootModifier> codec = BuiltInRegistries.byKey(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                    .get(ResourceLocation.parse(json.get("type").getAsString()));
            LootModifierManager.MODIFIERS.add(codec.decode(json));
        }
    }

    private static JsonObject readJson(ClassLoader loader, String resource) throws IOException {
        try (InputStream in = loader.getResourceAsStream(resource)) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static Enchantment.Cost cost(JsonObject json) {
        return Enchantment.dynamicCost(json.get("base").getAsInt(), json.get("per_level_above_first").getAsInt());
    }

    private static List<String> entries(Path mod) throws IOException {
        List<String> entries = new ArrayList<>();
        if (Files.isDirectory(mod)) {
            try (Stream<Path> files = Files.walk(mod)) {
                files.forEach(f -> entries.add(mod.relativize(f).toString().replace('\\', '/')));
            }
        } else {
            try (ZipFile zip = new ZipFile(mod.toFile())) {
                zip.stream().forEach(e -> entries.add(e.getName()));
            }
        }
        return entries.stream().sorted().toList();
    }

    private static void verb(String line) {
        String[] w = line.strip().split("\\s+");
        switch (w[0]) {
            case "console" -> server.getCommands().performPrefixedCommand(
                    new CommandSourceStack(server, null, 4), line.substring(line.indexOf('/')).strip());
            case "suggest" -> out.println("suggestions: " + String.join(" ", suggest(line.substring(line.indexOf('/') + 1))));
            case "join" -> join(w[1]);
            case "leave" -> leave();
            case "player" -> {
                current = server.getPlayerList().getPlayerByName(w[1]);
                Minecraft.m_91087_().f_91074_ = current;
                out.println("current player: " + current.getName().getString());
            }
            case "op" -> {
                server.getPlayerList().setPermissionLevel(current.getUUID(), Integer.parseInt(w[1]));
                out.println(current.getName().getString() + " permission level " + w[1]);
            }
            case "gamemode" -> {
                current.setGameMode(GameType.valueOf(w[1].toUpperCase(Locale.ROOT)));
                out.println(current.getName().getString() + " game mode " + w[1]);
            }
            case "key" -> key(320 + Integer.parseInt(w[1]));
            case "give" -> give(w);
            case "toss" -> toss(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "hurt" -> {
                Mob mob = mob(w.length > 2 ? w[2] : "zombie");
                current.hurt(new DamageSource(mob), Float.parseFloat(w[1]));
                out.println("health: " + current.getHealth() + "/" + current.getMaxHealth());
                if (current.isDeadOrDying()) {
                    respawn();
                }
            }
            case "attack" -> attack(mob(w[1]));
            case "die" -> {
                current.setHealth(0.0F);
                respawn();
            }
            case "move" -> {
                current.setPos(Integer.parseInt(w[1]) * 16 + 8, current.getY(), Integer.parseInt(w[2]) * 16 + 8);
                out.println(current.getName().getString() + " at chunk " + current.chunkPosition());
            }
            case "dimension" -> {
                ServerLevel target = server.getLevel(ResourceLocation.parse(w[1]));
                current.level().getEntities().remove(current);
                current.setLevel(target);
                target.addFreshEntity(current);
                // The event carries only the player, while NeoForge's event also names the
                // dimension left and the one entered.
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(current));
                out.println(current.getName().getString() + " in " + w[1]);
            }
            case "send" -> send(w[1]);
            case "place" -> {
                BlockPos pos = new BlockPos((int) Math.floor(current.getX()), (int) current.getY(), (int) Math.floor(current.getZ()));
                current.serverLevel().placeEntityBlock(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.parse(w[1])).defaultBlockState());
                out.println(w[1] + " placed at " + pos.getX() + "," + pos.getY() + "," + pos.getZ());
            }
            case "break" -> breakBlock(BuiltInRegistries.BLOCK.get(ResourceLocation.parse(w[1])));
            case "use" -> use(BuiltInRegistries.BLOCK.get(ResourceLocation.parse(w[1])), Integer.parseInt(w[2]));
            case "tick" -> {
                int ticks = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    tick();
                }
                out.println("ticked " + ticks);
            }
            case "show" -> show();
            case "xp" -> {
                current.experienceLevel = Integer.parseInt(w[1]);
                out.println(current.getName().getString() + " experience level " + current.experienceLevel);
            }
            case "enchant" -> {
                ItemStack stack = current.getItemBySlot(EquipmentSlot.valueOf(w[1].toUpperCase(Locale.ROOT)));
                stack.enchant(enchantment(w[2]), Integer.parseInt(w[3]));
                out.println(w[1] + ": " + stack);
            }
            // The random source is always seeded with 0, so a given bookshelf count and slot give
            // the same cost on every run; the game's enchanting table seeds it from the player's
            // enchantment seed.
            case "table" -> out.println("table cost: " + EnchantmentHelper.getEnchantmentCost(RandomSource.create(0L), w.length > 2 ? Integer.parseInt(w[2]) : 2,
                    Integer.parseInt(w[1]), current.getMainHandItem()));
            case "anvil" -> anvil(w);
            default -> {
                if (line.startsWith("/")) {
                    server.getCommands().performPrefixedCommand(current.createCommandSourceStack(), line.strip());
                } else {
                    out.println("[host] unknown verb: " + w[0]);
                }
            }
        }
    }

    private static List<String> suggest(String partial) {
        try {
            return server.getCommands().getDispatcher().getCompletionSuggestions(partial, current.createCommandSourceStack());
        } catch (Exception e) {
            return List.of();
        }
    }

    private static void join(String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name);
        player.gatherCapabilities();
        PlayerData.load(player);
        server.m_129927_().add(player.m_36316_());
        server.getPlayerList().getPlayers().add(player);
        server.overworld().addFreshEntity(player);
        current = player;
        Minecraft.m_91087_().f_91074_ = player;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        out.println(name + " joined");
    }

    private static void leave() {
        ServerPlayer player = current;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        PlayerData.save(player);
        server.getPlayerList().getPlayers().remove(player);
        player.level().getEntities().remove(player);
        current = server.getPlayerList().getPlayers().isEmpty() ? null : server.getPlayerList().getPlayers().get(0);
        Minecraft.m_91087_().f_91074_ = current;
        out.println(player.getName().getString() + " left");
    }

    /** The dead player is removed (its capabilities invalidated) and replaced by a new one at the spawn, in the same game mode, with the attachments copied on death. */
    private static void respawn() {
        ServerPlayer dead = current;
        dead.invalidateCaps();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), dead.getName().getString());
        player.gatherCapabilities();
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(player, dead));
        PlayerData.copyOnDeath(dead, player);
        player.setGameMode(dead.gameMode());
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        players.set(players.indexOf(dead), player);
        dead.level().getEntities().remove(dead);
        server.overworld().addFreshEntity(player);
        current = player;
        Minecraft.m_91087_().f_91074_ = player;
        out.println(player.getName().getString() + " died and respawned");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    /** The client sends the part's toggle payload, made by its own codec from the feature id. */
    private static void send(String feature) {
        var registration = PayloadRegistrar.TO_SERVER.entrySet().stream().filter(e -> e.getKey().id().getPath().equals("toggle_feature"))
                .findFirst().orElseThrow().getValue();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ByteBufCodecs.STRING_UTF8.encode(buffer, feature);
        PacketDistributor.sendToServer(registration.codec().decode(buffer));
    }

    /** The client presses and releases a key: mappings on that key count a click, and the key events fire. */
    private static void key(int code) {
        KEY_MAPPINGS.stream().filter(k -> k.getKeyCode() == code).forEach(KeyMapping::click);
        // Both key events are posted with no key code or action, unlike NeoForge's InputEvent.Key,
        // which carries the key, scan code, action and modifiers.
        NeoForge.EVENT_BUS.post(new InputEvent.Key());
        GLFW.setKeyDown(code, true);
        clientTick();
        NeoForge.EVENT_BUS.post(new InputEvent.Key());
        GLFW.setKeyDown(code, false);
        clientTick();
    }

    private static void give(String[] w) {
        EquipmentSlot slot = EquipmentSlot.valueOf(w[1].toUpperCase(Locale.ROOT));
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(w[2]));
        if (item == null) {
            out.println("[host] unknown item: " + w[2]);
            return;
        }
        ItemStack stack = new ItemStack(item, w.length > 3 ? Integer.parseInt(w[3]) : 1);
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (int i = 4; i + 1 < w.length; i += 2) {
            if (w[i].equals("damage")) {
                stack.setDamageValue(Integer.parseInt(w[i + 1]));
            } else {
                enchantments.set(enchantment(w[i]), Integer.parseInt(w[i + 1]));
            }
        }
        if (!enchantments.keySet().isEmpty()) {
            stack.set(EnchantmentHelper.getComponentType(stack), enchantments.toImmutable());
        }
        current.setItemSlot(slot, stack);
        out.println(w[1] + ": " + stack);
    }

    private static void toss(int count) {
        ItemStack stack = current.getMainHandItem().split(count);
        ItemEntity entity = new ItemEntity(current.level(), current.getX(), current.getY(), current.getZ(), stack);
        if (NeoForge.EVENT_BUS.post(new ItemTossEvent(entity, current)).isCanceled()
                || MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.item.ItemTossEvent(entity, current)).isCanceled()) {
            out.println("tossed: nothing");
            return;
        }
        current.level().addFreshEntity(entity);
        out.println("tossed: " + entity.getItem());
    }

    private static Mob mob(String name) {
        Level level = current.level();
        Mob mob = switch (name) {
            case "zombie" -> new Monster(level, "zombie", 20, List.of(new ItemStack(Items.ROTTEN_FLESH, 1)), 5);
            case "cow" -> new Mob(level, "cow", 10, List.of(new ItemStack(Items.BEEF, 1), new ItemStack(Items.LEATHER, 1)), 2);
            default -> throw new IllegalArgumentException("unknown mob " + name);
        };
        mob.setPos(current.getX(), current.getY(), current.getZ());
        level.addFreshEntity(mob);
        return mob;
    }

    private static void attack(Mob target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(current, target)).isCanceled()) {
            out.println("attack cancelled");
            return;
        }
        // Damage is the attack damage attribute alone, with no critical hit, attack cooldown or
        // enchantment bonus as the game's player attack adds.
        target.hurt(new DamageSource(current), (float) current.getAttributeValue(Attributes.ATTACK_DAMAGE));
        out.println(target.getName().getString() + " health: " + target.getHealth() + "/" + target.getMaxHealth());
        if (target.isDeadOrDying()) {
            out.println("drops: " + describe(target.getDrops().stream().map(ItemEntity::getItem).toList())
                    + " experience: " + target.getDroppedExperience());
        }
    }

    /** A vanilla enchantment; one of an exclusive set can't go on an item that carries another of it. */
    private static void vanillaEnchantment(String name, int maxLevel, TagKey<Item> items, TagKey<Enchantment> exclusive) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", name);
        // All three get sharpness's weight, costs, anvil cost and hand slot; in the game smite and
        // unbreaking have other weights and costs, and unbreaking goes on any item with durability
        // in any slot.
        Enchantment.Builder builder = Enchantment.enchantment(Enchantment.definition(BuiltInRegistries.ITEM.getOrCreateTag(items),
                10, maxLevel, Enchantment.dynamicCost(1, 11), Enchantment.dynamicCost(21, 11), 1, EquipmentSlotGroup.HAND));
        Enchantment enchantment = (exclusive == null ? builder : builder.exclusiveWith(BuiltInRegistries.ENCHANTMENT.getOrCreateTag(exclusive))).build(id);
        BuiltInRegistries.ENCHANTMENT.register(id, enchantment);
        if (exclusive != null) {
            BuiltInRegistries.ENCHANTMENT.addToTag(exclusive, enchantment);
        }
    }

    private static Holder<Enchantment> enchantment(String id) {
        return BuiltInRegistries.ENCHANTMENT.getHolder(ResourceLocation.parse(id))
                .orElseThrow(() -> new IllegalArgumentException("unknown enchantment " + id));
    }

    private static void clientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        server.runAllTasks();
    }

    /** The player's server tick: the loader's player tick events. */
    private static void tick() {
        for (ServerLevel level : server.getAllLevels()) {
            level.getChunkSource().tickChunks();
            level.tickBlockEntities();
        }
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            // Only the Post phase of NeoForge's player tick is posted; the game posts Pre before
            // the player's tick as well.
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        clientTick();
        server.runAllTasks();
    }

    /** Stacks in order, a run of equal ones written once with its length. */
    private static String describe(List<ItemStack> stacks) {
        List<String> parts = new ArrayList<>();
        String last = null;
        int run = 0;
        for (ItemStack stack : stacks) {
            String text = stack.toString();
            if (text.equals(last)) {
                run++;
                continue;
            }
            if (last != null) {
                parts.add(run > 1 ? run + "x " + last : last);
            }
            last = text;
            run = 1;
        }
        if (last != null) {
            parts.add(run > 1 ? run + "x " + last : last);
        }
        return "[" + String.join(", ", parts) + "]";
    }

    private static BlockPos placeInFront(BlockState state) {
        BlockPos pos = new BlockPos((int) current.getX() + 1, (int) current.getY(), (int) current.getZ());
        current.serverLevel().setBlock(pos, state, 3);
        return pos;
    }

    /** The player breaks the block with the main hand; its drops and experience go through the block drops event. */
    private static void breakBlock(Block block) {
        BlockState state = block.defaultBlockState();
        ServerLevel level = current.serverLevel();
        BlockPos pos = placeInFront(state);
        ItemStack tool = current.getMainHandItem();
        List<ItemEntity> drops = new ArrayList<>();
        LootContext context = new LootContext(level, Map.of(LootContextParams.TOOL, tool));
        for (ItemStack stack : LootModifierManager.apply(new ObjectArrayList<>(Block.getDrops(state, level, pos, null, current, tool)), context)) {
            drops.add(new ItemEntity(level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, stack));
        }
        BlockDropsEvent event = NeoForge.EVENT_BUS.post(new BlockDropsEvent(drops, current, state.getExpDrop(level, pos, null, current, tool)));
        level.setBlock(pos, null, 3);
        if (event.isCanceled()) {
            out.println("drops: [] experience: 0");
            return;
        }
        drops.forEach(level::addFreshEntity);
        out.println("drops: " + describe(drops.stream().map(ItemEntity::getItem).toList()) + " experience: " + event.getDroppedExperience());
    }

    /** The player right-clicks a crop of that age with the main hand. */
    private static void use(Block crop, int age) {
        ServerLevel level = current.serverLevel();
        BlockPos pos = placeInFront(crop.defaultBlockState().setValue(crop.getAgeProperty(), age));
        int before = level.getEntities().size();
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(current, pos));
        List<Entity> added = level.getEntities().subList(before, level.getEntities().size());
        List<ItemStack> drops = added.stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
        int experience = added.stream().filter(e -> e instanceof ExperienceOrb).mapToInt(e -> ((ExperienceOrb) e).getValue()).sum();
        out.println("drops: " + describe(drops) + " experience: " + experience + " age after: "
                + level.getBlockState(pos).getValue(crop.getAgeProperty()));
    }

    /** anvil <left slot> <right slot> moves those stacks into a new anvil; anvil take takes its result. */
    private static void anvil(String[] w) {
        if (w[1].equals("take")) {
            if (anvil == null || anvil.getResult().isEmpty() || !anvil.mayPickup(current, true)) {
                out.println("anvil: cannot take the result");
                return;
            }
            ItemStack result = anvil.getResult();
            anvil.onTake(current, result);
            current.setItemSlot(EquipmentSlot.MAINHAND, result);
            out.println("took: " + result + " level " + current.experienceLevel + " left: " + anvil.getInputSlots().getItem(0)
                    + " right: " + anvil.getInputSlots().getItem(1));
            return;
        }
        anvil = new AnvilMenu(ContainerLevelAccess.create(current.level(), new BlockPos(0, 0, 0)));
        for (int i = 0; i < 2; i++) {
            EquipmentSlot slot = EquipmentSlot.valueOf(w[i + 1].toUpperCase(Locale.ROOT));
            anvil.getInputSlots().setItem(i, current.getItemBySlot(slot));
            current.setItemSlot(slot, ItemStack.EMPTY);
        }
        anvil.createResult();
        out.println("anvil result: " + anvil.getResult() + " cost: " + anvil.getCost());
    }

    private static void show() {
        Player p = current;
        out.println(p.getName().getString() + " " + p.gameMode().getName() + " health " + p.getHealth() + "/" + p.getMaxHealth()
                + " armor " + p.getAttributeValue(Attributes.ARMOR) + " luck " + p.getAttributeValue(Attributes.LUCK));
        out.println("may fly " + p.mayFly() + " flying " + p.getAbilities().flying + " effects " + p.getActiveEffects());
        out.println("chunk " + p.chunkPosition() + " in " + p.level().dimension().location());
        if (clientState != null) {
            List<String> fields = new ArrayList<>();
            for (Field field : clientState.getFields()) {
                try {
                    fields.add(field.getName() + "=" + field.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            out.println("client state " + String.join(" ", fields));
        }
        ServerLevel level = current.serverLevel();
        out.println("chunk ticks " + level.getChunk(p.chunkPosition().x, p.chunkPosition().z).getTicks());
        server.getAllLevels().forEach(l -> l.getBlockEntities().forEach(b -> {
            if (b instanceof CounterBlock.Counter counter) {
                out.println("counter at " + b.getBlockPos().getX() + "," + b.getBlockPos().getY() + "," + b.getBlockPos().getZ() + " ticks " + counter.ticks);
            }
        }));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = p.getItemBySlot(slot);
            if (!stack.isEmpty()) {
                out.println(slot.name().toLowerCase(Locale.ROOT) + ": " + stack);
            }
        }
    }

}
