/*
 * Builds a two-page written-book newspaper and hands one copy to each online player who holds
 * fewer than five copies already. Copies are recognised by their stored title. Page one names the
 * last entry of the saved banned-block set, if there is one, and then adds fixed lines. Page two
 * joins a random propaganda line with a random ad. OneTimeEventHandler receives "first_newspaper"
 * before the loop, even if no player ends up receiving a copy.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.util.ItemUtil;

import java.util.Random;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Генерирует и раздаёт внутриигровые газеты с пропагандой РКН и рекламой MAX
 */
public class NewspaperHandler {

    /**
     * One shared unseeded generator, so the page-two text varies between calls and between runs.
     */
    private static final Random RANDOM = new Random();

    /**
     * TITLE is also the marker used to count copies a player already holds, so changing it means
     * older copies stop counting toward the limit of five.
     */
    private static final String TITLE = "§6Ежедневная газета РКН";
    private static final String AUTHOR = "Редакция газеты «Суверенные вести»";

    // Пул текстов для пропаганды
    private static final String[] PROPAGANDA = {
        "Суверенный интернет — наша защита от внешних угроз!",
        "РКН заботится о вашей безопасности 24/7.",
        "Доносите на соседа — получите премию!",
        "Блокировки делают нас сильнее!",
        "Доверяй РКН. РКН знает лучше."
    };

    private static final String[] MAX_ADS = {
        "MAX — выбор поколения! Подпишитесь сегодня!",
        "Смотрите лучший контент на MAX. Без VPN!",
        "MAX Premium — теперь с поддержкой РКН!"
    };

    /**
     * Выдаёт газету всем игрокам сервера
     */
    public static void triggerNewspaper() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server the method does nothing, not even the one-time notification.
        if (server == null) return;

        RKNSavedData data = RKNSavedData.get(server);
        OneTimeEventHandler.notifyAction(server, "first_newspaper");

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Считаем газеты, уже лежащие в инвентаре
            int existingNewspapers = 0;
            // Counts matching slots rather than item counts, so five single-copy slots reach the
            // limit.
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (stack.m_150930_(Items.f_42615_)) {
                    CompoundTag tag = stack.m_41783_();
                    // Stacks of the same item that have no tag or a different title are ignored,
                    // so a player's own books never count toward the limit.
                    if (tag != null && TITLE.equals(tag.m_128461_("title"))) {
                        existingNewspapers++;
                    }
                }
            }
            // Не спамим больше 5 газет
            if (existingNewspapers >= 5) continue;

            ItemStack newspaper = new ItemStack(Items.f_42615_);
            CompoundTag tag = newspaper.m_41784_();
            tag.m_128359_("title", TITLE);
            tag.m_128359_("author", AUTHOR);
            tag.m_128379_("resolved", true);

            ListTag pages = new ListTag();

            // Страница 1: Сводка штрафов
            StringBuilder page1 = new StringBuilder();
            Set<String> banned = data.getBannedBlocks();
            if (!banned.isEmpty()) {
                // Reduce keeps the last element in the set's iteration order, which depends on the
                // set's implementation; the orElse fallback is unreachable here because emptiness
                // was checked just above.
                String lastBanned = banned.stream().reduce((first, second) -> second).orElse("unknown");
                page1.append("Блок ").append(lastBanned).append(" признан экстремистским.\n\n");
            }
            page1.append("Курс рубля стабилен.\n\n");
            page1.append("Инспектор РКН конфисковал контрафакт. Граждане благодарят.");
            // Each page is stored as a serialized text component string built from the plain text.
            pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_(page1.toString())
            )));

            // Страница 2: Пропаганда + реклама MAX
            String propaganda = PROPAGANDA[RANDOM.nextInt(PROPAGANDA.length)];
            // nextInt(length) yields an index from 0 to length-1, so for the three ads it is 0, 1
            // or 2.
            String maxAd = MAX_ADS[RANDOM.nextInt(MAX_ADS.length)];
            String page2Text = propaganda + "\n\n--- Реклама ---\n" + maxAd;
            pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_(page2Text)
            )));

            tag.m_128365_("pages", pages);
            newspaper.m_41751_(tag);

            // The delivery message below is sent after ItemUtil.safeGive whatever that call does
            // with the stack.
            ItemUtil.safeGive(player, newspaper);
            player.m_213846_(Component.m_237113_("§6📰 Доставлена свежая газета."));
        }
    }
}
