/*
 * Spawns a short-lived "black market" villager near a random online player, but only when that
 * player is below Y 0 or in one particular biome, and only on a 10% roll. The trader is named,
 * armoured, tagged in its persistent data, and tracked in activeTraders by UUID together with the
 * game time at which it must disappear. Right-clicking a tagged villager replaces the normal
 * interaction with a chat price list and a GUI packet. onEntityJoin rebuilds tracking for traders
 * that load back into a level. tick removes each trader once its deadline passes or once a tagged
 * inspector Vindicator comes within 30 blocks of it.
 */
package com.jalrinor.event;

import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.OpenGUIPacket;
import com.jalrinor.util.SpawnUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class BlackMarketHandler {

    /**
     * One shared generator drives the choice of player, the spawn roll, the angle and the
     * distance.
     */
    private static final Random RANDOM = new Random();

    /** Tag applied to Villager entities spawned as black market traders */
    private static final String BLACK_MARKET_TAG = "jalrinor_black_market";

    /** Chance of the black market trader spawning per trigger */
    private static final float SPAWN_CHANCE = 0.10f;

    /** Dark color for dyed armor (dark gray #1A1A1A) */
    private static final int DARK_COLOR = 0x1A1A1A;

    /** Despawn time in ticks (90 seconds) */
    private static final int DESPAWN_TICKS = 1800;

    /**
     * Maps each trader's UUID to the game time at which it is removed. This is instance state, so
     * spawns, joins and tick only share it when they are called on the same object.
     */
    private final Map<UUID, Long> activeTraders = new HashMap<>();
    public InspectorHandler inspectorHandler;

    public void triggerBlackMarket() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        List<ServerPlayer> players = server.m_6846_().m_11314_();
        // With nobody online there is no one to place the trader near.
        if (players.isEmpty()) return;

        ServerPlayer target = players.get(RANDOM.nextInt(players.size()));

        if (!(target.m_9236_() instanceof ServerLevel sl)) return;

        // Must be underground (negative Y) or in the required biome
        boolean validLocation = target.m_20186_() < 0;
        // The biome is looked up only when the player is at Y 0 or above.
        if (!validLocation) {
            Holder<Biome> biome = sl.m_204166_(target.m_20183_());
            validLocation = biome.m_203565_(Biomes.f_220594_);
        }
        if (!validLocation) return;

        // The 10% roll runs only after the location check passes.
        if (RANDOM.nextFloat() >= SPAWN_CHANCE) return;

        // Entity creation can return null, and in that case nothing is spawned.
        Villager trader = EntityType.f_20492_.m_20615_(sl);
        if (trader == null) return;

        // The distance is 5 plus nextInt(8), so 5 to 12 whole blocks at a uniform random angle;
        // for example, angle 0 and distance 7 place the trader at x + 7 with z unchanged.
        double angle = RANDOM.nextDouble() * 2 * Math.PI;
        double dist = 5 + RANDOM.nextInt(8);
        double x = target.m_20185_() + Math.cos(angle) * dist;
        double z = target.m_20189_() + Math.sin(angle) * dist;

        // Account for underground
        double y;
        // Underground, the trader uses the player's own Y; otherwise SpawnUtil.findStandY picks a
        // height for the chosen column.
        if (target.m_20186_() < 0) {
            // Spawn underground relative to the player
            y = target.m_20186_();
        } else {
            // The column is floored to the block it lies in, so -3.7 becomes -4.
            y = SpawnUtil.findStandY(sl, target.m_20186_(), (int) Math.floor(x), (int) Math.floor(z));
        }
        trader.m_6034_(x, y, z);

        trader.m_6593_(Component.m_237113_("§8[???] Торговец"));
        trader.m_20340_(true);
        trader.m_21557_(true);

        // Tag as black market trader
        trader.getPersistentData().m_128379_(BLACK_MARKET_TAG, true);
        // Storing the spawn time in persistent data lets onEntityJoin recompute the same deadline
        // after the villager is unloaded and loaded again.
        trader.getPersistentData().m_128356_("jalrinor_spawn_time", sl.m_46467_());

        // Dark leather armor
        equipDyedArmor(trader, DARK_COLOR);

        // Prevent equipment from dropping
        trader.m_21409_(EquipmentSlot.HEAD, 0f);
        trader.m_21409_(EquipmentSlot.CHEST, 0f);
        trader.m_21409_(EquipmentSlot.LEGS, 0f);
        trader.m_21409_(EquipmentSlot.FEET, 0f);

        sl.m_7967_(trader);
        // The deadline is the spawn level's time plus 1800 ticks, which is 90 seconds.
        activeTraders.put(trader.m_20148_(), sl.m_46467_() + DESPAWN_TICKS);

        target.m_213846_(Component.m_237113_(
                "§8[Чёрный рынок] §7Таинственный торговец появился неподалёку..."));
    }

    /**
     * Opens the black market menu when a player interacts with a black market trader.
     */
    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Only the server side handles this, so the menu and rewards happen once per click.
        if (event.getLevel().f_46443_) return;

        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getTarget() instanceof Villager villager)) return;
        if (!villager.getPersistentData().m_128471_(BLACK_MARKET_TAG)) return;

        // Cancelling the event stops the default villager interaction from running after this
        // handler.
        event.setCanceled(true);

        AchievementHandler.grantBlackMarketFound(player);
        OneTimeEventHandler.notifyAction(player.m_20194_(), "first_black_market");

        showBlackMarketMenu(player);
    }

    /**
     * Re-tracks a black market trader whenever it is loaded into a level again.
     */
    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) return;
        if (!(event.getEntity() instanceof Villager villager)) return;
        if (!villager.getPersistentData().m_128471_(BLACK_MARKET_TAG)) return;
        // The deadline comes from the stored spawn time, not the load time, so reloading does not
        // extend the trader's 90 seconds.
        activeTraders.put(villager.m_20148_(),
                villager.getPersistentData().m_128454_("jalrinor_spawn_time") + DESPAWN_TICKS);
    }

    private void showBlackMarketMenu(ServerPlayer player) {
        // Prices scale with the multiplier and are truncated by the int cast, with a floor of 1.
        // At a multiplier of 1.0 they are 25, 66 and 500; at 0.5 they are 12 (from 12.5), 33 and
        // 250.
        double priceMult = DarknetHandler.getPriceMultiplier(player);
        int vpnPrice = Math.max(1, (int)(50 * 0.50 * priceMult));
        int torPrice = Math.max(1, (int)(66.0 * priceMult));
        int anonPrice = Math.max(1, (int)(500 * priceMult));

        player.m_213846_(Component.m_237113_(""));
        player.m_213846_(Component.m_237113_("§8══ ЧЁРНЫЙ РЫНОК ══"));
        player.m_213846_(Component.m_237113_("§7[1] VPN — §a" + vpnPrice + "₽ §8(скидка 50%)"));
        player.m_213846_(Component.m_237113_("§7[2] Tor — §a" + torPrice + "₽ §8(скидка 67%)"));
        player.m_213846_(Component.m_237113_("§5[3] Анонимайзер — §a" + anonPrice + "₽ §8(15 мин невидимость)"));
        player.m_213846_(Component.m_237113_("§8Введите: /blackmarket <1|2|3>"));
        player.m_213846_(Component.m_237113_(""));

        // Send custom GUI screen
        NetworkHandler.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new OpenGUIPacket("blackmarket", ""));
    }

    /**
     * Tick active traders — check proximity to inspector entities.
     * Also despawn expired traders.
     */
    public void tick() {
        // Nothing is tracked, so the level scan is skipped.
        if (activeTraders.isEmpty()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Deadlines are compared against this single level's game time.
        long gameTime = server.m_129783_().m_46467_();

        // An explicit iterator lets entries be dropped with it.remove inside the loop without
        // breaking the iteration.
        Iterator<Map.Entry<UUID, Long>> it = activeTraders.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Long> entry = it.next();
            boolean shouldDespawn = false;

            // Check expiry
            if (gameTime >= entry.getValue()) {
                shouldDespawn = true;
            }

            // Check proximity to inspector
            if (!shouldDespawn) {
                // The map does not record which level a trader is in, so every level is searched
                // by UUID.
                for (ServerLevel level : server.m_129785_()) {
                    Entity entity = level.m_8791_(entry.getKey());
                    if (entity instanceof Villager trader &&
                            trader.getPersistentData().m_128471_(BLACK_MARKET_TAG)) {
                        // Check for nearby inspector entities
                        List<Vindicator> nearby = level.m_6443_(
                                Vindicator.class,
                                trader.m_20191_().m_82400_(30),
                                v -> v.getPersistentData().m_128471_("jalrinor_inspector"));
                        // An inspector is any Vindicator carrying the jalrinor_inspector tag
                        // inside the trader's box grown by 30 blocks on each side; players within
                        // 30 blocks of the trader are told it fled.
                        if (!nearby.isEmpty()) {
                            shouldDespawn = true;
                            // Notify players
                            for (ServerPlayer sp : level.m_8795_(
                                    p -> p.m_20270_(trader) < 30)) {
                                sp.m_213846_(Component.m_237113_(
                                        "§8[Чёрный рынок] §cТорговец заметил инспектора и скрылся!"));
                            }
                        }
                        // The search stops at the first level that holds the trader, whether or
                        // not an inspector was found.
                        break;
                    }
                }
            }

            if (shouldDespawn) {
                // Find and remove the entity
                for (ServerLevel level : server.m_129785_()) {
                    Entity entity = level.m_8791_(entry.getKey());
                    if (entity instanceof Villager v &&
                            v.getPersistentData().m_128471_(BLACK_MARKET_TAG)) {
                        // The entity is discarded if it is loaded in some level. The map entry is
                        // dropped either way, and onEntityJoin will track it again if that
                        // villager loads later.
                        v.m_146870_();
                        break;
                    }
                }
                // This removes the entry through the iterator, as the loop requires.
                it.remove();
            }
        }
    }

    /** Check if a player is within range of any active black market trader */
    public static boolean isPlayerNearTrader(ServerPlayer player, double maxDistance) {
        if (!(player.m_9236_() instanceof ServerLevel sl)) return false;

        // Any villager with the tag counts, whether or not it is in activeTraders.
        List<Villager> nearby = sl.m_6443_(
                Villager.class,
                player.m_20191_().m_82400_(maxDistance),
                v -> v.getPersistentData().m_128471_(BLACK_MARKET_TAG));

        return !nearby.isEmpty();
    }

    /**
     * Each stack's item is cast to DyeableLeatherItem, so every item used here must implement that
     * interface or the cast throws.
     */
    private void equipDyedArmor(Villager villager, int color) {
        ItemStack helmet = new ItemStack(Items.f_42407_);
        ItemStack chestplate = new ItemStack(Items.f_42408_);
        ItemStack leggings = new ItemStack(Items.f_42462_);
        ItemStack boots = new ItemStack(Items.f_42463_);

        ((DyeableLeatherItem) helmet.m_41720_()).m_41115_(helmet, color);
        ((DyeableLeatherItem) chestplate.m_41720_()).m_41115_(chestplate, color);
        ((DyeableLeatherItem) leggings.m_41720_()).m_41115_(leggings, color);
        ((DyeableLeatherItem) boots.m_41720_()).m_41115_(boots, color);

        villager.m_8061_(EquipmentSlot.HEAD, helmet);
        villager.m_8061_(EquipmentSlot.CHEST, chestplate);
        villager.m_8061_(EquipmentSlot.LEGS, leggings);
        villager.m_8061_(EquipmentSlot.FEET, boots);
    }
}
