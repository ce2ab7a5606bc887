/*
 * Runs one-shot server announcements and rewards, each identified by a string id that the saved
 * data records once it has fired. Milestone and time events are polled by tickCheck, which tests a
 * per-id predicate from CONDITIONS against the server. Action events are never polled and fire
 * only when other code calls notifyAction with their id. Both paths lead into fire, which records
 * the id first and then runs the matching entry in ACTIONS. The shared state is the RKNSavedData
 * instance plus the two static maps, which the static initializers fill once; every effect reaches
 * only the players online at the moment of firing.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.util.ItemUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Holds only static state and methods, and the static initializers fill the maps when the class
 * initializes, before any call to tickCheck or notifyAction can read them.
 */
public class OneTimeEventHandler {

    /**
     * tickCheck polls MILESTONE and TIME_BASED events; it skips ACTION events, which depend
     * entirely on notifyAction.
     */
    public enum TriggerType {MILESTONE, TIME_BASED, ACTION}

    /**
     * Each constant's id is the key used in CONDITIONS, ACTIONS and the saved trigger flags, so
     * all three must spell it the same way; tickCheck never fires a polled event whose id has no
     * CONDITIONS entry.
     */
    public enum OneTimeEvent {
        // ═══ MILESTONE (счётчики) ═══
        FIRST_BAN("first_ban", TriggerType.MILESTONE),
        /**
         * Counting thresholds rise in declaration order, and tickCheck walks values() in that
         * order, so a world that already has 10 banned blocks at its first check fires first_ban,
         * five_bans and ten_bans one after another in the same call.
         */
        FIVE_BANS("five_bans", TriggerType.MILESTONE),
        TEN_BANS("ten_bans", TriggerType.MILESTONE),
        TWENTY_BANS("twenty_bans", TriggerType.MILESTONE),
        THIRTY_BANS("thirty_bans", TriggerType.MILESTONE),
        FIFTY_BANS("fifty_bans", TriggerType.MILESTONE),

        FIRST_TOOL_BAN("first_tool_ban", TriggerType.MILESTONE),
        FIVE_TOOL_BANS("five_tool_bans", TriggerType.MILESTONE),

        MASS_VIOLATIONS("mass_violations", TriggerType.MILESTONE),
        RICH_SERVER("rich_server", TriggerType.MILESTONE),
        TOTAL_REGISTRY("total_registry", TriggerType.MILESTONE),
        BANKRUPT_WORLD("bankrupt_world", TriggerType.MILESTONE),

        // ═══ TIME_BASED ═══
        DAWN_OF_REGULATION("dawn_of_regulation", TriggerType.TIME_BASED),
        FIRST_HOUR("first_hour", TriggerType.TIME_BASED),
        THREE_HOURS("three_hours", TriggerType.TIME_BASED),
        SIX_HOURS("six_hours", TriggerType.TIME_BASED),
        TWELVE_HOURS("twelve_hours", TriggerType.TIME_BASED),
        TWENTYFOUR_HOURS("twentyfour_hours", TriggerType.TIME_BASED),
        WEEK_MARK("week_mark", TriggerType.TIME_BASED),
        NIGHT_SHIFT("night_shift", TriggerType.TIME_BASED),

        // ═══ ACTION (первые разы) ═══
        FIRST_VPN("first_vpn", TriggerType.ACTION),
        FIRST_TOR("first_tor", TriggerType.ACTION),
        FIRST_BRIBE("first_bribe", TriggerType.ACTION),
        FIRST_INSPECTION("first_inspection", TriggerType.ACTION),
        FIRST_COURT("first_court", TriggerType.ACTION),
        FIRST_DOME("first_dome", TriggerType.ACTION),
        FIRST_DATA_LEAK("first_data_leak", TriggerType.ACTION),
        FIRST_JOB("first_job", TriggerType.ACTION),
        FIRST_GOV_ORDER("first_gov_order", TriggerType.ACTION),
        FIRST_ACID_RAIN("first_acid_rain", TriggerType.ACTION),
        FIRST_TOWER("first_tower", TriggerType.ACTION),
        FIRST_DARKNET("first_darknet", TriggerType.ACTION),
        FIRST_BLACK_MARKET("first_black_market", TriggerType.ACTION),
        FIRST_NEWSPAPER("first_newspaper", TriggerType.ACTION),
        FIRST_RECIPE_BAN("first_recipe_ban", TriggerType.ACTION),
        FIRST_FORBIDDEN_ZONE("first_forbidden_zone", TriggerType.ACTION),
        FIRST_INFORMANT("first_informant", TriggerType.ACTION),
        FIRST_TAX("first_tax", TriggerType.ACTION),
        FIRST_POSTER("first_poster", TriggerType.ACTION),
        FIRST_MFC("first_mfc", TriggerType.ACTION),
        FIRST_BOOK_CENSORED("first_book_censored", TriggerType.ACTION),
        FIRST_WIRETAP("first_wiretap", TriggerType.ACTION),
        FIRST_SPAM_CALL("first_spam_call", TriggerType.ACTION),
        FIRST_BIOME_BAN("first_biome_ban", TriggerType.ACTION),

        KONAMI_DISCOVERED("konami_discovered", TriggerType.ACTION),
        FREEDOM_DECLARED("freedom_declared", TriggerType.ACTION),
        FIRST_CURFEW("first_curfew", TriggerType.ACTION),
        FIRST_DEPORTATION("first_deportation", TriggerType.ACTION),
        SERVICES_DOWN("services_down", TriggerType.ACTION),
        MAX_INSTALLED("max_installed", TriggerType.ACTION);

        /**
         * Passed to isOneTimeEventTriggered and markOneTimeEventTriggered as the key that keeps
         * the event from repeating.
         */
        public final String id;
        /**
         * Decides whether tickCheck polls the event at all.
         */
        public final TriggerType type;
        OneTimeEvent(String id, TriggerType type) { this.id = id; this.type = type; }
    }

    /**
     * Reverse lookup from id string to constant, built by looping over values(); because the ids
     * are distinct, each constant gets its own entry.
     */
    private static final Map<String, OneTimeEvent> BY_ID = new HashMap<>();
    static { for (OneTimeEvent e : OneTimeEvent.values()) BY_ID.put(e.id, e); }

    /**
     * Keyed by the event id string rather than by the enum; only MILESTONE and TIME_BASED ids get
     * predicates here, and each predicate reads live server state every time it is tested.
     */
    private static final Map<String, Predicate<MinecraftServer>> CONDITIONS = new HashMap<>();
    /**
     * Each enum id has an entry here, and fire still tolerates a missing entry by doing nothing
     * after it marks the id.
     */
    private static final Map<String, Consumer<MinecraftServer>> ACTIONS = new HashMap<>();

    static {
        // ═══ MILESTONE conditions ═══
        CONDITIONS.put("first_ban", s -> RKNSavedData.get(s).getBannedBlocks().size() >= 1);
        // Each ban threshold is a ">=" test on the current size of the banned-block collection, so
        // the event still fires when the count jumps past it, for example from 3 straight to 7 for
        // five_bans.
        CONDITIONS.put("five_bans", s -> RKNSavedData.get(s).getBannedBlocks().size() >= 5);
        CONDITIONS.put("ten_bans", s -> RKNSavedData.get(s).getBannedBlocks().size() >= 10);
        CONDITIONS.put("twenty_bans", s -> RKNSavedData.get(s).getBannedBlocks().size() >= 20);
        CONDITIONS.put("thirty_bans", s -> RKNSavedData.get(s).getBannedBlocks().size() >= 30);
        CONDITIONS.put("fifty_bans", s -> RKNSavedData.get(s).getBannedBlocks().size() >= 50);

        CONDITIONS.put("first_tool_ban", s -> RKNSavedData.get(s).getBannedTools().size() >= 1);
        CONDITIONS.put("five_tool_bans", s -> RKNSavedData.get(s).getBannedTools().size() >= 5);

        // Sums violations over online players only, so offline players' counts never add to the
        // total; three online players with 20, 20 and 10 reach exactly 50 and fire the event.
        CONDITIONS.put("mass_violations", s -> {
            RKNSavedData data = RKNSavedData.get(s);
            int total = 0;
            for (ServerPlayer sp : s.m_6846_().m_11314_()) total += data.getViolations(sp.m_20148_());
            return total >= 50;
        });

        // True as soon as one online player holds 1000 or more; it returns false when nobody is
        // online.
        CONDITIONS.put("rich_server", s -> {
            RKNSavedData data = RKNSavedData.get(s);
            for (ServerPlayer sp : s.m_6846_().m_11314_())
                if (data.getMoney(sp.m_20148_()) >= 1000) return true;
            return false;
        });

        CONDITIONS.put("total_registry", s -> {
            RKNSavedData data = RKNSavedData.get(s);
            // Counts blocks and tools together, so 25 banned blocks plus 5 banned tools reach the
            // threshold of 30 even though neither list does on its own.
            return data.getBannedBlocks().size() + data.getBannedTools().size() >= 30;
        });

        CONDITIONS.put("bankrupt_world", s -> {
            RKNSavedData data = RKNSavedData.get(s);
            List<ServerPlayer> players = s.m_6846_().m_11314_();
            // Without this guard the loop below would find no player with money on an empty server
            // and return true, firing the event with nobody there to see it.
            if (players.isEmpty()) return false;
            // A single online player with a positive balance blocks the event; zero and negative
            // balances both count as broke.
            for (ServerPlayer sp : players)
                if (data.getMoney(sp.m_20148_()) > 0) return false;
            return true;
        });

        // ═══ TIME conditions ═══
        // ticks = day * 24000, MC day = 20 minutes real time
        CONDITIONS.put("dawn_of_regulation", s -> s.m_129783_().m_46467_() >= 24000);      // 1 MC day
        // The thresholds are multiples of 24000, giving the day counts noted beside them (216000 /
        // 24000 = 9, for example). Each check compares against the value from
        // m_129783_().m_46467_(), so the event fires on the first poll after that value crosses
        // the threshold.
        CONDITIONS.put("first_hour", s -> s.m_129783_().m_46467_() >= 72000);                // 3 MC days ≈ 1 real hr
        CONDITIONS.put("three_hours", s -> s.m_129783_().m_46467_() >= 216000);              // 9 MC days ≈ 3 real hr
        CONDITIONS.put("six_hours", s -> s.m_129783_().m_46467_() >= 432000);                // 18 MC days ≈ 6 real hr
        CONDITIONS.put("twelve_hours", s -> s.m_129783_().m_46467_() >= 864000);             // 36 MC days ≈ 12 real hr
        CONDITIONS.put("twentyfour_hours", s -> s.m_129783_().m_46467_() >= 1728000);        // 72 MC days ≈ 24 real hr
        CONDITIONS.put("week_mark", s -> s.m_129783_().m_46467_() >= 12096000);              // 504 MC days ≈ 7 real days
        // Unlike the other time conditions, this one tests a window of the day instead of a
        // running total. It fires on whichever poll first lands inside that window, and after that
        // the saved flag stops it for good.
        CONDITIONS.put("night_shift", s -> {
            // время суток в мире: ночь между 18000 и 22000
            long dayTime = s.m_129783_().m_46468_() % 24000;
            return dayTime >= 18000 && dayTime <= 22000;
        });

        // ═══ MILESTONE actions ═══
        ACTIONS.put("first_ban", s -> broadcast(s, "§e⚡ РОСКОМНАДЗОР: Первая блокировка зарегистрирована. Система работает штатно."));
        // Plain milestone actions only send a chat line to each online player through broadcast
        // and change no saved data.
        ACTIONS.put("five_bans", s -> broadcast(s, "§e📋 Реестр запрещённых материалов расширен. Надзор усиливается."));

        // Sends the announcement first, then gives every online player a written report book built
        // by giveBookToAll.
        ACTIONS.put("ten_bans", s -> {
            broadcast(s, "§e🔒 Десятая блокировка! Роскомнадзор отчитывается об успехах.");
            giveBookToAll(s, "Отчёт о блокировках",
                    "РОСКОМНАДЗОР\n\nОфициальный отчёт:\n\n" +
                    "Заблокировано 10 ресурсов.\nНадзор эффективен.\nГраждане в безопасности.");
        });

        ACTIONS.put("twenty_bans", s -> broadcast(s, "§c⚠ ТОТАЛЬНЫЙ НАДЗОР: Заблокировано 20+ ресурсов. Режим усиленного контроля."));

        // Adds 50 to the money of each player online at that moment; players who join later get
        // nothing, since the event never fires again.
        ACTIONS.put("thirty_bans", s -> {
            broadcast(s, "§e🏛 Президент лично отметил эффективность Роскомнадзора. Премии начислены.");
            RKNSavedData data = RKNSavedData.get(s);
            for (ServerPlayer sp : s.m_6846_().m_11314_()) {
                data.addMoney(sp.m_20148_(), 50);
                sp.m_213846_(Component.m_237113_("§a+50₽ премия"));
            }
        });

        ACTIONS.put("fifty_bans", s -> broadcast(s, "§c💀 Заблокировано полсотни ресурсов. Скоро блокировать будет нечего..."));

        ACTIONS.put("first_tool_ban", s -> broadcast(s, "§e🔧 РОСКОМНАДЗОР: Запрещён первый инструмент. Рабочие в шоке."));
        ACTIONS.put("five_tool_bans", s -> broadcast(s, "§e🛠 Роскомнадзор дотянулся до инструментов. Осталось немного."));

        ACTIONS.put("mass_violations", s -> broadcast(s, "§c📊 Общее число нарушений на сервере превысило 50. Заведено уголовное дело."));

        ACTIONS.put("rich_server", s -> broadcast(s, "§e💰 Обнаружен подозрительно состоятельный гражданин. Налоговая уведомлена."));

        ACTIONS.put("total_registry", s -> broadcast(s, "§e📕 Единый Реестр Запрещённого пополнился до 30 позиций. Издан дополнительный том."));

        // Runs only after the condition found every online player at zero or below, and then adds
        // 20 to each of them, which lifts everyone above zero.
        ACTIONS.put("bankrupt_world", s -> {
            broadcast(s, "§c📉 Экономический кризис! У всех граждан 0₽. Правительство обещает помощь.");
            RKNSavedData data = RKNSavedData.get(s);
            for (ServerPlayer sp : s.m_6846_().m_11314_()) {
                data.addMoney(sp.m_20148_(), 20);
                sp.m_213846_(Component.m_237113_("§a+20₽ материальная помощь"));
            }
        });

        // ═══ TIME actions ═══
        ACTIONS.put("dawn_of_regulation", s -> broadcast(s, "§e🌅 Первый день прошёл. Роскомнадзор официально приступает к работе."));
        ACTIONS.put("first_hour", s -> broadcast(s, "§e⏰ Час работы Роскомнадзора. Отчёт отправлен в Кремль."));
        ACTIONS.put("three_hours", s -> broadcast(s, "§e📰 ТАСС: Роскомнадзор успешно работает уже 3 часа. Народ ликует."));
        ACTIONS.put("six_hours", s -> {
            broadcast(s, "§e🏆 Роскомнадзор получил премию 'За непрерывный надзор'. Все получают грамоту.");
            giveBookToAll(s, "Грамота", "ПОЧЁТНАЯ ГРАМОТА\n\nНаграждается\nза стойкость\nи подчинение\nРоскомнадзору.");
        });
        ACTIONS.put("twelve_hours", s -> broadcast(s, "§e🎖 Полдня бюрократии. Новый рекорд. Чиновники выписали премию сами себе."));
        // Besides the bonus of 100, spawns one firework rocket per online player, placed one unit
        // above the player on the middle coordinate; the rocket is created only when the player's
        // level is a ServerLevel, because the entity constructor and the spawn call both need that
        // type.
        ACTIONS.put("twentyfour_hours", s -> {
            broadcast(s, "§6§l🎭 24 ЧАСА ПОД НАДЗОРОМ. Вы — настоящий патриот!");
            RKNSavedData data = RKNSavedData.get(s);
            for (ServerPlayer sp : s.m_6846_().m_11314_()) {
                data.addMoney(sp.m_20148_(), 100);
                sp.m_213846_(Component.m_237113_("§a+100₽ патриотическая премия"));
                // Огни
                Level level = sp.m_9236_();
                if (level instanceof ServerLevel serverLevel) {
                    ItemStack firework = new ItemStack(Items.f_42688_);
                    FireworkRocketEntity rocket =
                            new FireworkRocketEntity(
                                    serverLevel, sp.m_20185_(), sp.m_20186_() + 1, sp.m_20189_(), firework);
                    serverLevel.m_7967_(rocket);
                }
            }
        });
        ACTIONS.put("week_mark", s -> broadcast(s, "§e📅 Неделя Роскомнадзора. За это время заблокировано... слишком много."));
        ACTIONS.put("night_shift", s -> broadcast(s, "§7🌙 Ночная смена Роскомнадзора. Даже ночью надзор не спит."));

        // ═══ ACTION triggers (вызываются из кода через notifyAction) ═══
        ACTIONS.put("first_vpn", s -> broadcast(s, "§c🔍 ВНИМАНИЕ: Обнаружено первое использование VPN! Усилен мониторинг трафика."));
        // Action-type entries are reached only through notifyAction, since tickCheck never polls
        // ACTION events.
        ACTIONS.put("first_tor", s -> broadcast(s, "§c🧅 Tor-соединение перехвачено! Роскомнадзор в ярости."));
        ACTIONS.put("first_bribe", s -> broadcast(s, "§e💸 Первая взятка! Коррупция — основа стабильности."));
        ACTIONS.put("first_inspection", s -> broadcast(s, "§e👔 Первый инспектор вышел на патруль. Граждане, приготовьте документы!"));
        ACTIONS.put("first_court", s -> broadcast(s, "§e⚖ Впервые на сервере проходит суд! Справедливость восторжествует... возможно."));
        ACTIONS.put("first_dome", s -> broadcast(s, "§c🌐 СУВЕРЕННЫЙ ИНТЕРНЕТ АКТИВИРОВАН. Добро пожаловать в Рунет."));
        ACTIONS.put("first_data_leak", s -> broadcast(s, "§c💾 Первая утечка данных! Роскомнадзор: 'Это не мы, это хакеры.'"));
        ACTIONS.put("first_job", s -> broadcast(s, "§e💼 Первое назначение на работу. Трудовая книжка оформлена."));
        ACTIONS.put("first_gov_order", s -> broadcast(s, "§e📜 Получен первый правительственный приказ. Исполнение обязательно."));
        ACTIONS.put("first_acid_rain", s -> broadcast(s, "§c☢ КИСЛОТНЫЙ ДОЖДЬ! Результат импортозамещения в промышленности."));
        ACTIONS.put("first_tower", s -> broadcast(s, "§e🗼 Построена первая вышка РКН. Зона покрытия расширяется."));
        ACTIONS.put("first_darknet", s -> broadcast(s, "§8🕳 Кто-то вошёл в даркнет! Роскомнадзор: 'Мы знаем.'"));
        ACTIONS.put("first_black_market", s -> broadcast(s, "§8🏴 Чёрный рынок обнаружен! Но сделать ничего не можем..."));
        ACTIONS.put("first_newspaper", s -> broadcast(s, "§e📰 Первый выпуск 'Правды Роскомнадзора' отпечатан!"));
        ACTIONS.put("first_recipe_ban", s -> broadcast(s, "§c🚫 Запрещён первый рецепт крафта. Импортозамещение в действии."));
        ACTIONS.put("first_forbidden_zone", s -> broadcast(s, "§c⛔ Установлена первая запретная зона. Не входить!"));
        ACTIONS.put("first_informant", s -> broadcast(s, "§e🐀 Первый осведомитель завербован. Сеть растёт."));
        ACTIONS.put("first_tax", s -> broadcast(s, "§e💸 Собран первый налог! Бюджет пополняется."));
        ACTIONS.put("first_poster", s -> broadcast(s, "§e🪧 Первый пропагандистский плакат размещён. Агитация начинается."));
        ACTIONS.put("first_mfc", s -> broadcast(s, "§e🏢 Первый гражданин прошёл очередь в МФЦ. Это лишь начало..."));
        ACTIONS.put("first_book_censored", s -> broadcast(s, "§e📚 Первая книга подвергнута цензуре! Литература под контролем."));
        ACTIONS.put("first_wiretap", s -> broadcast(s, "§7🎧 Прослушка активирована. Большой Брат слушает."));
        ACTIONS.put("first_spam_call", s -> broadcast(s, "§e📞 Первый спам-звонок! Ваш номер в базе."));
        ACTIONS.put("first_biome_ban", s -> broadcast(s, "§c🌍 Первый биом запрещён! География — враг свободы."));

        // These ids go through the same fire path as the other action events and are treated no
        // differently.
        ACTIONS.put("konami_discovered", s -> broadcast(s, "§a🎮 Обнаружен секретный код! Кто-то знает правду..."));
        ACTIONS.put("freedom_declared", s -> broadcast(s, "§a🗽 ДЕКЛАРАЦИЯ СВОБОДЫ АКТИВИРОВАНА! Это конец... или начало?"));
        ACTIONS.put("first_curfew", s -> broadcast(s, "§c🚷 Введён комендантский час. По домам, граждане!"));
        ACTIONS.put("first_deportation", s -> broadcast(s, "§c✈ Первая депортация! Негражданам здесь не рады."));
        ACTIONS.put("services_down", s -> broadcast(s, "§e🔧 ПРОФИЛАКТИКА: Все сервисы временно недоступны. Роскомнадзор перезагружается."));
        ACTIONS.put("max_installed", s -> broadcast(s, "§e📱 MAX установлен! Отечественный мессенджер проникает на сервер."));
    }

    /** Проверяет условия ещё не сработавших событий и запускает выполненные */
    public static void tickCheck(MinecraftServer server) {
        // Loads the saved data once and reuses it for the trigger checks and marks across the
        // whole pass.
        RKNSavedData data = RKNSavedData.get(server);
        for (OneTimeEvent event : OneTimeEvent.values()) {
            // Action events have no CONDITIONS entry, so skipping them here keeps them off the
            // polling path.
            if (event.type == TriggerType.ACTION) continue; // ACTION срабатывают только через notifyAction
            // Events that have already fired are skipped before their predicate runs, so the
            // predicates that loop over players stop running after their single firing.
            if (data.isOneTimeEventTriggered(event.id)) continue;
            Predicate<MinecraftServer> cond = CONDITIONS.get(event.id);
            // A null predicate, meaning an id with no condition, is treated as not met rather than
            // as an error.
            if (cond != null && cond.test(server)) {
                fire(server, data, event.id);
            }
        }
    }

    /** Вызывать при событиях из кода: OneTimeEventHandler.notifyAction(server, "first_bribe") */
    public static void notifyAction(MinecraftServer server, String eventId) {
        // A null server makes the call a no-op, so callers that may lack a server reference need
        // no check of their own.
        if (server == null) return;
        RKNSavedData data = RKNSavedData.get(server);
        // Repeat notifications for the same id return here, which is what limits each action event
        // to at most one firing.
        if (data.isOneTimeEventTriggered(eventId)) return;
        // Neither the event type nor membership in the enum is checked here: a milestone id passed
        // in fires at once regardless of its condition, and an unknown id is still marked as
        // triggered.
        fire(server, data, eventId);
    }

    /**
     * Marks the id before running the action, so if the action throws, the id is already recorded
     * and the event is not retried; the flag is also set while the action runs, so nothing it
     * triggers can fire this same event again.
     */
    private static void fire(MinecraftServer server, RKNSavedData data, String eventId) {
        data.markOneTimeEventTriggered(eventId);
        Consumer<MinecraftServer> action = ACTIONS.get(eventId);
        if (action != null) action.accept(server);
    }

    /**
     * Reaches only the players who are online right now, and each of them gets a separate
     * Component built from the same string.
     */
    private static void broadcast(MinecraftServer server, String msg) {
        for (ServerPlayer sp : server.m_6846_().m_11314_())
            sp.m_213846_(Component.m_237113_(msg));
    }

    /**
     * Builds a separate book for each online player, so no ItemStack is shared between players.
     */
    private static void giveBookToAll(MinecraftServer server, String title, String content) {
        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            ItemStack book = new ItemStack(Items.f_42615_);
            // The title, author, resolved flag and pages are written into the stack's tag; the
            // whole content string goes onto a single page, with its line breaks kept inside that
            // page.
            CompoundTag tag = book.m_41784_();
            tag.m_128359_("title", title);
            tag.m_128359_("author", "Роскомнадзор");
            tag.m_128379_("resolved", true);
            ListTag pages = new ListTag();
            // The page entry is the serialized text that Component.Serializer produces from a
            // Component, not the raw content string.
            pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(content))));
            tag.m_128365_("pages", pages);
            book.m_41751_(tag);
            // Each player's book is delivered separately through ItemUtil.safeGive.
            ItemUtil.safeGive(sp, book);
        }
    }
}
