/*
 * Runs the mod in one JVM with no window. The constructor sets up registries and event buses,
 * registers the mod's annotated subscriber classes, posts the mod-bus setup events, then builds a
 * server and a client and logs one player in. Each typed line goes through act, and actOn picks a
 * game action for it. Most actions post the matching Forge events and skip the action when one is
 * cancelled. After each action, act handles a death, mirrors any open server menu onto the client
 * screen, and collects the player's messages and any screen change. syncClient copies server
 * player state onto the client's LocalPlayer after every tick, login and teleport.
 */
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarEntry;

import org.lwjgl.glfw.GLFW;

import com.jalrinor.JalriNor;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The example host: it does what Forge and the game do for the mod, in one JVM that plays server
 * and client, as single player does. It loads the mod, starts a new world, logs one player in,
 * then takes typed lines, each one game action, and tells what the player sees after it.
 */
public final class Host {
    /**
     * Half-width, in chunks, of the square loadChunks fills around the player: 2 gives a 5 by 5
     * square, 25 chunks centred on the player's own chunk.
     */
    private static final int CHUNK_RADIUS = 2;

    public final MinecraftServer server;
    public final Minecraft mc;
    /**
     * Null between a logout and the next login, when act refuses most lines. Respawn and leaving
     * the end replace it with a new object, so a reference kept across actions may point to a
     * player that has left the world.
     */
    public ServerPlayer player;
    /**
     * The one profile given to every ServerPlayer, LocalPlayer and PlayerInfo this host makes, so
     * each new player object keeps the same identity and name.
     */
    private final GameProfile profile = new GameProfile(UUID.fromString("00000000-0000-4000-8000-000000000001"), "Player");
    /**
     * The same map is handed to the server at construction; logout clears it just before calling
     * save.
     */
    private final Map<String, CompoundTag> worldSave = new HashMap<>();
    /**
     * The player object from the most recent logout; the next login takes its level, position,
     * permission, persistent data and inventory.
     */
    private ServerPlayer loggedOut;
    /**
     * The screen act last reported; a line is printed only when the current screen differs from it
     * by identity.
     */
    private Screen lastScreen;
    /**
     * The client screen built for the server's open container menu, or null while the player has
     * only the inventory menu; syncMenu keeps it matched to player.f_36096_.
     */
    private AbstractContainerScreen<?> menuScreen;

    /** Loads the mod as Forge does, starts a new world and logs the player in. */
    public static Host start() {
        return new Host();
    }

    private Host() {
        Bootstrap.m_135870_();
        // Resets the loading context and empties the Forge bus before anything registers, so
        // handlers from an earlier start in this JVM do not receive this start's events.
        FMLJavaModLoadingContext.reset();
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        // The mod's main class is constructed before any event is posted, as the loader does.
        new JalriNor();
        for (Class<?> c : modClasses()) {
            // Each class carrying the subscriber annotation is registered as a static subscriber
            // on the bus its annotation names; other classes are skipped.
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s != null) s.bus().bus().get().register(c);
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Registration comes first because the creative-tab loop below reads the registry's keys,
        // so tabs the mod registers are only seen after this.
        RegisterEvent.postAll(modBus);
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.table()));
        // One contents event per registered tab, the mod's own included, so handlers can add items
        // to any tab.
        for (ResourceLocation id : ((ForgeRegistry<CreativeModeTab>) ForgeRegistries.CREATIVE_MODE_TABS).getKeys()) {
            modBus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.m_135785_(Registries.f_279569_, id)));
        }
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterParticleProvidersEvent());

        server = new MinecraftServer(42L, worldSave);
        // Set before the server events below, so handlers that look up the current server through
        // ServerLifecycleHooks find this one.
        ServerLifecycleHooks.setCurrentServer(server);
        // Posted once, before login, so commands are in place when commandFromClient runs one.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        // The client must exist before login, which fills in its connection, level and local
        // player.
        mc = Minecraft.create();
        login();
    }

    /** Every compiled class of the mod, found as Forge's scan finds them. */
    static List<Class<?>> modClasses() {
        List<Class<?>> classes = new ArrayList<>();
        try {
            // getResources returns every classpath root holding the package, so the mod is scanned
            // both when it is in a jar and when it is a directory of classes.
            Enumeration<URL> roots = Host.class.getClassLoader().getResources("com/jalrinor");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                List<String> names = new ArrayList<>();
                // A jar yields every entry of the whole jar, so the prefix check below keeps only
                // the mod's package.
                if (root.getProtocol().equals("jar")) {
                    for (JarEntry e : java.util.Collections.list(((JarURLConnection) root.openConnection()).getJarFile().entries())) {
                        names.add(e.getName());
                    }
                } else {
                    // A directory walk starts at the package folder and prefixes names with the
                    // package path, so they look like jar entry names.
                    collect(new File(root.toURI()), "com/jalrinor/", names);
                }
                for (String n : names) {
                    if (n.startsWith("com/jalrinor/") && n.endsWith(".class")) {
                        // Drops the 6 characters of ".class" and turns slashes into dots, e.g.
                        // com/jalrinor/item/Foo$1.class becomes com.jalrinor.item.Foo$1; nested
                        // classes are included, and false loads each without running its static
                        // initialiser.
                        classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, Host.class.getClassLoader()));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an I/O error or a class that cannot be found, stops startup
            // rather than returning a partial list.
            throw new IllegalStateException("cannot scan the mod's classes", e);
        }
        return classes;
    }

    /**
     * Depth-first walk; each plain file adds its path below the start folder, with the prefix in
     * front, and directories only recurse.
     */
    private static void collect(File dir, String prefix, List<String> names) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) collect(f, prefix + f.getName() + "/", names);
            else names.add(prefix + f.getName());
        }
    }

    // ---- the player's session ----

    private void login() {
        // The first login uses server.m_129783_() and the spawn point; a later login goes back to
        // the level of the object kept at logout.
        ServerLevel level = loggedOut == null ? server.m_129783_() : (ServerLevel) loggedOut.m_9236_();
        player = new ServerPlayer(server, level, profile);
        if (loggedOut == null) placeAtSpawn();
        else copyPlayer(loggedOut, player);
        // The player joins the player list and its level before the client side is built, because
        // syncClient below reads its level and state.
        server.m_6846_().m_11314_().add(player);
        level.m_7967_(player);
        // Chat and commands sent over the client connection go straight to chatFromClient and
        // commandFromClient, with no network between.
        ClientPacketListener conn = new ClientPacketListener(this::chatFromClient, this::commandFromClient);
        conn.addPlayer(new PlayerInfo(profile));
        mc.setConnection(conn);
        mc.f_91073_ = new ClientLevel(level);
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, profile, conn);
        // Client state is copied before chunks load and before the logged-in event, so handlers of
        // that event find the local player matching the server one.
        syncClient();
        // Loads around the position just set, so placeAtSpawn or copyPlayer must run before this.
        loadChunks();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void placeAtSpawn() {
        // Centres the player on the spawn block's column by adding 0.5 to x and z, e.g. spawn 10,
        // 64, -3 gives 10.5, 64, -2.5.
        BlockPos spawn = player.m_284548_().m_220360_();
        player.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
    }

    /** What the world keeps of a player between sessions: position, data and inventory. */
    private static void copyPlayer(ServerPlayer from, ServerPlayer to) {
        to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        to.permissionLevel = from.permissionLevel;
        // Keys are copied one by one into the new player's persistent data, overwriting keys of
        // the same name.
        for (String key : from.getPersistentData().m_128431_()) {
            to.getPersistentData().m_128365_(key, from.getPersistentData().m_128423_(key).m_6426_());
        }
        copyInventory(from, to);
    }

    private static void copyInventory(ServerPlayer from, ServerPlayer to) {
        // Copies slot by slot over the source's size, then the selected slot; both inventories are
        // expected to be the same size.
        Inventory a = from.m_150109_(), b = to.m_150109_();
        for (int i = 0; i < a.m_6643_(); i++) b.m_6836_(i, a.m_8020_(i).m_41777_());
        b.selected = a.selected;
    }

    /**
     * The game makes a new player object at respawn and on leaving the end; the old one leaves its
     * level and the player list. Returns the old one.
     */
    private ServerPlayer replacePlayer(ServerLevel level) {
        ServerPlayer old = player;
        // Only the old entity leaves its level here; each caller adds the new player to a level
        // itself.
        old.m_9236_().entities().remove(old);
        player = new ServerPlayer(server, level, profile);
        player.permissionLevel = old.permissionLevel;
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        // The new player takes the old one's index, so list order is kept; the old one must be in
        // the list, or set(-1, ...) throws.
        players.set(players.indexOf(old), player);
        return old;
    }

    private void logout() {
        // The event is posted first, while the player is still listed and in its level.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().m_11314_().remove(player);
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        // Kept so the next login restores from this object; actOn clears player right after this
        // returns.
        loggedOut = player;
        // Closing the screen and dropping the local player makes syncClient do nothing until the
        // next login.
        mc.m_91152_(null);
        mc.f_91074_ = null;
        worldSave.clear();
        server.m_129783_().m_8895_().save();
    }

    /** A dead player comes back at the world spawn as a new player object, as the game does. */
    private void respawnIfDead(List<String> out) {
        // Called after each action and after each tick of a "tick" run, so a death is handled
        // before the next tick; nothing happens while logged out or alive.
        if (player == null || !player.m_21224_()) return;
        // The dead player's messages are taken before it is replaced, so they are not lost with
        // the old object.
        out.addAll(player.takeShown());
        ServerPlayer old = replacePlayer(server.m_129783_());
        placeAtSpawn();
        server.m_129783_().m_7967_(player);
        // The true flag marks a clone after death, so mod handlers can carry data from the old
        // object to the new one.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        out.add("respawned");
        // The client level and local player are rebuilt for the new server player.
        switchClientLevel();
        loadChunks();
    }

    private void chatFromClient(String text) {
        // A cancelled event drops the message; otherwise the event's message, which handlers may
        // have changed, goes out as "<Player> text" to every listed player and is posted to the
        // client as received chat.
        ServerChatEvent event = new ServerChatEvent(player, Component.m_237113_(text));
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        Component line = Component.m_237113_("<" + profile.getName() + "> " + event.getMessage().getString());
        for (ServerPlayer p : server.m_6846_().m_11314_()) p.m_213846_(line);
        MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(line));
    }

    private void commandFromClient(String command) {
        // Runs the command with the player as its source.
        server.m_129892_().m_230957_(player.m_20203_(), command);
    }

    /** Loads the chunks around the player that were not loaded yet. */
    private void loadChunks() {
        ServerLevel level = player.m_284548_();
        // A shift right by 4 turns block coordinates into chunk coordinates, rounding down: x 20
        // gives chunk 1, x -1 gives chunk -1.
        int cx = player.m_20183_().m_123341_() >> 4, cz = player.m_20183_().m_123343_() >> 4;
        for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS; dx++) {
            for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS; dz++) {
                // Chunks already loaded are skipped, so ChunkEvent.Load fires once per chunk
                // although this runs after every login, respawn and teleport.
                if (level.m_7726_().isLoaded(cx + dx, cz + dz)) continue;
                LevelChunk chunk = level.m_7726_().load(cx + dx, cz + dz);
                MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level));
            }
        }
    }

    // ---- ticks ----

    /** One game tick on the server, then one on the client. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        server.tickTime();
        for (ServerLevel level : server.m_129785_()) {
            // A snapshot, so entities added or removed while ticking do not disturb the loop;
            // entities removed earlier in this tick fail the checks below and are not ticked
            // again.
            for (Entity e : List.copyOf(level.entities())) {
                // Player tick events wrap the player's tick, START before and END after, posted
                // even if the player was removed.
                if (e instanceof ServerPlayer p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
                if (!e.m_213877_()) e.m_8119_();
                if (e instanceof LivingEntity le && !e.m_213877_()) le.tickEffects();
                if (e instanceof ServerPlayer p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        // Server state reaches the client before the client tick, so client handlers see this
        // tick's values.
        syncClient();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        mc.m_91398_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Copies to the client what the game sends it: position, health, stacks, effects, time, weather. */
    private void syncClient() {
        LocalPlayer local = mc.f_91074_;
        // Nothing to copy while logged out, since logout clears the local player.
        if (local == null) return;
        // If the server player is now in another level, the client level and local player are
        // rebuilt first, so local is read again after it.
        if (mc.f_91073_.server() != player.m_9236_()) switchClientLevel();
        local = mc.f_91074_;
        local.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        local.m_146922_(player.m_146908_());
        local.m_146926_(player.m_146909_());
        local.m_21153_(player.m_21223_());
        for (int i = 0; i < Inventory.SIZE; i++) local.m_150109_().m_6836_(i, player.m_150109_().m_8020_(i).m_41777_());
        local.m_150109_().selected = player.m_150109_().selected;
        // Client effects are rebuilt from the server player's list on every sync rather than
        // updated in place.
        local.m_21219_();
        for (MobEffectInstance e : player.m_21220_()) {
            local.m_7292_(new MobEffectInstance(e.m_19544_(), e.m_19557_(), e.m_19564_()));
        }
        Level from = player.m_9236_();
        mc.f_91073_.setGameTime(from.m_46467_());
        mc.f_91073_.setDayTime(from.m_46468_());
        mc.f_91073_.setRaining(from.m_46471_());
    }

    private void switchClientLevel() {
        // A new client level for the server player's current level and a new local player on the
        // same connection; the old local player's persistent data is copied over so client-side
        // mod data survives a level change or respawn.
        mc.f_91073_ = new ClientLevel(player.m_284548_());
        LocalPlayer old = mc.f_91074_;
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, profile, mc.m_91403_());
        if (old != null) {
            for (String key : old.getPersistentData().m_128431_()) {
                mc.f_91074_.getPersistentData().m_128365_(key, old.getPersistentData().m_128423_(key).m_6426_());
            }
        }
    }

    /** A menu opened on the server shows on the client over it; closing it on the client closes it there. */
    private void syncMenu() {
        // This runs before the open check, so a screen the player closed on the client closes the
        // server menu first.
        if (menuScreen != null && mc.f_91080_ != menuScreen) {
            menuScreen = null;
            player.m_6915_();
        }
        // A new screen is built whenever the server's menu differs from the one the current screen
        // shows, e.g. when one container replaces another with no close between.
        if (player.f_36096_ != player.inventoryMenu && (menuScreen == null || menuScreen.m_6262_() != player.f_36096_)) {
            menuScreen = new AbstractContainerScreen<>(player.f_36096_, mc.f_91074_.m_150109_(), player.menuTitle) { };
            mc.m_91152_(menuScreen);
        } else if (player.f_36096_ == player.inventoryMenu && menuScreen != null) {
            menuScreen = null;
            mc.m_91152_(null);
        }
    }

    // ---- the typed actions ----

    /** Performs one typed line and returns what the player sees after it. */
    public List<String> act(String line) {
        List<String> out = new ArrayList<>();
        // Splits on runs of whitespace after trimming, e.g. "give  apple 3" gives give, apple, 3.
        String[] w = line.trim().split("\\s+");
        try {
            // A blank line returns at once and skips the steps after the try.
            if (line.isBlank()) return out;
            // While logged out only login, tick, time and weather run; any other word gives "not
            // logged in".
            if (player == null && !List.of("login", "tick", "time", "weather").contains(w[0])) {
                out.add("not logged in");
                return out;
            }
            actOn(line.trim(), w, out);
        } catch (RuntimeException e) {
            out.add("error: " + e);
        }
        // Respawn first, so menu sync and the message collection below use the new player object.
        respawnIfDead(out);
        if (player != null) syncMenu();
        if (player != null) {
            for (String s : player.takeShown()) out.add(s);
        }
        // Each screen change is reported once, as the new screen's name or as closed.
        if (mc.f_91080_ != lastScreen) {
            out.add(mc.f_91080_ == null ? "screen closed" : "screen: " + screenName());
            lastScreen = mc.f_91080_;
        }
        return out;
    }

    private void actOn(String line, String[] w, List<String> out) {
        // Null when logged out; the actions allowed then do not use it.
        ServerLevel level = player == null ? null : player.m_284548_();
        switch (w[0]) {
            case "op" -> player.permissionLevel = 4;
            case "say" -> {
                // substring(3) drops "say"; unless ClientChatEvent is cancelled, its possibly
                // changed message goes out on the local player's connection.
                String text = line.substring(3).trim();
                ClientChatEvent event = new ClientChatEvent(text);
                if (!MinecraftForge.EVENT_BUS.post(event)) mc.f_91074_.f_108617_.m_246175_(event.getMessage());
            }
            case "tick" -> {
                // An optional count, default 1, e.g. "tick 20" runs twenty ticks; each tick is
                // followed by a death check, so the player can respawn partway through.
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) {
                    tick();
                    respawnIfDead(out);
                }
            }
            case "hud" -> {
                // Posts the overlay event on an empty GuiGraphics, then prints what handlers drew.
                GuiGraphics gui = new GuiGraphics();
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(mc.m_91268_(), gui));
                printTexts(gui, out);
            }
            case "screen" -> printScreen(out);
            case "click" -> click(line.substring(5).trim(), out);
            case "type" -> {
                // Each character goes to the current screen as typed; characters are dropped while
                // no screen is open.
                for (char c : line.substring(4).trim().toCharArray()) if (mc.f_91080_ != null) mc.f_91080_.m_5534_(c, 0);
            }
            case "key" -> key(keyCode(w[1]));
            case "esc" -> key(GLFW.GLFW_KEY_ESCAPE);
            case "give" -> {
                // The count defaults to 1; when adding the stack fails the line says so.
                ItemStack stack = new ItemStack(item(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 1);
                if (!player.m_150109_().m_36054_(stack)) out.add("inventory full");
            }
            case "hold" -> player.m_150109_().selected = Integer.parseInt(w[1]);
            case "use" -> use();
            case "useon" -> useOn(pos(w, 1));
            case "break" -> {
                BlockPos pos = pos(w, 1);
                // A cancelled left click stops the break; a cancelled BreakEvent leaves the block
                // and prints nothing.
                if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos))) return;
                if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player))) {
                    level.m_7471_(pos, false);
                    out.add("broken " + pos);
                }
            }
            // Words 1 to 3 are the position and word 4 the block id.
            case "place" -> place(pos(w, 1), block(w[4]), out);
            case "setblock" -> level.m_46597_(pos(w, 1), block(w[4]).m_49966_());
            case "block" -> out.add(level.m_8055_(pos(w, 1)).toString());
            case "tp" -> teleport(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), w.length > 4 ? w[4] : null, out);
            case "spawn" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(w[1]));
                // Position from words 2 to 4; a null result is reported rather than thrown.
                Entity e = type.m_262496_(level, pos(w, 2), MobSpawnType.COMMAND);
                out.add(e == null ? "nothing spawned" : "spawned #" + e.m_19879_() + " " + type);
            }
            case "entities" -> {
                for (Entity e : level.entities()) {
                    // Each entity as #id, type, quoted name, block position and, for living ones,
                    // health.
                    out.add("#" + e.m_19879_() + " " + e.m_6095_() + " \"" + e.m_7755_().getString() + "\" at "
                            + BlockPos.class.cast(e.m_20183_()).toString()
                            + (e instanceof LivingEntity le ? " hp " + le.m_21223_() : ""));
                }
            }
            case "interact" -> {
                // Either interaction event being cancelled stops the line before the entity's own
                // interaction runs.
                Entity target = entity(w[1]);
                if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, InteractionHand.MAIN_HAND, target))) return;
                if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target))) return;
                target.m_6096_(player, InteractionHand.MAIN_HAND);
            }
            case "attack" -> {
                Entity target = entity(w[1]);
                if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) return;
                // Unless the attack event is cancelled, the target is hurt once with a damage
                // source from the player and an amount read from the player's attributes.
                target.m_6469_(player.m_269291_().m_269075_(player), (float) player.m_21133_(Attributes.f_22281_));
            }
            case "craft" -> {
                ItemStack made = new ItemStack(item(w[1]));
                // Handlers get the very stack added afterwards, so changes they make to it are
                // what the player receives; the nine-slot container is empty.
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, made, new SimpleContainer(9)));
                if (!made.m_41619_()) player.m_150109_().m_36054_(made);
            }
            case "smelt" -> {
                ItemStack made = new ItemStack(item(w[1]));
                // Same pattern as craft, with the smelting event.
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(player, made));
                if (!made.m_41619_()) player.m_150109_().m_36054_(made);
            }
            case "inv" -> {
                Inventory inv = player.m_150109_();
                for (int i = 0; i < inv.m_6643_(); i++) {
                    ItemStack s = inv.m_8020_(i);
                    // Marks the selected slot with * instead of a space, e.g. "*0: 3 ...", then
                    // count, id, quoted name and tag if any.
                    if (!s.m_41619_()) out.add((i == inv.selected ? "*" : " ") + i + ": " + s.m_41613_() + " "
                            + ForgeRegistries.ITEMS.getKey(s.m_41720_()) + " \"" + s.m_41786_().getString() + "\""
                            + (s.m_41782_() ? " " + s.m_41783_() : ""));
                }
            }
            case "time" -> {
                // Applies to every level and needs no player, so it works while logged out.
                for (ServerLevel l : server.m_129785_()) l.setDayTime(Long.parseLong(w[1]));
            }
            case "weather" -> {
                // Any word other than "rain" turns rain off.
                for (ServerLevel l : server.m_129785_()) l.setRaining(w[1].equals("rain"));
            }
            case "logout" -> {
                logout();
                // Cleared only after logout has run with the player still set.
                player = null;
            }
            case "login" -> {
                // Does nothing while already logged in.
                if (player == null) login();
            }
            default -> {
                // A line starting with / goes out as a command without the slash; any other word
                // is unknown.
                if (line.startsWith("/")) mc.f_91074_.f_108617_.m_246623_(line.substring(1));
                else out.add("unknown action: " + w[0]);
            }
        }
    }

    private void use() {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        // A cancelled RightClickItem stops the use; otherwise, if the held item's use returns a
        // different stack object, that stack replaces the selected slot.
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) return;
        ItemStack held = player.m_21120_(hand);
        InteractionResultHolder<ItemStack> result = held.m_41720_().m_7203_(player.m_9236_(), player, hand);
        if (result.m_19095_() != held) player.m_150109_().m_6836_(player.m_150109_().selected, result.m_19095_());
    }

    private void useOn(BlockPos pos) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        // The hit is the block's centre with face UP; the block's own interaction runs first, and
        // any result other than PASS stops the held item's use-on.
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos))) return;
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        BlockState state = player.m_9236_().m_8055_(pos);
        if (state.m_60734_().m_6227_(state, player.m_9236_(), pos, player, hand, hit) != InteractionResult.PASS) return;
        player.m_21120_(hand).m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }

    private void place(BlockPos pos, Block block, List<String> out) {
        Level level = player.m_9236_();
        BlockState old = level.m_8055_(pos);
        // The hit targets pos.m_7495_() with face UP; when the placement context yields null,
        // m_49966_() is used instead.
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), Direction.UP, pos.m_7495_(), false);
        BlockState state = block.m_5573_(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, new ItemStack(block), hit));
        if (state == null) state = block.m_49966_();
        // The block is set before the event so handlers see it in place; a cancelled event puts
        // the old state back.
        level.m_46597_(pos, state);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player))) {
            level.m_46597_(pos, old);
            out.add("placement refused");
        } else {
            out.add("placed " + state + " at " + pos);
        }
    }

    private void teleport(double x, double y, double z, String dim, List<String> out) {
        // No dimension word keeps the current level; unknown words go to Level.f_46428_.
        ResourceKey<Level> to = dim == null ? player.m_9236_().m_46472_()
                : switch (dim) {
                    case "nether" -> Level.f_46429_;
                    case "end" -> Level.f_46430_;
                    default -> Level.f_46428_;
                };
        ResourceKey<Level> from = player.m_9236_().m_46472_();
        // A move within one level only sets the position; a change of level can be refused, and
        // only leaving the end swaps in a new player object via replacePlayer and Clone.
        if (!to.equals(from)) {
            if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(player, to))) {
                out.add("travel refused");
                return;
            }
            ServerLevel target = server.m_129880_(to);
            if (from.equals(Level.f_46430_)) {
                // Leaving the end keeps the inventory; the mod's Clone handler carries its data.
                ServerPlayer old = replacePlayer(target);
                copyInventory(old, player);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, false));
            } else {
                player.m_9236_().entities().remove(player);
            }
            // The player joins the target level before its position is set.
            target.m_7967_(player);
            player.m_6021_(x, y, z);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, to));
        } else {
            player.m_6021_(x, y, z);
        }
        // Chunks around the new position load and the client syncs at once, rebuilding its level
        // when it changed.
        loadChunks();
        syncClient();
    }

    private void key(int code) {
        // The key event is posted for every press, then the open screen, if any, gets the key.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, GLFW.GLFW_PRESS, 0));
        if (mc.f_91080_ != null) mc.f_91080_.m_7933_(code, 0, 0);
    }

    private static int keyCode(String name) {
        // Named keys map to GLFW codes; a single character maps to its uppercase char code, which
        // GLFW uses for letters and digits, e.g. "e" gives 69; any other text must be a number.
        return switch (name.toLowerCase()) {
            case "esc", "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "space" -> GLFW.GLFW_KEY_SPACE;
            case "up" -> GLFW.GLFW_KEY_UP;
            case "down" -> GLFW.GLFW_KEY_DOWN;
            case "left" -> GLFW.GLFW_KEY_LEFT;
            case "right" -> GLFW.GLFW_KEY_RIGHT;
            default -> name.length() == 1 ? Character.toUpperCase(name.charAt(0)) : Integer.parseInt(name);
        };
    }

    private void click(String which, List<String> out) {
        Screen screen = mc.f_91080_;
        if (screen == null) {
            out.add("no screen open");
            return;
        }
        // On a menu screen the word is a slot index, clicked on the server menu as a PICKUP with
        // button 0.
        if (screen == menuScreen) {
            player.f_36096_.m_150399_(Integer.parseInt(which), 0, ClickType.PICKUP, player);
            return;
        }
        List<AbstractWidget> widgets = screen.widgets();
        AbstractWidget target = null;
        // A number picks a widget by index, and one past the end finds none; other text picks the
        // first widget that passes the f_93624_ check and whose label, with codes stripped,
        // contains it.
        if (which.matches("\\d+")) {
            int n = Integer.parseInt(which);
            if (n < widgets.size()) target = widgets.get(n);
        } else {
            for (AbstractWidget wd : widgets) {
                if (wd.f_93624_ && plain(wd.m_6035_().getString()).contains(which)) {
                    target = wd;
                    break;
                }
            }
        }
        if (target == null) {
            out.add("no such button: " + which);
            return;
        }
        // Clicks at the widget's middle: half the width is added to x and half the height to y,
        // e.g. x 10 and width 50 give 35.
        screen.m_6375_(target.m_252754_() + target.m_5711_() / 2.0, target.m_252907_() + target.m_93694_() / 2.0, 0);
    }

    private void printScreen(List<String> out) {
        Screen screen = mc.f_91080_;
        if (screen == null) {
            out.add("no screen open");
            return;
        }
        GuiGraphics gui = new GuiGraphics();
        // Draws the screen once into an empty GuiGraphics to capture its text.
        screen.m_88315_(gui, 0, 0, 0);
        out.add("screen " + screenName() + ":");
        printTexts(gui, out);
        if (screen == menuScreen) {
            // Lists each slot with a stack: name, count, and each lore entry parsed as JSON text,
            // joined by " | ".
            List<Slot> slots = menuScreen.m_6262_().f_38839_;
            for (int i = 0; i < slots.size(); i++) {
                ItemStack s = slots.get(i).m_7993_();
                if (s.m_41619_()) continue;
                StringBuilder line = new StringBuilder("  slot " + i + ": " + plain(s.m_41786_().getString()) + " x" + s.m_41613_());
                ListTag lore = s.m_41782_() ? s.m_41783_().m_128469_("display").m_128437_("Lore", 8) : new ListTag();
                for (int l = 0; l < lore.size(); l++) line.append(" | ").append(plain(Component.Serializer.fromJson(lore.m_128778_(l)).getString()));
                out.add(line.toString());
            }
        }
        List<AbstractWidget> widgets = screen.widgets();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget wd = widgets.get(i);
            // Widgets are listed by the same index that click takes, with inactive ones marked.
            if (wd.f_93624_) out.add("  [" + i + "] " + plain(wd.m_6035_().getString()) + (wd.f_93623_ ? "" : " (inactive)"));
        }
    }

    /** The strings drawn (a run of single letters on one line joined into a word), then the fill count. */
    private String screenName() {
        // Only called while a screen is open; a menu screen is named by the menu title, any other
        // screen by its class's simple name.
        return mc.f_91080_ == menuScreen ? "menu " + plain(player.menuTitle.getString()) : mc.f_91080_.getClass().getSimpleName();
    }

    private static void printTexts(GuiGraphics gui, List<String> out) {
        StringBuilder run = new StringBuilder();
        int x = 0, y = 0;
        // Single-character texts on the run's y join into one word, reported at its first letter's
        // position; a longer text or a new y ends the run. E.g. "O" and "K" at y 20, then "Done",
        // give "OK @x,20" and "Done".
        for (GuiGraphics.Text t : gui.texts()) {
            boolean letter = t.plain().length() == 1;
            if (letter && run.length() > 0 && t.sy() == y) {
                run.append(t.plain());
                continue;
            }
            if (run.length() > 0) out.add("  " + run + "  @" + x + "," + y);
            run.setLength(0);
            x = t.sx();
            y = t.sy();
            if (letter) run.append(t.plain());
            else out.add("  " + t.plain() + "  @" + x + "," + y);
        }
        if (run.length() > 0) out.add("  " + run + "  @" + x + "," + y);
        out.add("  (" + gui.fills().size() + " fills)");
    }

    private static String plain(String s) {
        // Removes each section sign with the one character after it, e.g. "§aGo" becomes "Go".
        return s.replaceAll("\u00a7.", "");
    }

    private Entity entity(String id) {
        // Takes "#12" or "12"; only the player's current level is searched, and a missing id
        // throws, which act reports.
        int n = Integer.parseInt(id.replace("#", ""));
        for (Entity e : player.m_9236_().entities()) if (e.m_19879_() == n) return e;
        throw new IllegalArgumentException("no entity #" + n);
    }

    private static BlockPos pos(String[] w, int at) {
        // Three whole numbers from word at onward, e.g. at 1 on "break 3 64 -2" gives 3, 64, -2.
        return new BlockPos(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    private static Item item(String id) {
        // An id with no namespace is tried under jalrinor first and then as typed, e.g. "stick"
        // tries jalrinor:stick and then stick; an unknown id throws.
        ResourceLocation rl = new ResourceLocation(id.contains(":") ? id : "jalrinor:" + id);
        if (!ForgeRegistries.ITEMS.containsKey(rl)) rl = new ResourceLocation(id);
        if (!ForgeRegistries.ITEMS.containsKey(rl)) throw new IllegalArgumentException("no item " + id);
        return ForgeRegistries.ITEMS.getValue(rl);
    }

    private static Block block(String id) {
        // The same lookup as item, against the block registry.
        ResourceLocation rl = new ResourceLocation(id.contains(":") ? id : "jalrinor:" + id);
        if (!ForgeRegistries.BLOCKS.containsKey(rl)) rl = new ResourceLocation(id);
        if (!ForgeRegistries.BLOCKS.containsKey(rl)) throw new IllegalArgumentException("no block " + id);
        return ForgeRegistries.BLOCKS.getValue(rl);
    }

    /** Reads typed lines until end of input; after each prints what the player sees. */
    public static void main(String[] args) throws IOException {
        Host host = start();
        // One tick before reading input, with its output printed, so the first screen and messages
        // after login show.
        for (String s : host.act("tick")) System.out.println("  " + s);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            // Each line is echoed after "> " before its results, so piped input reads as a
            // transcript.
            System.out.println("> " + line);
            for (String s : host.act(line)) System.out.println("  " + s);
        }
    }
}
