package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.init.ModItems;
import com.jalrinor.item.TorItem;
import com.jalrinor.item.VPNItem;
import com.jalrinor.util.ItemUtil;
import com.jalrinor.util.SpawnUtil;

import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Initializes new players: gives Phone + 100 rubles + Manual.
 * Also handles player clone (respawn) — preserves jalrinor_ persistent data.
 *
 * VPN and TOR effects are applied per-tick via onPlayerTick.
 */
public class PlayerJoinHandler {

    /** All persistent data tags that should be preserved across respawn */
    private static final String[] PRESERVED_TAGS = {
        "jalrinor_visited_voenkomat",
        "jalrinor_visited_deputy",
        "jalrinor_court_seen",
        "jalrinor_kompromat_used",
        "jalrinor_first_balance_check",
    };

    private static final Random RANDOM = new Random();

    // VPN slowness messages — humorous falsified latency notifications
    private static final String[] VPN_SLOWNESS_MESSAGES = {
        "§7🐌 Скорость соединения снижена... VPN работает через Узбекистан.",
        "§7🐌 Высокий пинг... Маршрут проходит через Молдову.",
        "§7🐌 Переподключение к серверу... Нидерланды не отвечают.",
        "§7🐌 Соединение нестабильно. Пробуем Казахстан...",
        "§7🐌 Туннель перегружен. Попробуйте позже... или нет.",
    };

    // TOR node-change messages — player "teleports" to different exit nodes
    private static final String[] TOR_NODE_MESSAGES = {
        "§7🧅 Переключение узла... Новый маршрут установлен.",
        "§7🧅 Смена выходного узла... Выбрана Финляндия.",
        "§7🧅 Переключение узла... Маршрут: Германия → Бразилия → Сингапур.",
        "§7🧅 Новый маршрут через 5 узлов. Пинг: ∞ ms.",
    };

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        if (event.getEntity() instanceof ServerPlayer player) {
            RKNSavedData data = RKNSavedData.get(player.m_20194_());

            // Let the auction system know this player is online
            AuctionHandler.onPlayerLogin(player);

            // The UUID is marked before any item or money is handed out, so these grants happen at
            // most once per UUID, even if a later step throws.
            if (!data.isPlayerInitialized(player.m_20148_())) {
                data.markPlayerInitialized(player.m_20148_());

                // Give phone
                player.m_150109_().m_36054_(new ItemStack(ModItems.PHONE_ITEM.get(), 1));

                // Give starting 100 rubles
                data.setMoney(player.m_20148_(), 100);

                // Give Manual for Citizens
                ItemStack manual = new ItemStack(Items.f_42615_);
                CompoundTag bookTag = manual.m_41784_();
                bookTag.m_128359_("title", "Памятка гражданина");
                bookTag.m_128359_("author", "Роскомнадзор");
                // Written-book pages are stored as JSON text components; "resolved" set to true
                // marks them as already resolved.
                bookTag.m_128379_("resolved", true);

                ListTag bookPages = new ListTag();
                // Each page is a literal component serialized to a JSON string, with the §
                // formatting codes left inside the text.
                bookPages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                        Component.m_237113_("§l§6ПАМЯТКА ГРАЖДАНИНА\n\nДобро пожаловать в зону\nРоскомнадзора!\n\n§rТелефон — ваш главный\nинструмент. Через него\nвы покупаете документы,\nсмотрите реестр и играете."
                ))));
                bookPages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                        Component.m_237113_("§l§eЭКОНОМИКА\n\n§rНачальный капитал: 100₽\n\n§aКак заработать:\n§r• Убийство мобов: 2-5₽\n• Задания: /quest list\n• Продажа данных: /selldata\n• Работа (ожидайте событие)\n\n§cРасходы:\n§r• Налог каждые 5 мин\n• Штрафы за нарушения\n• Документы в магазине"
                ))));
                bookPages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                        Component.m_237113_("§l§eДОКУМЕНТЫ\n\n§rДля зачарования, торговли,\nприручения и посещения\nНезера нужны документы!\n\nКупите в магазине телефона.\nДействуют 30 мин после\nактивации (ПКМ).\n\n§c§lВАЖНО:\n§r10 нарушений = депортация!\nПаспорт защитит от неё."
                ))));
                bookPages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                        Component.m_237113_("§l§eКОМАНДЫ\n\n§r/balance — баланс\n/shop — магазин\n/quest list — задания\n/exchange rates — биржа\n/selldata — продать данные\n/report — донос\n/rkn_help — вся справка\n\n§7§oСопротивление бесполезно.\n§7§oНо попробовать стоит..."
                ))));
                bookTag.m_128365_("pages", bookPages);
                manual.m_41751_(bookTag);
                ItemUtil.safeGive(player, manual);

                // Welcome message
                player.m_213846_(Component.m_237113_("§e§l=== РОСКОМНАДЗОР: СУВЕРЕННЫЙ РУНЕТ ==="));
                player.m_213846_(Component.m_237113_("§eГражданин, добро пожаловать в зону цифровой безопасности!"));
                player.m_213846_(Component.m_237113_("§aВы получили Телефон и 100₽ стартового капитала."));
                player.m_213846_(Component.m_237113_("§7Все сервисы доступны через телефон. /balance для проверки баланса."));
            }
        }
    }

    /**
     * Preserve ALL jalrinor_ persistent data across respawn/dimension change.
     * Migrates every jalrinor_ tag from the dead entity to the new one.
     */
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        CompoundTag oldData = event.getOriginal().getPersistentData();
        CompoundTag newData = event.getEntity().getPersistentData();

        // Explicitly copy known preserved tags
        for (String key : PRESERVED_TAGS) {
            if (oldData.m_128441_(key)) {
                // Only keys present on the old entity are written, so a missing tag stays missing
                // rather than becoming a default value.
                newData.m_128365_(key, oldData.m_128423_(key).m_6426_());
            }
        }

        // Also copy any other jalrinor_ tags we might have missed
        for (String key : oldData.m_128431_()) {
            // Runs after the explicit pass, and the has-key check keeps it from overwriting
            // anything already copied. Every name in PRESERVED_TAGS also starts with "jalrinor_", so
            // this loop alone would catch them too.
            if (key.startsWith("jalrinor_") && !newData.m_128441_(key)) {
                newData.m_128365_(key, oldData.m_128423_(key).m_6426_());
            }
        }
    }

    /** Per-tick player effects: VPN notifications, Tor teleportation */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;

        if (event.player instanceof ServerPlayer player) {
            // Read once so every interval check on this tick compares against the same value.
            long gameTime = player.m_9236_().m_46467_();

            // VPN VISUAL FEEDBACK
            if (VPNItem.isVPNActive(player)) {
                long remaining = VPNItem.getVPNRemaining(player);

                // Notify every minute
                if (gameTime % 1200L == 0L) {
                    // Integer division truncates at 1200 ticks per minute: 2500 ticks remaining
                    // shows 2 minutes, and anything under 1200 shows 0.
                    int minLeft = (int)(remaining / 1200L);
                    player.m_213846_(Component.m_237113_(
                        "§a🔓 VPN активен — осталось " + minLeft + " мин."));
                }

                // Random "slowness" effect every 30 sec (30% chance)
                if (gameTime % 600L == 0L && RANDOM.nextFloat() < 0.30f) {
                    // Every multiple of 1200 is also a multiple of 600, so on the minute tick the
                    // status line can be followed by a slowness message. When both VPN and Tor are
                    // active, this roll and the Tor hop below fall on the same tick.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1)); // Slowness II, 5 sec
                    player.m_213846_(Component.m_237113_(
                        VPN_SLOWNESS_MESSAGES[RANDOM.nextInt(VPN_SLOWNESS_MESSAGES.length)]));
                }
            } else if (player.getPersistentData().m_128471_("jalrinor_vpn_active")) {
                // VPN just expired — notify once
                player.getPersistentData().m_128379_("jalrinor_vpn_active", false);
                player.m_213846_(Component.m_237113_(
                    "§c🔒 VPN отключён. Вы снова подчиняетесь закону."));
            }

            // TOR VISUAL FEEDBACK — player position cycles every ~30s
            if (TorItem.isTorActive(player)) {
                // Every 30 seconds, teleport player to a random position (simulating node change)
                if (gameTime % 600L == 0L) {
                    // Offset position by a random amount within 50 blocks
                    double newX = player.m_20185_() + (RANDOM.nextInt(100) - 50);
                    // nextInt(100) - 50 gives offsets from -50 to 49 on each axis, independently
                    // for X and Z.
                    double newZ = player.m_20189_() + (RANDOM.nextInt(100) - 50);
                    // Keeps the current height when the level is not a ServerLevel, so the hop
                    // then changes only X and Z.
                    double newY = player.m_20186_();
                    // Find a safe Y if in a server level
                    if (player.m_9236_() instanceof ServerLevel sl) {
                        // The column passed in is the coordinate floored to the block it lies in,
                        // while the teleport below uses the unrounded X and Z.
                        newY = SpawnUtil.findStandY(sl, player.m_20186_(), (int)Math.floor(newX), (int)Math.floor(newZ));
                    }
                    // The position changes before the message is sent, so the node-change text
                    // arrives after the hop.
                    player.m_6021_(newX, newY, newZ);
                    player.m_213846_(Component.m_237113_(
                        TOR_NODE_MESSAGES[RANDOM.nextInt(TOR_NODE_MESSAGES.length)]));
                }
            } else if (player.getPersistentData().m_128471_("jalrinor_tor_active")) {
                // Tor just expired — notify once
                player.getPersistentData().m_128379_("jalrinor_tor_active", false);
                // The flag is cleared just above, so this branch fires once per expiry and stays
                // silent on later ticks until the flag is set true again.
                player.m_213846_(Component.m_237113_(
                    "§e🧅 Tor-соединение разорвано. Вы снова в зоне видимости."));
            }
        }
    }
}
