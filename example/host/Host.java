/*
 * Runs one Forge mod through a scripted single-player game with no real client or network: a Host
 * builds the mod, a server and a client in one JVM, then turns each typed line into game calls and
 * returns what shows as strings. The constructor fires the mod-loading events, starts the server
 * and calls login. After that, act parses each line and dispatches it through actOn, then delivers
 * channel replies, respawns a dead player, syncs any open menu and copies server state to the
 * client before it gathers output. The field player is the shared hinge: login, respawn, teleport
 * and as all change it, while syncClient finds the first player by profile id instead. Only one
 * Host is current at a time, and start quits the previous one first.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarEntry;

import org.lwjgl.glfw.GLFW;

import com.jalrinor.JalriNor;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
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
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The example host: it does what Forge and the game do for the mod, in one JVM that plays server
 * and client, as single player does. It loads the mod, starts a new world, logs one player in,
 * then takes typed lines, each one game action, and tells what the player sees after it.
 */
public final class Host {
    /**
     * Chunks load in a square this many chunks out from the player's chunk in each direction, so 2
     * gives a 5 by 5 square of 25 chunks.
     */
    private static final int CHUNK_RADIUS = 2;
    /** Where the fog ends by default: 12 chunks of render distance. */
    private static final float FOG_FAR = 192f;

    /**
     * Built once per Host and kept for its lifetime; the levels, the command dispatcher and the
     * player list are all reached through it.
     */
    public final MinecraftServer server;
    /**
     * The client side in the same JVM; its player and level fields are replaced on login, respawn
     * and level changes, and its player is null while logged out.
     */
    public final Minecraft mc;
    /**
     * The player that typed actions apply to: null after logout, and pointed at another player for
     * the length of an as call, then put back.
     */
    public ServerPlayer player;
    /**
     * A fixed profile, so every login uses the same id; syncClient finds the client's player on
     * the server by this id.
     */
    private final GameProfile profile = new GameProfile(UUID.fromString("00000000-0000-4000-8000-000000000001"), "Player");
    /**
     * Handed to the server as its save store; logout empties it just before saving, so after a
     * logout it holds only what that save wrote.
     */
    private final Map<String, CompoundTag> worldSave = new HashMap<>();
    /**
     * The player object from the last logout; the next login takes its level, position, data and
     * inventory instead of the spawn point.
     */
    private ServerPlayer loggedOut;
    /** The other players logged in by name (server side only: the client is the first player's). */
    private final Map<String, ServerPlayer> others = new LinkedHashMap<>();
    /**
     * The Host made by the last start call, kept so that a later start can quit it.
     */
    private static Host current;
    /**
     * The screen seen by the last act call, so that each act reports a screen change only once.
     */
    private Screen lastScreen;
    /**
     * The client screen that syncMenu made for a server menu; click and printScreen treat this
     * screen as slots rather than widgets.
     */
    private AbstractContainerScreen<?> menuScreen;

    /** Loads the mod as Forge does, starts a new world and logs the player in. */
    public static Host start() {
        // A new world in the same game: the last one is quit first, which logs its players out.
        if (current != null) current.quit();
        current = new Host();
        return current;
    }

    private void quit() {
        // Stopping is announced before anyone leaves, so handlers still see every player online.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        // The names are copied first because the logout branch of as removes each name from others
        // while this loop runs.
        for (String name : List.copyOf(others.keySet())) as(name, "logout", new ArrayList<>());
        if (player != null) logout();
        player = null;
    }

    private Host() {
        // Game bootstrap comes first, because every registry and event below depends on it.
        Bootstrap.m_135870_();
        // Resetting the loading context and clearing the shared event bus makes a second Host
        // start from nothing, with no listeners left over from the previous mod instance.
        FMLJavaModLoadingContext.reset();
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        // Constructing the mod class lets it register its listeners, as Forge does when it creates
        // a mod.
        new JalriNor();
        // Each class with the subscriber annotation is registered on the bus its annotation
        // selects; registering the Class object itself hooks its static handler methods.
        for (Class<?> c : modClasses()) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s != null) s.bus().bus().get().register(c);
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Registry events go first, so entity types exist before their attributes, and items exist
        // before the creative tab events below list them.
        RegisterEvent.postAll(modBus);
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.table()));
        // One contents event is posted per creative tab key, so the mod can add items to any tab,
        // its own or the game's.
        for (ResourceLocation id : ((ForgeRegistry<CreativeModeTab>) ForgeRegistries.CREATIVE_MODE_TABS).getKeys()) {
            modBus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.m_135785_(Registries.f_279569_, id)));
        }
        // The client setup events for layers, renderers and particles fire once, after all
        // registries are filled.
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterParticleProvidersEvent());

        // The server is made only after the mod has registered, with a fixed seed and the shared
        // save map.
        server = new MinecraftServer(42L, worldSave);
        ServerLifecycleHooks.setCurrentServer(server);
        // Commands are registered on the dispatcher root of this server, so this step must follow
        // its creation; the started event follows the commands.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        // The client is created last, and login then connects it to the server player.
        mc = Minecraft.create();
        login();
    }

    /** Every compiled class of the mod, found as Forge's scan finds them. */
    static List<Class<?>> modClasses() {
        List<Class<?>> classes = new ArrayList<>();
        try {
            // Each classpath root that holds the package comes back as its own URL, either a
            // directory or a jar, and every one of them is scanned.
            Enumeration<URL> roots = Host.class.getClassLoader().getResources("com/jalrinor");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                List<String> names = new ArrayList<>();
                if (root.getProtocol().equals("jar")) {
                    // A jar root lists every entry of the whole jar; entries outside the package
                    // are dropped by the prefix test below.
                    for (JarEntry e : java.util.Collections.list(((JarURLConnection) root.openConnection()).getJarFile().entries())) {
                        names.add(e.getName());
                    }
                } else {
                    // A directory root is walked recursively, with names built in the same slash
                    // form that a jar uses.
                    collect(new File(root.toURI()), "com/jalrinor/", names);
                }
                for (String n : names) {
                    if (n.startsWith("com/jalrinor/") && n.endsWith(".class")) {
                        // The six-character .class suffix is cut and slashes become dots, so
                        // com/jalrinor/items/Foo.class loads as com.jalrinor.items.Foo. Passing
                        // false loads the class without running its static initializers. Nested
                        // classes such as Foo$Bar are included too.
                        classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, Host.class.getClassLoader()));
                    }
                }
            }
        } catch (Exception e) {
            // A failure to open a root, convert a URL or load a class stops the Host with this
            // single exception, with the cause attached.
            throw new IllegalStateException("cannot scan the mod's classes", e);
        }
        return classes;
    }

    private static void collect(File dir, String prefix, List<String> names) {
        // Recurses depth first and appends each file's path relative to the package root;
        // directories themselves are never added.
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) collect(f, prefix + f.getName() + "/", names);
            else names.add(prefix + f.getName());
        }
    }

    // ---- the player's session ----

    private void login() {
        // A first login uses the level from m_129783_; a later one returns to the level the
        // logged-out player object was in.
        ServerLevel level = loggedOut == null ? server.m_129783_() : (ServerLevel) loggedOut.m_9236_();
        player = new ServerPlayer(server, level, profile);
        // Only a first login places the player at the spawn; afterwards the position, permission,
        // data and inventory come from the old object.
        if (loggedOut == null) placeAtSpawn();
        else copyPlayer(loggedOut, player);
        // The player goes into the server's player list, which chat and join rely on, and then
        // into the level's entities, which tick walks.
        server.m_6846_().m_11314_().add(player);
        level.m_7967_(player);
        // The client connection is given this Host's chat and command methods, so a line the
        // client sends runs straight into the server side of the same Host.
        ClientPacketListener conn = new ClientPacketListener(this::chatFromClient, this::commandFromClient);
        conn.addPlayer(new PlayerInfo(profile));
        ClientCommandHandler.mergeServerCommands();
        mc.setConnection(conn);
        // The client level is built over the player's server level, and the client player on it
        // shares the profile and the connection.
        mc.f_91073_ = new ClientLevel(level);
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, profile, conn);
        // The client copy of the player is filled before chunks load and the login events fire, so
        // client handlers already see the server's position and inventory.
        syncClient();
        loadChunks();
        // The server's login event fires before the client's one.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.f_91074_));
    }

    private void placeAtSpawn() {
        // The player stands at the centre of the spawn block: spawn 10, 64, -3 puts it at 10.5,
        // 64, -2.5.
        BlockPos spawn = player.m_284548_().m_220360_();
        player.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
    }

    /** What the world keeps of a player between sessions: position, data and inventory. */
    private static void copyPlayer(ServerPlayer from, ServerPlayer to) {
        // The new object takes the old position and permission level first; the persistent data
        // follows key by key, each value passed through m_6426_ before it is stored.
        to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        to.permissionLevel = from.permissionLevel;
        for (String key : from.getPersistentData().m_128431_()) {
            to.getPersistentData().m_128365_(key, from.getPersistentData().m_128423_(key).m_6426_());
        }
        copyInventory(from, to);
    }

    private static void copyInventory(ServerPlayer from, ServerPlayer to) {
        Inventory a = from.m_150109_(), b = to.m_150109_();
        // Each slot of the source is set at the same index of the target from m_41777_, over the
        // source inventory's whole size. The selected hotbar slot follows, so the player holds the
        // same item as before.
        for (int i = 0; i < a.m_6643_(); i++) b.m_6836_(i, a.m_8020_(i).m_41777_());
        b.selected = a.selected;
    }

    /**
     * The game makes a new player object at respawn and on leaving the end; the old one leaves its
     * level and the player list. Returns the old one.
     */
    private ServerPlayer replacePlayer(ServerLevel level) {
        ServerPlayer old = player;
        // The old object leaves the entity list of its level. The new one is not added to any
        // level here, so the caller must add it to its target level.
        old.m_9236_().entities().remove(old);
        // The new object keeps the profile, and with it the name and id, and the permission level,
        // but not the position, data or inventory; respawnIfDead and teleport decide what else it
        // gets.
        player = new ServerPlayer(server, level, old.m_36316_());
        player.permissionLevel = old.permissionLevel;
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        // Replacing at the same index keeps the order of the player list. Others is updated too,
        // so a replacement made during an as call still reaches that joined player's new object.
        players.set(players.indexOf(old), player);
        others.replaceAll((name, p) -> p == old ? player : p);
        return old;
    }

    private void logout() {
        // The logged-out event fires while the player is still in the list and the level, so
        // handlers can read its final state.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().m_11314_().remove(player);
        // The object leaves its level but stays in loggedOut, so the next login can restore it.
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        loggedOut = player;
        // The client screen closes and the client player is dropped; syncClient then does nothing
        // until the next login.
        mc.m_91152_(null);
        mc.f_91074_ = null;
        worldSave.clear();
        server.m_129783_().m_8895_().save();
    }

    /** A dead player comes back at the world spawn as a new player object, as the game does. */
    private void respawnIfDead(List<String> out) {
        // Returns at once when nobody is logged in or when m_21224_ is false for the player.
        if (player == null || !player.m_21224_()) return;
        // Messages shown to the dead object are taken now, because act and tick read takeShown
        // only from the new object; without this step they would be lost.
        out.addAll(player.takeShown());
        // The new object goes to the level from m_129783_, whatever level the player died in, and
        // then to its spawn point.
        ServerPlayer old = replacePlayer(server.m_129783_());
        placeAtSpawn();
        server.m_129783_().m_7967_(player);
        // The clone event, with true as its third argument, lets the mod carry data from the dead
        // object to the new one before the client switches over.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        out.add("respawned");
        // A new client player is needed because the server object changed; switchClientLevel
        // carries the client's persistent data across.
        switchClientLevel(player);
        loadChunks();
    }

    private void chatFromClient(String text) {
        // Handlers of the server chat event can cancel the line or replace its message, and only
        // the final message is broadcast.
        ServerChatEvent event = new ServerChatEvent(player, Component.m_237113_(text));
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        // The line is the sender's name in angle brackets followed by the text, so Player and hi
        // give <Player> hi.
        Component line = Component.m_237113_("<" + player.m_36316_().getName() + "> " + event.getMessage().getString());
        // Every player in the list receives the same line, including the sender and any joined
        // players.
        for (ServerPlayer p : server.m_6846_().m_11314_()) p.m_213846_(line);
        // The client receive event fires once, for the single client.
        MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(line));
    }

    private void commandFromClient(String command) {
        // Commands run with a source taken from the current player field, so during an as call
        // they run as the other player.
        server.m_129892_().m_230957_(player.m_20203_(), command);
    }

    /** Loads the chunks around the player; a chunk's first load fires ChunkEvent.Load. */
    private void loadChunks() {
        ServerLevel level = player.m_284548_();
        // Shifting right by four turns block coordinates into chunk coordinates and rounds down
        // for negatives: x -17 gives chunk -2, and x 15 gives chunk 0.
        int cx = player.m_20183_().m_123341_() >> 4, cz = player.m_20183_().m_123343_() >> 4;
        for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS; dx++) {
            for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS; dz++) {
                level.m_6325_(cx + dx, cz + dz);
            }
        }
    }

    // ---- ticks ----

    /** One game tick on the server, then one on the client. */
    public void tick() {
        // The start and end phases of the server tick event enclose all the server work; the
        // client tick comes only after the client has been synced.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        server.tickTime();
        for (ServerLevel level : server.m_129785_()) {
            // The entity list is copied, so entities added or removed while ticking do not disturb
            // the loop; new entities wait for the next tick.
            for (Entity e : List.copyOf(level.entities())) {
                // A player gets start and end tick events around its own tick, even when m_213877_
                // is true and its tick is skipped.
                if (e instanceof ServerPlayer p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
                // An entity for which m_213877_ is true is skipped. The check is repeated before
                // effects, because the entity's own tick can change it.
                if (!e.m_213877_()) e.m_8119_();
                if (e instanceof LivingEntity le && !e.m_213877_()) le.tickEffects();
                if (e instanceof ServerPlayer p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        // The client is synced before network replies and the client tick, so client code in
        // either one sees this tick's server state.
        syncClient();
        SimpleChannel.deliverReplies();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        mc.m_91398_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Copies to the client what the game sends it: position, health, stacks, effects, time, weather. */
    private void syncClient() {
        LocalPlayer local = mc.f_91074_;
        // The server player is looked up by the fixed profile id rather than read from the field,
        // so during an as call the client still follows the first player; this local variable
        // hides the field.
        ServerPlayer player = server.m_6846_().m_11259_(profile.getId());
        // Nothing is synced while logged out, or while no server player carries the profile id.
        if (local == null || player == null) return;
        // When the server player has moved to another level, the client gets a new level and
        // player first, which is why local is read again afterwards.
        if (mc.f_91073_.server() != player.m_9236_()) switchClientLevel(player);
        local = mc.f_91074_;
        // Position, both look angles, health and every slot up to Inventory.SIZE are set from the
        // server player, and so is the selected slot.
        local.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        local.m_146922_(player.m_146908_());
        local.m_146926_(player.m_146909_());
        local.m_21153_(player.m_21223_());
        for (int i = 0; i < Inventory.SIZE; i++) local.m_150109_().m_6836_(i, player.m_150109_().m_8020_(i).m_41777_());
        local.m_150109_().selected = player.m_150109_().selected;
        // Client effects are cleared and rebuilt from the server's list, each from its effect,
        // duration and amplifier, so an effect that ended on the server also ends here.
        local.m_21219_();
        for (MobEffectInstance e : player.m_21220_()) {
            local.m_7292_(new MobEffectInstance(e.m_19544_(), e.m_19557_(), e.m_19564_()));
        }
        // Game time, time of day and rain come from the level the server player is in.
        Level from = player.m_9236_();
        mc.f_91073_.setGameTime(from.m_46467_());
        mc.f_91073_.setDayTime(from.m_46468_());
        mc.f_91073_.setRaining(from.m_46471_());
    }

    private void switchClientLevel(ServerPlayer player) {
        // A new client level wraps the player's server level, and a new client player is made on
        // it with the existing connection.
        mc.f_91073_ = new ClientLevel(player.m_284548_());
        LocalPlayer old = mc.f_91074_;
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, profile, mc.m_91403_());
        // The old client player's persistent data moves key by key to the new one, so data kept
        // there survives respawns and level changes; if there is no old player, nothing is
        // carried.
        if (old != null) {
            for (String key : old.getPersistentData().m_128431_()) {
                mc.f_91074_.getPersistentData().m_128365_(key, old.getPersistentData().m_128423_(key).m_6426_());
            }
        }
    }

    /** A menu opened on the server shows on the client over it; closing it on the client closes it there. */
    private void syncMenu() {
        // A tracked menu screen that is no longer the client's screen was closed on the client, so
        // the server side is closed through m_6915_ before the open check below runs.
        if (menuScreen != null && mc.f_91080_ != menuScreen) {
            menuScreen = null;
            player.m_6915_();
        }
        // When the server has a menu open other than the inventory menu and no tracked screen
        // shows it, a new screen is made and shown; a menu swapped for another one also gets a new
        // screen.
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
        // The words are split once here and reused by actOn; because of trim, a line with leading
        // spaces still yields the action as its first word.
        String[] w = line.trim().split("\\s+");
        try {
            // A blank line returns an empty list at once, before any of the syncing or collecting
            // below.
            if (line.isBlank()) return out;
            // With nobody logged in, only the actions named here run; every other action needs a
            // player or its level.
            if (player == null && !List.of("login", "tick", "time", "weather", "join", "as", "console").contains(w[0])) {
                out.add("not logged in");
                return out;
            }
            actOn(line.trim(), w, out);
        } catch (IllegalArgumentException e) {
            out.add("error: " + e.getMessage());
        } catch (RuntimeException e) {
            out.add("error: " + e);
        }
        // After the action, replies are delivered, a dead player respawns and menus sync before
        // the client sync, so the lines collected below describe the state the client ends up in.
        SimpleChannel.deliverReplies();
        respawnIfDead(out);
        if (player != null) syncMenu();
        syncClient();
        if (player != null) {
            // Messages for the current player come without a prefix. Then come each joined
            // player's messages with the name in front, in join order.
            for (String s : player.takeShown()) out.add(s);
        }
        others.forEach((name, other) -> other.takeShown().forEach(s -> out.add(name + " " + s)));
        // Next come the entries from takePlayed, and one line per particle kind with its count, in
        // the form particles: kind x3.
        out.addAll(mc.m_91106_().takePlayed());
        if (mc.f_91073_ != null) {
            mc.f_91073_.takeParticlesAdded().forEach((kind, n) -> out.add("particles: " + kind + " x" + n));
        }
        // A screen change is reported once, compared by object, so a new screen of the same class
        // is still reported.
        if (mc.f_91080_ != lastScreen) {
            out.add(mc.f_91080_ == null ? "screen closed" : "screen: " + screenName());
            lastScreen = mc.f_91080_;
        }
        return out;
    }

    private void actOn(String line, String[] w, List<String> out) {
        // The level is null when nobody is logged in; only the actions act lets through without a
        // player reach the switch then, and none of them read it.
        ServerLevel level = player == null ? null : player.m_284548_();
        switch (w[0]) {
            // op gives the current player permission level 4.
            case "op" -> player.permissionLevel = 4;
            case "say" -> {
                // The chat screen sends a line starting with '/' as a command; Forge 47 fires
                // ClientChatEvent for chat lines only.
                String text = line.substring(3).trim();
                if (text.startsWith("/")) {
                    mc.f_91074_.f_108617_.m_246623_(text.substring(1));
                    return;
                }
                ClientChatEvent event = new ClientChatEvent(text);
                // A cancelled chat event sends nothing; otherwise the event's message is sent,
                // which a handler may have changed.
                if (!MinecraftForge.EVENT_BUS.post(event)) mc.f_91074_.f_108617_.m_246175_(event.getMessage());
            }
            case "tick" -> {
                // tick 20 runs twenty ticks, and a death during them respawns the player before
                // the next tick.
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) {
                    tick();
                    respawnIfDead(out);
                }
            }
            case "hud" -> frame(out);
            case "screen" -> printScreen(out);
            case "click" -> click(line.substring(5).trim(), out);
            case "type" -> {
                // Each character goes to the screen open at that moment, so once a character
                // closes the screen the rest go nowhere.
                for (char c : line.substring(4).trim().toCharArray()) if (mc.f_91080_ != null) mc.f_91080_.m_5534_(c, 0);
            }
            case "key" -> key(keyCode(w[1]));
            case "esc" -> key(GLFW.GLFW_KEY_ESCAPE);
            case "give" -> {
                // The form is give id count, with the count defaulting to 1 and the id resolved
                // through id, the mod's namespace first.
                ItemStack stack = new ItemStack(item(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 1);
                if (!player.m_150109_().m_36054_(stack)) out.add("inventory full");
            }
            // hold 3 makes slot 3 the selected slot, with the number set as typed.
            case "hold" -> player.m_150109_().selected = Integer.parseInt(w[1]);
            case "use" -> use();
            case "useon" -> useOn(pos(w, 1), out);
            case "break" -> {
                BlockPos pos = pos(w, 1);
                // A cancelled left click stops the break without output; a cancelled break event
                // also leaves the block in place without output.
                if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos))) return;
                if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player))) {
                    level.m_7471_(pos, false);
                    out.add("broken " + pos);
                }
            }
            // The form is place x y z id, so the block id is the fifth word.
            case "place" -> place(pos(w, 1), block(w[4]), out);
            // Unlike place, setblock sets the default state with no events and no output.
            case "setblock" -> level.m_46597_(pos(w, 1), block(w[4]).m_49966_());
            case "block" -> out.add(level.m_8055_(pos(w, 1)).toString());
            case "tp" -> teleport(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), w.length > 4 ? w[4] : null, out);
            case "spawn" -> {
                // The form is spawn id x y z; an unknown id throws, and act prints it as an error.
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(ForgeRegistries.ENTITY_TYPES, w[1], "entity"));
                Entity e = type.m_262496_(level, pos(w, 2), MobSpawnType.COMMAND);
                // A spawn counts only if an entity came back and the level's list holds it, so an
                // entity refused on joining is reported as nothing spawned.
                out.add(e == null || !level.entities().contains(e) ? "nothing spawned" : "spawned #" + e.m_19879_() + " " + type);
            }
            case "entities" -> {
                for (Entity e : level.entities()) {
                    out.add("#" + e.m_19879_() + " " + e.m_6095_() + " \"" + e.m_7755_().getString() + "\" at "
                            + BlockPos.class.cast(e.m_20183_()).toString()
                            + (e instanceof LivingEntity le ? " hp " + le.m_21223_() : ""));
                }
            }
            case "interact" -> {
                Entity target = entity(w[1]);
                // The specific interaction event fires before the general one, and either can
                // cancel; only then does the target handle the interaction with the main hand.
                if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, InteractionHand.MAIN_HAND, target))) return;
                if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target))) return;
                target.m_6096_(player, InteractionHand.MAIN_HAND);
            }
            case "attack" -> {
                Entity target = entity(w[1]);
                if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) return;
                // The damage amount is the player's attribute value cast to a float, with a damage
                // source built for this player.
                target.m_6469_(player.m_269291_().m_269075_(player), (float) player.m_21133_(Attributes.f_22281_));
            }
            case "craft" -> craft(w, out);
            case "smelt" -> {
                ItemStack made = new ItemStack(item(w[1]));
                // Smelting is only the event: a handler may change or empty the result, and only a
                // non-empty result goes into the inventory.
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(player, made));
                if (!made.m_41619_()) player.m_150109_().m_36054_(made);
            }
            case "inv" -> {
                Inventory inv = player.m_150109_();
                for (int i = 0; i < inv.m_6643_(); i++) {
                    ItemStack s = inv.m_8020_(i);
                    // Each non-empty slot gets one line, with a star on the selected one, as in
                    // *0: 5 minecraft:stone "Stone", and the tag is appended when the stack has
                    // one.
                    if (!s.m_41619_()) out.add((i == inv.selected ? "*" : " ") + i + ": " + s.m_41613_() + " "
                            + ForgeRegistries.ITEMS.getKey(s.m_41720_()) + " \"" + s.m_41786_().getString() + "\""
                            + (s.m_41782_() ? " " + s.m_41783_() : ""));
                }
            }
            case "time" -> {
                // Time and weather apply to every level and work without a logged-in player.
                for (ServerLevel l : server.m_129785_()) l.setDayTime(Long.parseLong(w[1]));
            }
            case "weather" -> {
                // Only the word rain turns rain on; any other word turns it off.
                for (ServerLevel l : server.m_129785_()) l.setRaining(w[1].equals("rain"));
            }
            case "logout" -> {
                logout();
                // Clearing player after logout makes act's later steps skip the work that needs a
                // player.
                player = null;
            }
            case "login" -> {
                // login does nothing while a player is online.
                if (player == null) login();
            }
            case "join" -> join(w[1], out);
            // The rest of the line after the name is the action. In as Alex say hi the search for
            // the name starts at index 2, past the word as, so the action is say hi.
            case "as" -> as(w[1], line.substring(line.indexOf(w[1], 2) + w[1].length()).trim(), out);
            case "console" -> {
                // The console source has permission level 4 and no entity; whatever it collects in
                // messages is printed after the command.
                CommandSourceStack console = new CommandSourceStack(null, server, server.m_129783_(), 4);
                server.m_129892_().m_230957_(console, line.substring(7).trim());
                for (String m : console.messages) out.add("console: " + m);
            }
            case "wait" -> {
                try {
                    // Sleeps in real time without ticking the game; an interrupt ends the wait
                    // early and keeps the thread's interrupt flag set.
                    Thread.sleep(Long.parseLong(w[1]));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            case "jump" -> {
                // For the first player, jump is a one-tick key press; for another player, during
                // as, only the jump event fires.
                if (player.m_20148_().equals(profile.getId())) press("jump", 1, out);
                else MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(player));
            }
            case "sneak" -> {
                // sneak off releases sneak; any other word holds it on the server player, and for
                // the first player it also holds the client's sneak key.
                boolean down = !w[1].equals("off");
                player.m_20260_(down);
                if (player.m_20148_().equals(profile.getId())) mc.f_91066_.f_92090_.m_7249_(down);
            }
            case "press" -> {
                // "press <key> on|off" keeps the key down across typed lines, then lets it go.
                if (w.length > 2 && w[2].matches("on|off")) keyMapping(w[1]).m_7249_(w[2].equals("on"));
                else press(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1, out);
            }
            case "swap" -> {
                // swap exchanges the selected stack with the stack in slot 40.
                Inventory inv = player.m_150109_();
                ItemStack main = inv.m_8020_(inv.selected);
                inv.m_6836_(inv.selected, inv.m_8020_(40));
                inv.m_6836_(40, main);
            }
            case "drop" -> {
                Inventory inv = player.m_150109_();
                ItemStack held = inv.m_8020_(inv.selected);
                // An empty hand drops nothing and prints nothing.
                if (held.m_41619_()) return;
                // The count is capped at the stack size: holding 5, drop 8 throws 5, and drop with
                // no number throws the whole stack.
                int n = w.length > 1 ? Math.min(Integer.parseInt(w[1]), held.m_41613_()) : held.m_41613_();
                ItemStack thrown = held.m_41777_();
                thrown.m_41764_(n);
                held.m_41774_(n);
                // A hand slot left empty is set to the empty stack.
                if (held.m_41619_()) inv.m_6836_(inv.selected, ItemStack.f_41583_);
                double yaw = Math.toRadians(player.m_146908_());
                // The item starts one block out along the yaw and 0.3 below the m_20188_ height:
                // at yaw 0 it goes one block toward +z, and at yaw 90 one block toward -x.
                ItemEntity item = new ItemEntity(level, player.m_20185_() - Math.sin(yaw), player.m_20188_() - 0.3, player.m_20189_() + Math.cos(yaw), thrown);
                item.m_32010_(40);
                item.m_32052_(player.m_20148_());
                // The output shows whether the level accepted the item entity.
                out.add(level.m_7967_(item) ? "dropped #" + item.m_19879_() + " " + thrown : "drop refused");
            }
            case "effects" -> {
                for (MobEffectInstance e : player.m_21220_()) {
                    // Durations print in ticks, so a 30 second effect starts at 600t.
                    out.add("effect " + ForgeRegistries.MOB_EFFECTS.getKey(e.m_19544_()) + " " + e.m_19557_() + "t amp " + e.m_19564_());
                }
            }
            case "effect" -> {
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id(ForgeRegistries.MOB_EFFECTS, w[1], "effect"));
                // The form is effect id seconds amplifier, defaulting to 30 and 0; seconds times
                // 20 gives ticks, so 15 becomes 300.
                int seconds = w.length > 2 ? Integer.parseInt(w[2]) : 30;
                int amplifier = w.length > 3 ? Integer.parseInt(w[3]) : 0;
                boolean applied = player.m_7292_(new MobEffectInstance(effect, seconds * 20, amplifier));
                out.add(applied ? "effect applied" : "effect not applied");
            }
            case "enchant" -> {
                Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(id(ForgeRegistries.ENCHANTMENTS, w[1], "enchantment"));
                int lvl = w.length > 2 ? Integer.parseInt(w[2]) : 1;
                ItemStack held = player.m_21205_();
                // Holding nothing, or asking for a level above the maximum from m_6586_, is
                // reported and the stack is left unchanged.
                if (held.m_41619_()) out.add("error: nothing held");
                else if (lvl > enchantment.m_6586_()) out.add("error: level " + lvl + " is higher than the maximum " + enchantment.m_6586_());
                else {
                    held.m_41663_(enchantment, lvl);
                    out.add("enchanted " + held);
                }
            }
            case "write" -> {
                ItemStack held = player.m_21205_();
                // write adds the rest of the line as one more page on the held writable book.
                if (!held.m_150930_(Items.f_42614_)) throw new IllegalArgumentException("no writable book held");
                ListTag pages = held.m_41784_().m_128437_("pages", 8);
                pages.add(StringTag.m_129297_(line.substring(5).trim()));
                held.m_41783_().m_128365_("pages", pages);
            }
            case "sign" -> {
                // Signing turns the writable book into a written book; its pages become text components.
                ItemStack held = player.m_21205_();
                if (!held.m_150930_(Items.f_42614_)) throw new IllegalArgumentException("no writable book held");
                ItemStack book = new ItemStack(Items.f_42615_);
                ListTag pages = new ListTag();
                // A book with no tag becomes a written book with no pages.
                ListTag written = held.m_41782_() ? held.m_41783_().m_128437_("pages", 8) : new ListTag();
                for (int i = 0; i < written.size(); i++) {
                    // The plain text of each page becomes a literal component serialized to a
                    // string.
                    pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(written.m_128778_(i)))));
                }
                book.m_41784_().m_128359_("author", player.m_36316_().getName());
                // The title is the rest of the line after sign, and the author is the player's
                // name.
                book.m_41783_().m_128359_("title", line.substring(4).trim());
                book.m_41783_().m_128365_("pages", pages);
                // The written book replaces whatever is in the selected slot.
                player.m_150109_().m_6836_(player.m_150109_().selected, book);
            }
            case "hit" -> {
                // hit #id makes a mob attack the player, and the id must name a mob in the
                // player's level.
                if (!(entity(w[1]) instanceof Mob mob)) throw new IllegalArgumentException("#" + w[1] + " is not a mob");
                out.add(mob.m_7327_(player) ? "hit by #" + mob.m_19879_() : "not hurt");
            }
            case "tooltip" -> tooltip(Integer.parseInt(w[1]), out);
            default -> {
                // Any other word that starts with / is sent as a command through the client.
                if (line.startsWith("/")) mc.f_91074_.f_108617_.m_246623_(line.substring(1));
                else out.add("unknown action: " + w[0]);
            }
        }
    }

    /** Another player logs in beside the first, at the world spawn; only the server plays its part. */
    private void join(String name, List<String> out) {
        // A name that has already joined, or the first player's name in any letter case, is
        // refused.
        if (others.containsKey(name) || name.equalsIgnoreCase(profile.getName())) throw new IllegalArgumentException(name + " is already online");
        // The id is a name-based UUID built from OfflinePlayer: and the name, so the same name
        // always gets the same id, across joins and across Hosts.
        GameProfile other = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        // The new player stands at the centre of the spawn block of the level from m_129783_,
        // worked out as in placeAtSpawn.
        ServerPlayer p = new ServerPlayer(server, server.m_129783_(), other);
        BlockPos spawn = server.m_129783_().m_220360_();
        p.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        server.m_6846_().m_11314_().add(p);
        server.m_129783_().m_7967_(p);
        others.put(name, p);
        // When the client is connected it also lists the new player, but no client player or level
        // is made for it.
        if (mc.m_91403_() != null) mc.m_91403_().addPlayer(new PlayerInfo(other));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        out.add(name + " joined");
    }

    /** One typed line as another player: what the server does for that player's client. */
    private void as(String name, String line, List<String> out) {
        ServerPlayer other = others.get(name);
        // The name must be one that join added and that has not logged out since.
        if (other == null) throw new IllegalArgumentException("unknown player: " + name);
        String[] w = line.split("\\s+");
        // Actions that use the client's screen, keys or tooltips, or that start sessions or nest
        // another as, are refused for other players.
        if (List.of("hud", "screen", "click", "type", "key", "esc", "press", "tooltip", "wait", "login", "join", "as").contains(w[0])) {
            throw new IllegalArgumentException(w[0] + " is the local client's action");
        }
        // A joined player's logout takes it out of the list, the level and others; unlike the
        // first player, it is not kept for a later login.
        if (w[0].equals("logout")) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(other));
            server.m_6846_().m_11314_().remove(other);
            other.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
            others.remove(name);
            out.add(name + " left");
            return;
        }
        // The field player is switched to the other player while the action runs and restored in
        // finally, even when the action throws.
        ServerPlayer me = player;
        player = other;
        try {
            // A / line runs directly as that player's command, and say goes straight to server
            // chat, skipping the client chat event because this player has no client.
            if (line.startsWith("/")) commandFromClient(line.substring(1));
            else if (w[0].equals("say")) chatFromClient(line.substring(3).trim());
            else actOn(line, w, out);
        } finally {
            player = me;
        }
    }

    /** A key held down across n ticks: the key mapping is down while held; sneaking and jumping follow. */
    private void press(String name, int ticks, List<String> out) {
        Options o = mc.f_91066_;
        KeyMapping key = keyMapping(name);
        // The mapping stays down for all the ticks and is released afterwards; sneak is held on
        // the server player for the same span.
        key.m_7249_(true);
        if (key == o.f_92090_) player.m_20260_(true);
        // The jump key fires the jump event once for the client player and once for the server
        // player, before the ticks run.
        if (key == o.f_92089_) {
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(mc.f_91074_));
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(player));
        }
        // The loop stops early if the player field becomes null, and the release below then skips
        // the server sneak.
        for (int i = 0; i < ticks && player != null; i++) {
            tick();
            respawnIfDead(out);
        }
        key.m_7249_(false);
        if (key == o.f_92090_ && player != null) player.m_20260_(false);
    }

    private KeyMapping keyMapping(String name) {
        Options o = mc.f_91066_;
        // Both names in each pair choose the same mapping; an unknown name throws, and act prints
        // it as an error.
        return switch (name) {
            case "jump", "space" -> o.f_92089_;
            case "sneak", "shift" -> o.f_92090_;
            case "left" -> o.f_92086_;
            case "right" -> o.f_92088_;
            case "forward" -> o.f_92085_;
            case "back" -> o.f_92087_;
            case "use" -> o.f_92095_;
            case "attack" -> o.f_92096_;
            case "tab" -> o.f_92099_;
            case "inventory" -> o.f_92092_;
            default -> throw new IllegalArgumentException("unknown key: " + name);
        };
    }

    /**
     * One frame: the camera and fog events and the world's render stages, then the HUD. Prints the
     * HUD's text and whatever the events changed.
     */
    private void frame(List<String> out) {
        LocalPlayer local = mc.f_91074_;
        // The camera event starts from the client player's yaw and pitch with zero roll, and a
        // line prints only if a handler changed one of the three.
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(local.m_146908_(), local.m_146909_(), 0f);
        MinecraftForge.EVENT_BUS.post(angles);
        if (angles.getYaw() != local.m_146908_() || angles.getPitch() != local.m_146909_() || angles.getRoll() != 0f) {
            out.add("camera: yaw " + angles.getYaw() + " pitch " + angles.getPitch() + " roll " + angles.getRoll());
        }
        // The field of view starts from the options value, and only a changed result is printed.
        double baseFov = mc.f_91066_.m_231837_().m_231551_();
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(baseFov);
        MinecraftForge.EVENT_BUS.post(fov);
        if (fov.getFOV() != baseFov) out.add("fov: " + fov.getFOV());
        // Fog starts with near at 90 percent of FOG_FAR, which is 172.8, and far at 192; its
        // values print only when the post returns true.
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(FOG_FAR * 0.9f, FOG_FAR);
        if (MinecraftForge.EVENT_BUS.post(fog)) out.add("fog: near " + fog.getNearPlaneDistance() + " far " + fog.getFarPlaneDistance());
        // The camera stands at the client player's x and z, at the m_20188_ height.
        Camera camera = new Camera(new Vec3(local.m_20185_(), local.m_20188_(), local.m_20189_()));
        // The first takeDrawn throws away any earlier count, so the second one counts only the
        // buffers drawn during the two render stage events.
        BufferUploader.takeDrawn();
        for (RenderLevelStageEvent.Stage stage : List.of(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, RenderLevelStageEvent.Stage.AFTER_ENTITIES)) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), camera));
        }
        int drawn = BufferUploader.takeDrawn();
        if (drawn > 0) out.add("world: " + drawn + " buffers drawn");
        GuiGraphics gui = new GuiGraphics();
        // A post event goes out for each vanilla overlay on the same graphics, so everything drawn
        // over the HUD ends up in one list of texts.
        for (VanillaGuiOverlay layer : VanillaGuiOverlay.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(mc.m_91268_(), gui, layer.type()));
        }
        printTexts(gui, out);
    }

    /** The tooltip of a slot of the client's inventory, as the game builds and colours it. */
    private void tooltip(int slot, List<String> out) {
        // The slot is read from the client inventory, which syncClient keeps in step with the
        // server's.
        ItemStack stack = mc.f_91074_.m_150109_().m_8020_(slot);
        if (stack.m_41619_()) throw new IllegalArgumentException("slot " + slot + " is empty");
        List<Component> lines = new ArrayList<>();
        // The stack's name is the first line, then the item's own lines from m_7373_, then
        // whatever ItemTooltipEvent handlers add or change.
        lines.add(stack.m_41786_());
        stack.m_41720_().m_7373_(stack, mc.f_91073_, lines, new TooltipFlag() { });
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, mc.f_91074_, lines));
        for (Component c : lines) out.add("tooltip: " + c.getString());
        // The colour event starts from fixed defaults, so the printed values show any colours a
        // handler chose.
        RenderTooltipEvent.Color color = new RenderTooltipEvent.Color(stack, 0xF0100010, 0x505000FF, 0x5028007F);
        MinecraftForge.EVENT_BUS.post(color);
        out.add(String.format("tooltip colours: background %08X..%08X border %08X..%08X", color.getBackgroundStart(),
                color.getBackgroundEnd(), color.getBorderStart(), color.getBorderEnd()));
    }

    /**
     * Crafting: the named ingredients go from the inventory into the grid, one each; taking the
     * result fires ItemCraftedEvent, then uses one of each; what is left in the grid comes back.
     */
    private void craft(String[] w, List<String> out) {
        Inventory inv = player.m_150109_();
        // A nine-slot grid stands in for the crafting grid: w[1] names the result, and each later
        // word names one ingredient, in grid order.
        SimpleContainer grid = new SimpleContainer(9);
        ItemStack made = new ItemStack(item(w[1]));
        for (int i = 2; i < w.length; i++) {
            Item need = item(w[i]);
            int slot = 0;
            while (slot < 36 && !inv.m_8020_(slot).m_150930_(need)) slot++;
            // A missing ingredient, or a tenth one, sends every stack already in the grid back to
            // the inventory before throwing, so a failed craft takes nothing. The tenth is refused
            // even when the inventory holds it.
            if (slot == 36 || i - 2 >= 9) {
                for (int g = 0; g < 9; g++) inv.m_36054_(grid.m_8020_(g));
                throw new IllegalArgumentException(i - 2 >= 9 ? "the grid holds 9" : "no " + w[i] + " in the inventory");
            }
            ItemStack one = inv.m_8020_(slot).m_41777_();
            one.m_41764_(1);
            // One item is split off into the grid, and a slot left empty is set to the empty
            // stack.
            inv.m_8020_(slot).m_41774_(1);
            if (inv.m_8020_(slot).m_41619_()) inv.m_6836_(slot, ItemStack.f_41583_);
            grid.m_6836_(i - 2, one);
        }
        // The crafted event sees the result and the full grid before anything is used up, so
        // handlers can read or change both.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, made, grid));
        for (int g = 0; g < 9; g++) {
            ItemStack left = grid.m_8020_(g);
            // Each grid slot loses one item, the one use of each ingredient; anything still left
            // goes back to the inventory.
            left.m_41774_(1);
            if (!left.m_41619_()) inv.m_36054_(left);
        }
        // A result that a handler emptied is neither reported nor given.
        if (!made.m_41619_()) {
            out.add("crafted " + made);
            inv.m_36054_(made);
        }
    }

    private void use() {
        // A main hand whose use takes no action passes the click on to a stack in the off hand.
        for (InteractionHand hand : InteractionHand.values()) {
            // The off hand is tried only when it holds something, and a cancelled right click
            // stops both hands.
            if (hand == InteractionHand.OFF_HAND && player.m_21206_().m_41619_()) return;
            if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) return;
            ItemStack held = player.m_21120_(hand);
            InteractionResultHolder<ItemStack> result = held.m_41720_().m_7203_(player.m_9236_(), player, hand);
            // When the item's use returns a different stack object, that stack replaces the one in
            // that hand.
            if (result.m_19095_() != held) player.m_21008_(hand, result.m_19095_());
            InteractionResult done = result.m_19089_();
            // SUCCESS or CONSUME ends the click; any other result lets the off hand try.
            if (done == InteractionResult.SUCCESS || done == InteractionResult.CONSUME) return;
        }
    }

    private void useOn(BlockPos pos, List<String> out) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        // The right-click event can cancel everything. After it, the block's own use runs, and any
        // result other than PASS ends the click before the held item is used.
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos))) return;
        // The hit is at the block's centre, on its top face.
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        BlockState state = player.m_9236_().m_8055_(pos);
        if (state.m_60734_().m_6227_(state, player.m_9236_(), pos, player, hand, hit) != InteractionResult.PASS) return;
        ItemStack held = player.m_21120_(hand);
        UseOnContext context = new UseOnContext(player, hand, hit);
        if (!(held.m_41720_() instanceof BlockItem)) {
            held.m_41720_().m_6225_(context);
            return;
        }
        // A block item places its block as any placement does: the place event, and a refused
        // placement is undone and the item given back.
        BlockPos at = new BlockPlaceContext(context).m_8083_();
        BlockState old = player.m_9236_().m_8055_(at);
        int count = held.m_41613_();
        // A refused placement restores the stack count saved before the use, which gives the item
        // back; a FAIL result skips the event.
        if (held.m_41720_().m_6225_(context) != InteractionResult.FAIL && !placeEvent(at, old, out)) held.m_41764_(count);
    }

    private void place(BlockPos pos, Block block, List<String> out) {
        Level level = player.m_9236_();
        BlockState old = level.m_8055_(pos);
        // The hit names the block from m_7495_ on its top face; the state comes from the block's
        // placement method with that context, or its default state when that method returns null.
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), Direction.UP, pos.m_7495_(), false);
        BlockState state = block.m_5573_(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, new ItemStack(block), hit));
        if (state == null) state = block.m_49966_();
        // The block is set with no check and no event beforehand; the event afterwards may undo
        // it.
        level.m_46597_(pos, state);
        placeEvent(pos, old, out);
    }

    /** Forge fires EntityPlaceEvent for a block just placed; a cancelled placement is undone. */
    private boolean placeEvent(BlockPos pos, BlockState old, List<String> out) {
        Level level = player.m_9236_();
        // The event sees the state now in the world, which may differ from the one that was asked
        // for.
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player))) {
            // Cancelling puts back the old state and returns false, so useOn can restore the item
            // count.
            level.m_46597_(pos, old);
            out.add("placement refused");
            return false;
        }
        out.add("placed " + state + " at " + pos);
        return true;
    }

    private void teleport(double x, double y, double z, String dim, List<String> out) {
        // With no fifth word the current level is kept; nether and end pick those levels, and any
        // other word picks f_46428_.
        ResourceKey<Level> to = dim == null ? player.m_9236_().m_46472_()
                : switch (dim) {
                    case "nether" -> Level.f_46429_;
                    case "end" -> Level.f_46430_;
                    default -> Level.f_46428_;
                };
        ResourceKey<Level> from = player.m_9236_().m_46472_();
        if (!to.equals(from)) {
            // A move to another level can be cancelled, and then the player does not move at all.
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
                // In every other case the same object moves: it leaves the old level's entity list
                // here and joins the target's below.
                player.m_9236_().entities().remove(player);
            }
            // Either object is added to the target level before it is moved and before the
            // changed-dimension event fires.
            target.m_7967_(player);
            player.m_6021_(x, y, z);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, to));
        } else {
            // Within the same level the player is only moved.
            player.m_6021_(x, y, z);
        }
        // Chunks around the new position load, and the client follows, switching level when
        // needed.
        loadChunks();
        syncClient();
    }

    private void key(int code) {
        // The raw key event goes first, then the open screen's key handler, with scancode and
        // modifiers of zero.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, GLFW.GLFW_PRESS, 0));
        if (mc.f_91080_ != null) mc.f_91080_.m_7933_(code, 0, 0);
    }

    private static int keyCode(String name) {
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
            // Any other single character becomes its upper-case code, so e becomes E. A longer
            // name must be a number and is used as a raw key code; otherwise parsing throws.
            default -> name.length() == 1 ? Character.toUpperCase(name.charAt(0)) : Integer.parseInt(name);
        };
    }

    private void click(String which, List<String> out) {
        Screen screen = mc.f_91080_;
        if (screen == null) {
            out.add("no screen open");
            return;
        }
        // Two integers click at those screen coordinates with button 0.
        if (which.matches("-?\\d+\\s+-?\\d+")) {
            String[] xy = which.split("\\s+");
            screen.m_6375_(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), 0);
            return;
        }
        if (screen == menuScreen) {
            // On a menu screen the word is a slot number, clicked on the server menu as a pickup
            // with button 0.
            player.f_36096_.m_150399_(Integer.parseInt(which), 0, ClickType.PICKUP, player);
            return;
        }
        List<AbstractWidget> widgets = screen.widgets();
        AbstractWidget target = null;
        // A number picks the widget at that index, the same index printScreen shows, and an index
        // out of range finds nothing. Any other text picks the first visible widget whose label,
        // with formatting removed, contains it.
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
        // The click lands at the centre: with 100, 200, 50 and 20 from the four position and size
        // calls, it lands at 200.0, 60.0.
        screen.m_6375_(target.m_252754_() + target.m_5711_() / 2.0, target.m_252907_() + target.m_93694_() / 2.0, 0);
    }

    private void printScreen(List<String> out) {
        Screen screen = mc.f_91080_;
        if (screen == null) {
            out.add("no screen open");
            return;
        }
        String name = screenName();
        GuiGraphics gui = new GuiGraphics();
        // Rendering with mouse 0, 0 and partial tick 0 fills the graphics with the texts and fills
        // printed next.
        screen.m_88315_(gui, 0, 0, 0);
        out.add("screen " + name + ":");
        printTexts(gui, out);
        if (screen == menuScreen) {
            // For a menu, each non-empty slot prints its name and count, then each lore line from
            // display/Lore parsed from JSON, with | between them.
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
            // Only visible widgets print, each with the index that click accepts; inactive ones
            // are marked.
            if (wd.f_93624_) out.add("  [" + i + "] " + plain(wd.m_6035_().getString()) + (wd.f_93623_ ? "" : " (inactive)"));
        }
    }

    /** The strings drawn (a run of single letters on one line joined into a word), then the fill count. */
    private String screenName() {
        // A tracked menu screen is named by the server menu's title with formatting removed; any
        // other screen is named by its class.
        return mc.f_91080_ == menuScreen ? "menu " + plain(player.menuTitle.getString()) : mc.f_91080_.getClass().getSimpleName();
    }

    private static void printTexts(GuiGraphics gui, List<String> out) {
        // Texts are read in drawn order. A one-character text on the same row extends the current
        // run, and anything else ends the run first. H at 10,5, i at 16,5 and then Score at 10,20
        // print as Hi @10,5 and Score @10,20, a run keeping its first letter's position.
        StringBuilder run = new StringBuilder();
        int x = 0, y = 0;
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
        // Each section sign is removed together with the character after it, so §cRed prints as
        // Red.
        return s.replaceAll("\u00a7.", "");
    }

    private Entity entity(String id) {
        // Accepts 12 or #12 and searches only the current player's level; no match throws, and act
        // prints it as an error.
        int n = Integer.parseInt(id.replace("#", ""));
        for (Entity e : player.m_9236_().entities()) if (e.m_19879_() == n) return e;
        throw new IllegalArgumentException("unknown entity: #" + n);
    }

    private static BlockPos pos(String[] w, int at) {
        // Reads three integer words starting at index at: for place 1 2 3 stone with at 1, this
        // gives 1, 2, 3.
        return new BlockPos(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    /** The id in the registry: without a namespace, jalrinor: first, then minecraft:. */
    private static ResourceLocation id(IForgeRegistry<?> registry, String id, String kind) {
        // stone tries jalrinor:stone first and then stone in the default namespace; an id with a
        // colon is looked up as written, and both tries are then the same.
        ResourceLocation rl = new ResourceLocation(id.contains(":") ? id : "jalrinor:" + id);
        if (!registry.containsKey(rl)) rl = new ResourceLocation(id);
        if (!registry.containsKey(rl)) throw new IllegalArgumentException("unknown " + kind + ": " + id);
        return rl;
    }

    private static Item item(String id) {
        // An unknown id throws inside id, before the registry lookup.
        return ForgeRegistries.ITEMS.getValue(id(ForgeRegistries.ITEMS, id, "item"));
    }

    private static Block block(String id) {
        // An unknown id throws inside id, before the registry lookup.
        return ForgeRegistries.BLOCKS.getValue(id(ForgeRegistries.BLOCKS, id, "block"));
    }

    /** Reads typed lines until end of input; after each prints what the player sees. */
    public static void main(String[] args) throws IOException {
        Host host = start();
        // One tick runs before any input is read, and its output prints like that of any line.
        for (String s : host.act("tick")) System.out.println("  " + s);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            // Each input line is echoed with a > prefix, and its output follows, indented by two
            // spaces.
            System.out.println("> " + line);
            for (String s : host.act(line)) System.out.println("  " + s);
        }
    }
}
