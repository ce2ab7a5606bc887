/*
 * Bans one randomly chosen tool at a time and punishes players who use a banned one. triggerBan
 * finds the candidates whose registry id RKNSavedData does not yet list as banned, bans one there
 * and announces it to every online player. Right-click, left-click-on-block and attack events all
 * go to checkToolUsage, which checks the player's item id against the same saved ban list. At most
 * once per 100 ticks per player, it then destroys the item and applies rating, violation and money
 * penalties. A static per-UUID timestamp map holds that throttle and is cleared by
 * cleanupOnLogout.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.item.TorItem;
import com.jalrinor.item.VPNItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Обработчик запрета инструментов.
 *
 * При срабатывании выбирает случайный незапрещённый инструмент и добавляет его
 * в список запрещённых. При использовании запрещённого инструмента:
 * – предмет конфискуется (разрушается),
 * – игрок получает штраф 50₽ и рейтинг -100,
 * – нарушения +2.
 */
public class ToolBanHandler {

    /**
     * Candidate pool for triggerBan only; a ban is stored as a registry id string in RKNSavedData,
     * so this list itself never marks anything as banned.
     */
    private static final List<Item> BANNABLE_TOOLS = new ArrayList<>();
    /**
     * Display names keyed by full registry id; an id missing here falls back in triggerBan to a
     * part of the chosen ResourceLocation instead.
     */
    private static final Map<String, String> RUSSIAN_TOOL_NAMES = new HashMap<>();

    static {
        BANNABLE_TOOLS.addAll(Arrays.asList(
                Items.f_42422_, Items.f_42427_, Items.f_42385_, Items.f_42432_,
                Items.f_42390_, Items.f_42395_, Items.f_42423_, Items.f_42428_,
                Items.f_42386_, Items.f_42433_, Items.f_42391_, Items.f_42396_,
                Items.f_42421_, Items.f_42426_, Items.f_42384_, Items.f_42431_,
                Items.f_42389_, Items.f_42394_, Items.f_42424_, Items.f_42429_,
                Items.f_42387_, Items.f_42434_, Items.f_42392_, Items.f_42397_,
                Items.f_42420_, Items.f_42425_, Items.f_42383_, Items.f_42430_,
                Items.f_42388_, Items.f_42393_, Items.f_42574_, Items.f_42523_,
                Items.f_42409_, Items.f_42411_, Items.f_42717_, Items.f_42713_
        ));

        // Русские названия для ID инструментов
        RUSSIAN_TOOL_NAMES.put("minecraft:wooden_pickaxe", "Деревянная кирка");
        RUSSIAN_TOOL_NAMES.put("minecraft:stone_pickaxe", "Каменная кирка");
        RUSSIAN_TOOL_NAMES.put("minecraft:iron_pickaxe", "Железная кирка");
        RUSSIAN_TOOL_NAMES.put("minecraft:diamond_pickaxe", "Алмазная кирка");
        RUSSIAN_TOOL_NAMES.put("minecraft:netherite_pickaxe", "Незеритовая кирка");
        RUSSIAN_TOOL_NAMES.put("minecraft:wooden_sword", "Деревянный меч");
        RUSSIAN_TOOL_NAMES.put("minecraft:stone_sword", "Каменный меч");
        RUSSIAN_TOOL_NAMES.put("minecraft:iron_sword", "Железный меч");
        RUSSIAN_TOOL_NAMES.put("minecraft:diamond_sword", "Алмазный меч");
        RUSSIAN_TOOL_NAMES.put("minecraft:netherite_sword", "Незеритовый меч");
        RUSSIAN_TOOL_NAMES.put("minecraft:bow", "Лук");
        RUSSIAN_TOOL_NAMES.put("minecraft:crossbow", "Арбалет");
        RUSSIAN_TOOL_NAMES.put("minecraft:trident", "Трезубец");
        RUSSIAN_TOOL_NAMES.put("minecraft:shears", "Ножницы");
        RUSSIAN_TOOL_NAMES.put("minecraft:fishing_rod", "Удочка");
        RUSSIAN_TOOL_NAMES.put("minecraft:flint_and_steel", "Огниво");
    }

    /** Random для выбора запрещаемого инструмента. */
    private static final Random RANDOM = new Random();

    /**
     * Защита от спама сообщений «Запрещённый инструмент конфискован».
     *
     * <p>Хранит gameTime (в тиках) последнего отправленного сообщения для каждого
     * UUID. Если с момента последнего прошло менее {@value #MESSAGE_THROTTLE_TICKS}
     * тиков (≈ 5 сек) — повторно не показываем и не применяем штраф.</p>
     */
    private static final Map<UUID, Long> lastToolBanMessage = new HashMap<>();

    /** Задержка между сообщениями в тиках (5 секунд ≈ 100 тиков). */
    private static final long MESSAGE_THROTTLE_TICKS = 100L;

    /**
     * Активировать запрет случайного инструмента.
     */
    public void triggerBan() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // The ban list lives in saved data rather than in this handler, so checkToolUsage reads
        // the same list that triggerBan writes.
        RKNSavedData data = RKNSavedData.get(server);

        // Находим незапрещённые инструменты
        List<Item> available = new ArrayList<>();
        // The unbanned subset is rebuilt on every call, so repeated triggers do not re-pick an
        // already banned tool; items without a registry key are left out.
        for (Item tool : BANNABLE_TOOLS) {
            ResourceLocation rl =
                    ForgeRegistries.ITEMS.getKey(tool);
            if (rl == null) continue;
            if (!data.isToolBanned(rl.toString())) {
                available.add(tool);
            }
        }

        // Once every candidate is banned, further triggers do nothing and send no message.
        if (available.isEmpty()) return;

        // Example: with 36 candidates and 3 already banned, available holds 33 and nextInt(33)
        // picks an index from 0 to 32.
        Item chosen = available.get(RANDOM.nextInt(available.size()));
        ResourceLocation chosenRL =
                ForgeRegistries.ITEMS.getKey(chosen);
        if (chosenRL == null) return;

        String toolId = chosenRL.toString();
        data.banTool(toolId);
        OneTimeEventHandler.notifyAction(server, "first_tool_ban");

        String russianName = RUSSIAN_TOOL_NAMES.getOrDefault(toolId, chosenRL.m_135815_());

        // Уведомляем всех игроков
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(Component.m_237113_(
                    "§c🔨 РОСКОМНАДЗОР: Использование предмета " + russianName + " запрещено. Нарушители будут наказаны."));
        }
    }

    /**
     * Each of the three handlers passes only the acting player; checkToolUsage reads the item from
     * the player, not from the event.
     */
    @SubscribeEvent
    public void onRightClick(PlayerInteractEvent.RightClickItem event) {
        checkToolUsage(event.getEntity());
    }

    @SubscribeEvent
    public void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        checkToolUsage(event.getEntity());
    }

    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        checkToolUsage(event.getEntity());
    }

    private void checkToolUsage(Player player) {
        // Only the server side goes on to look up saved data and apply penalties.
        if (player.m_9236_().f_46443_) return;

        if (!(player instanceof ServerPlayer sp)) return;
        // An active VPN or Tor item exempts the player entirely, and the throttle timestamp is not
        // updated for such uses either.
        if (VPNItem.isVPNActive(sp)) return;
        if (TorItem.isTorActive(sp)) return;

        // Only this one stack is checked; an empty stack ends the check with no penalty.
        ItemStack stack = sp.m_21205_();
        if (stack.m_41619_()) return;

        ResourceLocation rl =
                ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (rl == null) return;

        RKNSavedData data = RKNSavedData.get(sp.m_20194_());
        if (!data.isToolBanned(rl.toString())) return;

        // ── Запрещённый инструмент обнаружен ────────────────────────
        // Защита от повторного применения штрафа: если предыдущий
        // раз запрещённый инструмент был обработан менее MESSAGE_THROTTLE_TICKS
        // тиков назад — пропускаем.
        long now = sp.m_9236_().m_46467_();
        UUID sid = sp.m_20148_();
        Long lastMsg = lastToolBanMessage.get(sid);
        // A first offence has no timestamp and is always punished. Example: punished at gameTime
        // 1000, a use at 1099 (gap 99) is ignored, while one at 1100 is punished again.
        if (lastMsg != null && (now - lastMsg) < MESSAGE_THROTTLE_TICKS) {
            return;
        }
        // The timestamp is stored before the penalty steps, so the 100-tick window counts from
        // this punishment.
        lastToolBanMessage.put(sid, now);

        // Конфискуем — разрушаем предмет
        stack.m_41721_(stack.m_41776_());
        // Отнимаем один предмет
        stack.m_41774_(1);

        // Штраф
        SocialRatingHandler.changeRating(sp, -100);
        // Rating and violation penalties apply even when the fine below cannot be paid; the result
        // of spendMoney only changes the message text.
        data.addViolation(sp.m_20148_(), 2);
        boolean fined = data.spendMoney(sp.m_20148_(), 50);

        sp.m_213846_(Component.m_237113_(
                "§c⛔ Запрещённый инструмент конфискован! " + (fined ? "Штраф 50₽, рейтинг -100, нарушения +2" : "Рейтинг -100, нарушения +2")));
    }

    /**
     * Очищать состояние при выходе из мира, чтобы Map не рос бесконечно.
     *
     * @param uuid UUID покинувшего игрока
     */
    public static void cleanupOnLogout(UUID uuid) {
        // Without this call the static map keeps an entry for every player who was ever penalized.
        lastToolBanMessage.remove(uuid);
    }
}
