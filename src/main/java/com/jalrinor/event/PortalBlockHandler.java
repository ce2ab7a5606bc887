/*
 * Controls dimension travel for server players. A trip to the Nether is refused without a visa,
 * and a player with a visa and an unexpired proxy-unlock flag is sent through customs and loses
 * items, ratings and money. A trip to the End is refused unless the inventory holds all three seal
 * items, and one of each is used up on entry. Cooldown timestamps and the unlock expiry live in
 * the player's persistent data, while violations, money and block bans go through RKNSavedData.
 * markProxyUnlock is the public entry that sets the flag which the customs branch reads and
 * confiscateAtCustoms clears.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.init.ModItems;
import com.jalrinor.item.DocumentItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Проверяет заграничную визу при переходе в Незер
 * Проверяет 3 печати при энд-переходе
 */
@Mod.EventBusSubscriber(modid = "jalrinor")
public class PortalBlockHandler {

    /**
     * The gap, in ticks, between messages for one portal kind. The fines and the confiscation sit
     * inside the same gate, so they are rate-limited too, not only the chat text.
     */
    private static final int MESSAGE_COOLDOWN = 100;
    /**
     * Added to the current game time to give the unlock's expiry tick.
     */
    private static final long PROXY_UNLOCK_FLAG_TICKS = 6000L; // 5 минут

    /**
     * Keeps the later of the stored expiry and now plus 6000, so a second mark never shortens a
     * flag. Example: stored 9000, game time 2000 gives 8000, so 9000 stays.
     */
    public static void markProxyUnlock(ServerPlayer sp) {
        long expire = sp.m_9236_().m_46467_() + PROXY_UNLOCK_FLAG_TICKS;
        long current = sp.getPersistentData().m_128454_("jalrinor_proxy_unlock_expire");
        sp.getPersistentData().m_128356_("jalrinor_proxy_unlock_expire", Math.max(current, expire));
    }

    /**
     * The comparison is strict, so the flag is already inactive on the expiry tick itself. Once
     * confiscateAtCustoms removes the key, it stays inactive until markProxyUnlock runs again.
     */
    private static boolean hasActiveProxyUnlock(ServerPlayer sp) {
        long expire = sp.getPersistentData().m_128454_("jalrinor_proxy_unlock_expire");
        return expire > sp.m_9236_().m_46467_();
    }

    @SubscribeEvent
    public static void onDimensionTravel(EntityTravelToDimensionEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        // Entities other than server players pass through with no check at all.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        // Read once so that every cooldown test in this call compares against the same tick.
        long gameTime = sp.m_9236_().m_46467_();

        // === ПРОВЕРКА НЕТЕР-ПОРТАЛА ===
        if (event.getDimension() == Level.f_46429_) {
            // Travel is cancelled on every attempt without a visa, but the fine only comes with
            // the message. Example: last message at 950, attempt at 1000 gives 50 < 100, so the
            // player is blocked silently with no fine; at 1050 they are fined again.
            if (!hasValidVisa(sp)) {
                event.setCanceled(true);

                long lastNether = sp.getPersistentData().m_128454_("jalrinor_nether_msg_time");
                if (gameTime - lastNether >= MESSAGE_COOLDOWN) {
                    sp.getPersistentData().m_128356_("jalrinor_nether_msg_time", gameTime);
                    sp.m_213846_(Component.m_237113_(
                            "§c⛔ ДОСТУП ЗАПРЕЩЁН: Требуется 'Заграничная виза'"));
                    sp.m_213846_(Component.m_237113_(
                            "§7Получите визу в МФЦ или на чёрном рынке."));

                    // Each penalised attempt adds one violation and takes 50 from the player's
                    // money.
                    RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                    data.addViolation(sp.m_20148_(), 1);
                    data.addMoney(sp.m_20148_(), -50);
                    sp.m_213846_(Component.m_237113_(
                            "§c-50₽ штраф за попытку несанкционированного перехода"));
                }
            } else if (hasActiveProxyUnlock(sp)) {
                // === ТАМОЖНЯ ===
                event.setCanceled(true);

                // Reached only with a valid visa and an active unlock. Travel is cancelled every
                // time, but confiscation is behind the cooldown. Since confiscation deletes the
                // unlock key, the next attempt usually goes through unless the flag is set again.
                long lastCustoms = sp.getPersistentData().m_128454_("jalrinor_customs_msg_time");
                if (gameTime - lastCustoms >= MESSAGE_COOLDOWN) {
                    sp.getPersistentData().m_128356_("jalrinor_customs_msg_time", gameTime);
                    confiscateAtCustoms(sp);
                }
            }
        }

        // === ПРОВЕРКА ЭНД-ПОРТАЛА ===
        if (event.getDimension() == Level.f_46430_) {
            // Each seal is checked on its own so the refusal message can show which ones are
            // present.
            boolean hasSeal1 = hasItem(sp, "jalrinor:seal_overworld");
            boolean hasSeal2 = hasItem(sp, "jalrinor:seal_nether");
            boolean hasSeal3 = hasItem(sp, "jalrinor:seal_court");

            if (hasSeal1 && hasSeal2 && hasSeal3) {
                // 3 печати найдены — забираем их и пропускаем
                removeItem(sp, "jalrinor:seal_overworld");
                removeItem(sp, "jalrinor:seal_nether");
                removeItem(sp, "jalrinor:seal_court");

                // Всем игрокам — сообщение о подвиге
                for (ServerPlayer p : sp.m_20194_()
                        .m_6846_().m_11314_()) {
                    // The event is not cancelled on this path, so travel continues after one of
                    // each seal is taken. The announcement goes to every player in the list, the
                    // traveller included.
                    p.m_213846_(Component.m_237113_(
                            "§d§l🔓 ПОРТАЛ ЭНДА РАСПЕЧАТАН! " +
                                    sp.m_7755_().getString() +
                                    " вошёл в свободный интернет!"));
                }
            } else {
                // Any missing seal blocks the trip; nothing is removed.
                event.setCanceled(true);

                long lastEnd = sp.getPersistentData().m_128454_("jalrinor_end_msg_time");
                if (gameTime - lastEnd >= MESSAGE_COOLDOWN) {
                    sp.getPersistentData().m_128356_("jalrinor_end_msg_time", gameTime);

                    // Sent as a checklist with one mark per seal, built from the three flags
                    // computed above.
                    sp.m_213846_(Component.m_237113_(
                            "§c⛔ ПОРТАЛ ЗАПЕЧАТАН РОСКОМНАДЗОРОМ"));
                    sp.m_213846_(Component.m_237113_(
                            "§7Требуются 3 печати для распечатывания:"));
                    sp.m_213846_(Component.m_237113_(
                            (hasSeal1 ? "§a✓" : "§c✗") +
                                    " Печать Верхнего мира"));
                    sp.m_213846_(Component.m_237113_(
                            (hasSeal2 ? "§a✓" : "§c✗") +
                                    " Печать Нижнего мира"));
                    sp.m_213846_(Component.m_237113_(
                            (hasSeal3 ? "§a✓" : "§c✗") +
                                    " Печать Верховного Суда"));

                    // Дать руководство
                    if (!sp.getPersistentData().m_128471_("jalrinor_end_book_given")
                            && sp.m_150109_().m_36054_(createSealGuideBook())) {
                        // The flag is set only when the inventory call reports that the book was
                        // added. If adding fails, the flag stays unset and the book is offered
                        // again with the next message.
                        sp.getPersistentData().m_128379_("jalrinor_end_book_given", true);
                        sp.m_213846_(Component.m_237113_(
                                "§e§l📖 Вам выдана книга «Как распечатать портал»"));
                    }
                }
            }
        }
    }

    private static boolean hasValidVisa(ServerPlayer sp) {
        // Passes if any one slot holds a visa that DocumentItem.isValid accepts, or a nether visa,
        // which never expires. Other visa stacks are not checked.
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (stack.m_150930_(ModItems.NETHER_VISA.get())) return true;
            if (!stack.m_41619_() &&
                    stack.m_150930_(ModItems.FOREIGN_VISA.get()) &&
                    DocumentItem.isValid(stack, sp.m_9236_())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by the registry id string, such as "jalrinor:seal_court", so seals need no field in
     * ModItems.
     */
    private static boolean hasItem(ServerPlayer sp, String itemId) {
        // Scans slots in order and stops at the first stack whose registry id matches; an
        // inventory with no match returns false.
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                String id = ForgeRegistries.ITEMS
                        .getKey(stack.m_41720_()).toString();
                if (id.equals(itemId)) return true;
            }
        }
        return false;
    }

    /**
     * Shrinks only the first matching stack, by one. The other stacks stay untouched, and a
     * missing item does nothing.
     */
    private static void removeItem(ServerPlayer sp, String itemId) {
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                String id = ForgeRegistries.ITEMS
                        .getKey(stack.m_41720_()).toString();
                if (id.equals(itemId)) {
                    stack.m_41774_(1);
                    return;
                }
            }
        }
    }

    /**
     * Empties every matching stack and returns how many items were removed in total. Example:
     * stacks of 3 and 5 give 8.
     */
    private static int removeAllItems(ServerPlayer sp, Item item) {
        int total = 0;

        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(item)) {
                total += stack.m_41613_();
                stack.m_41764_(0);
            }
        }

        return total;
    }

    /**
     * Runs in order: announce the check, strip the items, clear the unlock keys, restore temporary
     * bans, apply penalties, push the player, then tell everyone else.
     */
    private static void confiscateAtCustoms(ServerPlayer sp) {
        RKNSavedData data = RKNSavedData.get(sp.m_20194_());

        sp.m_213846_(Component.m_237113_(
                "§4§l⚠ ТАМОЖЕННАЯ ПРОВЕРКА НА ПОРТАЛЕ"));
        sp.m_213846_(Component.m_237113_(
                "§7§oПограничник: «Покажите телефон, гражданин... ТАК-ТАК-ТАК!»"));
        sp.m_213846_(Component.m_237113_(
                "§c§l⛔ Обнаружены активные Proxy-разблокировки!"));

        // Both visa kinds are counted together, so either one removed gives the single "visa
        // seized" line.
        int removedVisa = removeAllItems(sp, ModItems.FOREIGN_VISA.get()) + removeAllItems(sp, ModItems.NETHER_VISA.get());
        int removedProxy = removeAllItems(sp, ModItems.PROXY_ITEM.get());
        int removedVPN = removeAllItems(sp, ModItems.VPN_ITEM.get());
        int removedTor = removeAllItems(sp, ModItems.TOR_ITEM.get());

        if (removedVisa > 0) {
            sp.m_213846_(Component.m_237113_("§c   • Заграничная виза изъята"));
        }
        if (removedProxy > 0) {
            sp.m_213846_(Component.m_237113_("§c   • Proxy конфискован (×" + removedProxy + ")"));
        }
        if (removedVPN > 0) {
            sp.m_213846_(Component.m_237113_("§c   • VPN конфискован (×" + removedVPN + ")"));
        }
        if (removedTor > 0) {
            sp.m_213846_(Component.m_237113_("§c   • Tor конфискован (×" + removedTor + ")"));
        }

        // These keys are removed, not set to false, so the VPN and Tor state and the proxy unlock
        // all end here, and the customs branch will not fire again until a new mark.
        sp.getPersistentData().m_128473_("jalrinor_vpn_active");
        sp.getPersistentData().m_128473_("jalrinor_vpn_expire");
        sp.getPersistentData().m_128473_("jalrinor_tor_active");
        sp.getPersistentData().m_128473_("jalrinor_tor_expire");
        sp.getPersistentData().m_128473_("jalrinor_proxy_unlock_expire");

        // The keys are copied into a list first because banBlock runs while the map is still in
        // use. The map is cleared only after every block has been banned again, and the count
        // comes from the copy.
        List<String> toRevert = new ArrayList<>(data.getTemporaryUnbans().keySet());
        for (String blockId : toRevert) {
            data.banBlock(blockId);
        }
        data.clearTemporaryUnbans();
        int reverted = toRevert.size();
        if (reverted > 0) {
            sp.m_213846_(Component.m_237113_("§c   • Все Proxy-разблокировки отозваны (" + reverted + " блок.)"));
        }

        // Penalties for customs are larger than for a missing visa: rating -100, two violations
        // and a 200 fine.
        SocialRatingHandler.changeRating(sp, -100);
        data.addViolation(sp.m_20148_(), 2);
        data.addMoney(sp.m_20148_(), -200);

        sp.m_213846_(Component.m_237113_(
                "§c   • Социальный рейтинг -100, +2 нарушения, штраф 200₽"));
        sp.m_213846_(Component.m_237113_(
                "§7§oПограничник: «Возвращайтесь, гражданин. И больше так не делайте.»"));

        // Sets the player's velocity to 0.4 upward with zero horizontal motion, and plays the
        // sound at the player's position at pitch 0.7.
        sp.m_20334_(0, 0.4, 0);
        sp.f_19864_ = true;
        sp.m_9236_().m_5594_(null, sp.m_20183_(),
                SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 0.7f);

        // The news line skips the detained player, who already got the detailed messages.
        for (ServerPlayer p : sp.m_20194_().m_6846_().m_11314_()) {
            if (p != sp) {
                p.m_213846_(Component.m_237113_(
                        "§7§o📰 На таможне задержали игрока " +
                                sp.m_7755_().getString() + " за прокси-обход."));
            }
        }
    }

    /**
     * Builds a fresh book each call with a title, an author and four pages. Each page is a text
     * component turned into a JSON string and stored as a string tag.
     */
    private static ItemStack createSealGuideBook() {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = book.m_41784_();

        tag.m_128359_("title", "Как распечатать портал");
        tag.m_128359_("author", "Роскомнадзор");

        ListTag pages = new ListTag();

        pages.add(StringTag.m_129297_(
                Component.Serializer.m_130703_(
                        Component.m_237113_(
                                "§l§4Как распечатать портал§r\n\n" +
                                        "Для входа в Энд необходимо собрать 3 печати.\n\n" +
                                        "§l1. Печать Верхнего мира§r\n" +
                                        "Возьмите Повестку (0₽ в /shop). " +
                                        "Найдите Военкомат. ПКМ повесткой по Коменданту — " +
                                        "получите Печать и право на загранвизу."
                        ))));

        pages.add(StringTag.m_129297_(
                Component.Serializer.m_130703_(
                        Component.m_237113_(
                                "§l2. Печать Нижнего мира§r\n" +
                                        "Возьмите Донос (50₽ в /shop). " +
                                        "Найдите Дачу Депутата в Незере. " +
                                        "ПКМ доносом по Депутату — получите Печать.\n\n" +
                                        "§7Для входа в Незер нужна загранвиза."
                        ))));

        pages.add(StringTag.m_129297_(
                Component.Serializer.m_130703_(
                        Component.m_237113_(
                                "§l3. Печать Верховного Суда§r\n" +
                                        "Найдите Алтарь РКН в верхнем мире. " +
                                        "Активируйте его, имея 2 печати. " +
                                        "Победите босса — Главу РКН."
                        ))));

        pages.add(StringTag.m_129297_(
                Component.Serializer.m_130703_(
                        Component.m_237113_(
                                "§lПоиск структур:§r\n\n" +
                                        "В /shop доступны:\n" +
                                        "- Повестка (0₽) — военкомат\n" +
                                        "- Донос (50₽) — дача\n" +
                                        "- Компромат (75₽) — алтарь\n\n" +
                                        "ПКМ предметом — координаты."
                        ))));

        // The pages list goes into the tag after all four pages are appended, so the book returned
        // holds the full guide.
        tag.m_128365_("pages", pages);
        return book;
    }
}
