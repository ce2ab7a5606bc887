/*
 * Handles one phone action that a client sends to the server as a single string. encode and decode
 * carry that string, and handle runs the action on the server work queue for the sending player.
 * handle first drops any string that is neither in the exact-match set nor starts with a known
 * prefix. It then loads RKNSavedData and dispatches, either by exact name in the switch or, in the
 * default branch, by prefix with a parsed suffix. Per-player cooldowns live in static in-memory
 * maps keyed by UUID, and black-market purchases go through handleBlackMarketBuy, which charges
 * first and grants afterwards.
 */
package com.jalrinor.network;

import com.jalrinor.command.QuizCommand;
import com.jalrinor.command.ShopCommand;
import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.AchievementHandler;
import com.jalrinor.event.BlockBanHandler;
import com.jalrinor.event.CourtHandler;
import com.jalrinor.event.MaxDebuffHandler;
import com.jalrinor.event.OneTimeEventHandler;
import com.jalrinor.event.PortalBlockHandler;
import com.jalrinor.event.SocialRatingHandler;
import com.jalrinor.init.ModItems;
import com.jalrinor.item.PhoneItem;
import com.jalrinor.util.ItemUtil;
import com.jalrinor.worldgen.StructureGenerator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class PhoneActionPacket {

    /**
     * The action string is the whole payload, and everything handle does is chosen from it, so its
     * spelling and prefixes must match what the client sends.
     */
    private final String action;
    // Белый список допустимых действий
    private static final Set<String> ALLOWED_ACTIONS = Set.of(
            "install_max", "open_registry", "games", "balance", "hotline", "rating",
            "game_flappy_win", "game_crossword_win", "game_minesweeper_win",
            "open_shop", "activate_vpn", "vpn_trap",
            "court_answer_0", "court_answer_yes", "court_answer_1", "court_answer_no",
            "inspector_show_passport", "inspector_bribe", "inspector_flee"
    // denounce_ — проверяется отдельно через startsWith
    );

    // Карты cooldown
    private static final Map<UUID, Long> lastFlappyWin = new HashMap<>();
    /**
     * Each cooldown map stores, per player UUID, the level time of the last accepted reward or
     * denunciation. The maps are static, shared by every packet and not saved with the world.
     */
    private static final Map<UUID, Long> lastCrosswordWin = new HashMap<>();
    private static final Map<UUID, Long> lastMinesweeperWin = new HashMap<>();
    private static final Map<UUID, Long>  lastDenounce = new HashMap<>();

    public PhoneActionPacket(String action) {
        this.action = action;
    }

    /**
     * Writes only the action string, so decode must read back exactly one string for the packet to
     * round-trip.
     */
    public static void encode(PhoneActionPacket pkt, FriendlyByteBuf buf) {
        buf.m_130070_(pkt.action);
    }

    /**
     * Rebuilds the packet from the single string written by encode, with 64 given as the argument
     * of the read call.
     */
    public static PhoneActionPacket decode(FriendlyByteBuf buf) {
        return new PhoneActionPacket(buf.m_130136_(64));
    }

    public static void handle(PhoneActionPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The checks and effects run inside the lambda given to enqueueWork, which Forge runs on
        // the main server thread, so the static HashMaps and the saved data are touched from that
        // thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            // A packet with no sending player is ignored before any state is read.
            if (sp == null) return;

            // Exact names come from ALLOWED_ACTIONS, and prefixed families pass here on their
            // prefix alone, with the suffix parsed or looked up later. Any other string returns
            // before the saved data is loaded, so nothing changes.
            if (!ALLOWED_ACTIONS.contains(pkt.action)
                    && !pkt.action.startsWith("buy_shop_")
                    && !pkt.action.startsWith("quiz_answer_")
                    && !pkt.action.startsWith("denounce_")
                    && !pkt.action.startsWith("blackmarket_buy_")
                    && !pkt.action.startsWith("proxy_unblock_")
                    && !pkt.action.startsWith("proxy_addtime_")
                    && !pkt.action.startsWith("use_locator_")
                    && !pkt.action.startsWith("darknet_tab_")) return;

            // Saved data is loaded once per accepted action and shared by every branch below.
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());

            // Exact names are handled by the named cases, and every prefixed action falls to
            // default, where the prefixes are tested again in order.
            switch (pkt.action) {
                case "install_max" -> {
                    if (data.hasMax(sp.m_20148_())) {
                        sp.m_213846_(Component.m_237113_("§aMAX уже установлен."));
                    } else {
                        // This is called before the flag is set, so the handler runs while data
                        // still reports no MAX. Repeat requests never reach it because hasMax is
                        // checked first.
                        MaxDebuffHandler.onVoluntaryMaxInstall(sp, data);
                        data.setHasMax(sp.m_20148_(), true);
                        OneTimeEventHandler.notifyAction(sp.m_20194_(), "max_installed");
                        SocialRatingHandler.changeRating(sp, 100);
                        // Время установки MAX
                        long installTick = sp.m_9236_().m_46467_();
                        // The level time is a long but the stat takes an int, so the cast keeps
                        // only the low 32 bits, and a time above 2147483647 would be stored
                        // wrapped.
                        AchievementHandler.setStat(
                                sp, "jalrinor_stat_max_install_tick",
                                (int) installTick);
                        sp.m_213846_(Component.m_237113_("§b📱 Загрузка MAX... ██████████ 100%"));
                        sp.m_213846_(Component.m_237113_(
                                "§a✅ MAX установлен! Теперь вы — ответственный гражданин цифрового пространства."));
                    }
                }

                case "open_registry" -> PhoneItem.openRegistryMenu(sp);

                case "games" -> {
                    sp.m_213846_(Component.m_237113_("§b📱 §lИГРЫ:"));
                    sp.m_213846_(Component.m_237113_("§a[1] Flappy MAX — /phone_flappy"));
                    sp.m_213846_(Component.m_237113_("§e[2] Кроссворд лояльности — /phone_crossword"));
                    sp.m_213846_(Component.m_237113_("§c[3] Сапёр РКН — /phone_minesweeper"));
                }

                case "balance" -> {
                    sp.m_213846_(Component.m_237113_("§b📱 Баланс: " + data.getMoney(sp.m_20148_()) + "₽"));
                    sp.m_213846_(Component.m_237113_("§b📱 Нарушений: " + data.getViolations(sp.m_20148_()) + "/10"));
                    sp.m_213846_(Component.m_237113_("§b📱 Рейтинг: " + SocialRatingHandler.getDisplayString(sp)));
                }

                case "hotline" -> sp.m_213846_(Component.m_237113_(
                        "§7📱 Ваш звонок очень важен для нас... Среднее время ожидания: 47 минут. Рекомендуем установить MAX."));

                case "rating" -> sp.m_213846_(Component.m_237113_(
                        "§b📱 Ваш социальный рейтинг: " + SocialRatingHandler.getDisplayString(sp)));

                case "game_flappy_win" -> {
                    // A win pays only if at least 1200 has passed since the last accepted win of
                    // this game. For example, a win at 5000 blocks a claim at 6100 (difference
                    // 1100) but accepts one at 6200. The stored time changes only on success, so
                    // rejected claims do not push the wait further.
                    long now = sp.m_9236_().m_46467_();
                    Long last = lastFlappyWin.get(sp.m_20148_());
                    if (last != null && now - last < 1200) {
                        sp.m_213846_(Component.m_237113_("§cСлишком быстро! Подождите."));
                    } else {
                        lastFlappyWin.put(sp.m_20148_(), now);
                        data.addMoney(sp.m_20148_(), 15);
                        sp.m_213846_(Component.m_237113_("§a🏆 Flappy MAX пройден! +15₽!"));
                    }
                }

                // The crossword has its own map, so its 1200 wait runs independently of the other
                // games, and it pays 10.
                case "game_crossword_win" -> {
                    long now = sp.m_9236_().m_46467_();
                    Long last = lastCrosswordWin.get(sp.m_20148_());
                    if (last != null && now - last < 1200) {
                        sp.m_213846_(Component.m_237113_("§cСлишком быстро! Подождите."));
                    } else {
                        lastCrosswordWin.put(sp.m_20148_(), now);
                        data.addMoney(sp.m_20148_(), 10);
                        sp.m_213846_(Component.m_237113_("§a🔤 Кроссворд завершён! +10₽"));
                    }
                }

                // Minesweeper follows the same rule with its own map and pays 20.
                case "game_minesweeper_win" -> {
                    long now = sp.m_9236_().m_46467_();
                    Long last = lastMinesweeperWin.get(sp.m_20148_());
                    if (last != null && now - last < 1200) {
                        sp.m_213846_(Component.m_237113_("§cСлишком быстро! Пождите."));
                    } else {
                        lastMinesweeperWin.put(sp.m_20148_(), now);
                        data.addMoney(sp.m_20148_(), 20);
                        sp.m_213846_(Component.m_237113_("§a💣 Сапёр пройден! +20₽!"));
                    }
                }

                case "open_shop" -> ShopCommand.openShop(sp);

                case "activate_vpn" -> {
                    int vpnUses = sp.getPersistentData().m_128451_("jalrinor_vpn_uses");
                    // Activation needs a stored count above zero. For example, 3 uses becomes 2,
                    // the active flag is set, the expiry becomes the current time plus 6000, and
                    // the message shows 2.
                    if (vpnUses > 0) {
                        sp.getPersistentData().m_128405_("jalrinor_vpn_uses", vpnUses - 1);
                        sp.getPersistentData().m_128379_("jalrinor_vpn_active", true);
                        long expiry = sp.m_9236_().m_46467_() + 6000L;
                        sp.getPersistentData().m_128356_("jalrinor_vpn_expire", expiry);
                        sp.m_213846_(Component.m_237113_("§a🔒 VPN активирован! Осталось: " + (vpnUses - 1)));
                        // Every successful activation costs 15 rating, while a failed one changes
                        // nothing.
                        SocialRatingHandler.changeRating(sp, -15);
                    } else {
                        sp.m_213846_(Component.m_237113_("§cВсе VPN использованы!"));
                    }
                }

                case "vpn_trap" -> {
                    // The rating penalty applies whether or not spendMoney succeeds, and fined
                    // only chooses which message is sent.
                    boolean fined = data.spendMoney(sp.m_20148_(), 15);
                    SocialRatingHandler.changeRating(sp, -15);
                    sp.m_213846_(Component.m_237113_(
                            "§c⛔ VPN запрещён на территории РФ! "
                                    + (fined ? "Штраф 15₽, рейтинг -15." : "Рейтинг -15.")));
                }

                // Two spellings map to each verdict code, 1 for the 0/yes answers and 2 for the
                // 1/no answers, so either client form reaches CourtHandler the same way.
                case "court_answer_0", "court_answer_yes" ->
                        CourtHandler.handleVerdict(sp, 1);

                case "court_answer_1", "court_answer_no" ->
                        CourtHandler.handleVerdict(sp, 2);

                case "inspector_show_passport" -> {
                    // Only an open inspection takes the passport, and only once.
                    if (!sp.getPersistentData().m_128471_("jalrinor_inspection_pending")) break;
                    // The flag is cleared before the scan, so the outcome below is decided once
                    // even if the packet repeats.
                    sp.getPersistentData().m_128379_("jalrinor_inspection_pending", false);
                    boolean hasPassport = false;
                    // Slots are scanned in order and matched by registry id string. The first
                    // passport ends the search and stays in the inventory.
                    for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                        ItemStack stack = sp.m_150109_().m_8020_(i);
                        if (!stack.m_41619_()) {
                            ResourceLocation rl =
                                    ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                            if (rl != null && rl.toString().equals("jalrinor:passport_item")) {
                                hasPassport = true;
                                break;
                            }
                        }
                    }
                    // Showing a passport gains 5 rating, and lacking one adds a violation and
                    // costs 20.
                    if (hasPassport) {
                        sp.m_213846_(Component.m_237113_("§a✓ Инспектор проверил паспорт. Всё в порядке."));
                        SocialRatingHandler.changeRating(sp, 5);
                    } else {
                        sp.m_213846_(Component.m_237113_("§c✗ У вас нет паспорта! Штраф!"));
                        data.addViolation(sp.m_20148_(), 1);
                        SocialRatingHandler.changeRating(sp, -20);
                    }
                }

                case "inspector_bribe" -> {
                    boolean hasBribe = false;
                    for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                        ItemStack stack = sp.m_150109_().m_8020_(i);
                        if (!stack.m_41619_()) {
                            ResourceLocation rl =
                                    ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                            if (rl != null && rl.toString().equals("jalrinor:bribe_item")) {
                                // The bribe is found the same way as the passport, but one is
                                // taken from the first matching stack before the search stops.
                                stack.m_41774_(1);
                                hasBribe = true;
                                break;
                            }
                        }
                    }
                    // A paid bribe still costs 10 rating, and no bribe adds one violation and
                    // costs 15.
                    if (hasBribe) {
                        sp.m_213846_(Component.m_237113_("§e💰 Инспектор взял взятку и ушёл..."));
                        SocialRatingHandler.changeRating(sp, -10);
                    } else {
                        sp.m_213846_(Component.m_237113_("§c У вас нет взятки! Инспектор разгневан!"));
                        data.addViolation(sp.m_20148_(), 1);
                        SocialRatingHandler.changeRating(sp, -15);
                    }
                }

                case "inspector_flee" -> {
                    sp.m_213846_(Component.m_237113_("§c🏃 Вы попытались сбежать! Инспектор в ярости!"));
                    // Fleeing always adds two violations, costs 30 rating and applies f_19597_ for
                    // a duration of 200 at amplifier 1.
                    data.addViolation(sp.m_20148_(), 2);
                    SocialRatingHandler.changeRating(sp, -30);
                    sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 1));
                }

                // Prefixed actions land here. A numeric suffix that fails to parse is swallowed by
                // the empty catch, so a malformed request does nothing and gets no reply.
                default -> {
                    if (pkt.action.startsWith("buy_shop_")) {
                        try {
                            // The index is passed as parsed, negative values included, and
                            // ShopCommand.handlePhoneBuy decides what it means.
                            int idx = Integer.parseInt(pkt.action.substring("buy_shop_".length()));
                            ShopCommand.handlePhoneBuy(sp, idx);
                        } catch (NumberFormatException ignored) {}

                    } else if (pkt.action.startsWith("quiz_answer_")) {
                        try {
                            int answerIdx = Integer.parseInt(pkt.action.substring("quiz_answer_".length()));
                            // The client sends a zero-based answer and the handler receives it
                            // one-based, so quiz_answer_0 becomes 1.
                            QuizCommand.callHandler(sp, answerIdx + 1);
                        } catch (NumberFormatException ignored) {}

                    } else if (pkt.action.startsWith("denounce_")) {
                        // Формат: denounce_<имя игрока>_<суффикс>
                        String rest = pkt.action.substring("denounce_".length());
                        // The last underscore splits the name from the suffix, so names with
                        // underscores survive: denounce_Some_Name_3 gives rest Some_Name_3, sep 9
                        // and target Some_Name. With no underscore, or only one at the start, sep
                        // is not above zero and the request is dropped silently.
                        int sep = rest.lastIndexOf('_');
                        if (sep > 0) {
                            String targetName = rest.substring(0, sep);
                            PlayerList playerList =
                                    sp.m_20194_().m_6846_();
                            ServerPlayer target = playerList.m_11255_(targetName);
                            // The return leaves the whole queued lambda. An unknown or self target
                            // is rejected before the cooldown is read, so it does not use up the
                            // player's turn.
                            if (target == null || target.m_20148_().equals(sp.m_20148_())) {
                                sp.m_213846_(Component.m_237113_(
                                        "§c Игрок не найден или это вы сами."));
                                return;
                            }
                            // Cooldown 5 минут (6000 тиков) на донос
                            long nowD = sp.m_9236_().m_46467_();
                            // Each denouncer may denounce once per 6000. The time is recorded
                            // before the effects below, and only accepted denunciations record it.
                            Long lastD = lastDenounce.get(sp.m_20148_());
                            if (lastD != null && nowD - lastD < 6000) {
                                sp.m_213846_(Component.m_237113_(
                                        "§cДоносы принимаются раз в 5 минут."));
                                return;
                            }
                            lastDenounce.put(sp.m_20148_(), nowD);
                            // The target gains one violation and the sender gains 10 rating, and
                            // both are told.
                            data.addViolation(target.m_20148_(), 1);
                            SocialRatingHandler.changeRating(sp, 10);
                            sp.m_213846_(Component.m_237113_(
                                    "§a📋 Донос на " + targetName + " принят. " +
                                    "Социальный рейтинг +10."));
                            target.m_213846_(Component.m_237113_(
                                    "§c⚠ На вас подан донос! Нарушение +1."));
                            com.jalrinor.faction.FactionIntegration.onDenounce(sp);
                        }
                    } else if (pkt.action.startsWith("proxy_unblock_")) {
                        // Формат: proxy_unblock_<russianName>
                        String russianName = pkt.action.substring("proxy_unblock_".length());
                        // Получаем blockId по имени
                        String targetBlockId = null;
                        // The display name is mapped back to a block id. Тьма is fixed to
                        // jalrinor:darkness, and any other name is matched against getRussianName
                        // of the currently banned blocks, taking the first match. An unmatched
                        // name ends the request with no reply.
                        if (russianName.equals("Тьма")) {
                            targetBlockId = "jalrinor:darkness";
                        } else {
                            for (String blockId : data.getBannedBlocks()) {
                                if (BlockBanHandler.getRussianName(blockId).equals(russianName)) {
                                    targetBlockId = blockId;
                                    break;
                                }
                            }
                        }
                        if (targetBlockId != null) {
                            // Проверяем, есть ли Proxy в инвентаре
                            boolean hasProxy = false;
                            // Only the presence of a proxy item is checked here, and
                            // PhoneItem.consumeProxy removes it later on the success path.
                            for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                                if (sp.m_150109_().m_8020_(i).m_150930_(
                                        ModItems.PROXY_ITEM.get())) {
                                    hasProxy = true;
                                    break;
                                }
                            }
                            if (hasProxy) {
                                // 6000 тиков = 5 минут
                                long expiry = sp.m_9236_().m_46467_() + 6000L;
                                // An existing temporary unban is extended by 6000 rather than
                                // replaced, so time stacks. Otherwise a new unban ends at the
                                // current time plus 6000. The reply says five minutes in both
                                // cases.
                                if (data.isTemporarilyUnbanned(targetBlockId)) {
                                    // Уже разблокирован — добавить время
                                    data.addTimeToUnban(targetBlockId, 6000L);
                                } else {
                                    data.addTemporaryUnban(targetBlockId, expiry);
                                }
                                // The proxy is consumed and PortalBlockHandler notified only after
                                // the unban is recorded.
                                PhoneItem.consumeProxy(sp);
                                PortalBlockHandler.markProxyUnlock(sp);
                                sp.m_213846_(Component.m_237113_(
                                        "§a🔓 Proxy использован! Блок " + russianName +
                                        " разблокирован на 5 минут."));
                            } else {
                                sp.m_213846_(Component.m_237113_(
                                        "§cНет Proxy в инвентаре!"));
                            }
                        }
                    } else if (pkt.action.startsWith("proxy_addtime_")) {
                        // Добавить 5 минут к уже разблокированному блоку
                        String russianName = pkt.action.substring("proxy_addtime_".length());
                        String targetBlockId = null;
                        // Uses the same name-to-id mapping as proxy_unblock_.
                        if (russianName.equals("Тьма")) {
                            targetBlockId = "jalrinor:darkness";
                        } else {
                            for (String blockId : data.getBannedBlocks()) {
                                if (BlockBanHandler.getRussianName(blockId).equals(russianName)) {
                                    targetBlockId = blockId;
                                    break;
                                }
                            }
                        }
                        // Extra time goes only to a block already under a temporary unban. If
                        // there is none, or the name is unknown, nothing happens and no reply is
                        // sent.
                        if (targetBlockId != null &&
                                data.isTemporarilyUnbanned(targetBlockId)) {
                            boolean hasProxy = false;
                            for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                                if (sp.m_150109_().m_8020_(i).m_150930_(
                                        ModItems.PROXY_ITEM.get())) {
                                    hasProxy = true;
                                    break;
                                }
                            }
                            if (hasProxy) {
                                data.addTimeToUnban(targetBlockId, 6000L);
                                PhoneItem.consumeProxy(sp);
                                PortalBlockHandler.markProxyUnlock(sp);
                                sp.m_213846_(Component.m_237113_(
                                        "§a⏰ +5 минут к разблокировке " + russianName + "!"));
                            } else {
                                sp.m_213846_(Component.m_237113_("§cНет Proxy в инвентаре!"));
                            }
                        }
                    } else if (pkt.action.startsWith("blackmarket_buy_")) {
                        try {
                            int idx = Integer.parseInt(pkt.action.substring("blackmarket_buy_".length()));
                            // A parse failure skips handleBlackMarketBuy entirely, and the range
                            // check happens inside it.
                            handleBlackMarketBuy(sp, data, idx);
                        } catch (NumberFormatException ignored) {}
                    } else if (pkt.action.startsWith("use_locator_")) {
                        String locatorType = pkt.action.substring("use_locator_".length());
                        // The suffix is passed raw, and StructureGenerator.locateAndReport
                        // interprets it.
                        StructureGenerator.locateAndReport(sp, locatorType);
                    }
                }
            }
        });
        // The packet is marked handled right after queuing, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }

    /** Сбрасывает in-memory кулдауны для игрока при логауте. */
    public static void cleanupOnLogout(UUID uuid) {
        // After these removals a player who rejoins starts with no cooldowns. If this is not
        // called, the maps keep one entry per player ever rewarded or denouncing.
        lastFlappyWin.remove(uuid);
        lastCrosswordWin.remove(uuid);
        lastMinesweeperWin.remove(uuid);
        lastDenounce.remove(uuid);
    }

    /**
     * prices and names are parallel arrays read by index, so 0 is Фальшивый паспорт for 150 and 5
     * is Заряд бодрости for 50. Both must stay in step with the switch below.
     */
    private static void handleBlackMarketBuy(ServerPlayer sp, RKNSavedData data, int index) {
        int[] prices = {150, 200, 100, 300, 75, 50};
        String[] names = {
                "Фальшивый паспорт", "Глушилка", "Крашеный VPN",
                "Компромат", "Левый ГОСТ", "Заряд бодрости"
        };
        // An out-of-range index returns with no charge and no reply.
        if (index < 0 || index >= prices.length) return;

        // Списание денег
        if (!data.spendMoney(sp.m_20148_(), prices[index])) {
            // Money is charged before anything is granted, and if spendMoney refuses, the player
            // only sees the required price.
            sp.m_213846_(Component.m_237113_("§c Не хватает денег! Нужно: " + prices[index] + "₽"));
            return;
        }

        sp.m_213846_(Component.m_237113_("§a👤 Куплено: " + names[index] + " за " + prices[index] + "₽"));
        // Every successful purchase costs 15 rating and notifies FactionIntegration, whatever was
        // bought.
        SocialRatingHandler.changeRating(sp, -15); // покупка с чёрного рынка — штраф репутации
        com.jalrinor.faction.FactionIntegration.onBlackMarketTrade(sp);

        switch (index) {
            case 0 -> ItemUtil.safeGive(sp, new ItemStack(ModItems.PASSPORT_ITEM.get()));
            case 1 -> {
                // Глушилка: выдаём пометку «обход VPN» на 3600 тиков
                sp.getPersistentData().m_128379_("jalrinor_vpn_active", true);
                // The expiry becomes the current time plus 3600, replacing any later expiry set by
                // activate_vpn.
                sp.getPersistentData().m_128356_("jalrinor_vpn_expire",
                        sp.m_9236_().m_46467_() + 3600L);
            }
            // Adds three uses to the count that activate_vpn spends.
            case 2 -> sp.getPersistentData().m_128405_("jalrinor_vpn_uses",
                    sp.getPersistentData().m_128451_("jalrinor_vpn_uses") + 3);
            case 3 -> {
                // One violation is removed only if there is at least one. With zero violations the
                // 300 is still spent and nothing is removed.
                if (data.getViolations(sp.m_20148_()) > 0) {
                    data.addViolation(sp.m_20148_(), -1);
                    sp.m_213846_(Component.m_237113_("§a Нарушение снято!"));
                }
            }
            case 4 -> ItemUtil.safeGive(sp, new ItemStack(ModItems.GOST_CERT_ITEM.get()));
            // Grants f_19596_ for a duration of 1200 at amplifier 1.
            case 5 -> sp.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 1200, 1));
        }
    }
}
