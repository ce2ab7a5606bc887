package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Проверяет книги в инвентаре игрока.
 * Если найден запрещённый текст — книга исчезает с выговором.
 */
public class BookCensorHandler {

    /**
     * Matching is by substring on lowercased page text, so every entry must be lowercase. An entry
     * that sits inside another, such as "хакер" in "хакеры", already matches the longer word.
     */
    private static final List<String> FORBIDDEN_WORDS = Arrays.asList(
        "vpn", "свобода", "протест", "хакер", "анонимность",
        "обход", "блокировка", "свободы", "протеста", "хакеры", "блокировки"
    );

    /**
     * Each removed book adds exactly one violation and one message, however many pages or words
     * match. Books marked "jalrinor_censored" are never scanned.
     */
    public static void scanBooks(ServerPlayer sp) {
        RKNSavedData data = RKNSavedData.get(sp.m_20194_());

        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;
            if (!stack.m_150930_(Items.f_42615_)) continue;

            CompoundTag tag = stack.m_41783_();
            if (tag == null) continue;
            if (tag.m_128471_("jalrinor_censored")) continue; // уже отфильтрована

            ListTag pages = tag.m_128437_("pages", 8); // 8 = STRING type
            boolean forbidden = false;
            for (int p = 0; p < pages.size(); p++) {
                String pageText = pages.m_128778_(p).toLowerCase();
                for (String word : FORBIDDEN_WORDS) {
                    if (pageText.contains(word)) {
                        forbidden = true;
                        break;
                    }
                }
                if (forbidden) break;
            }

            if (forbidden) {
                // Удаляем книгу и выдаём выговор
                sp.m_150109_().m_6836_(i, ItemStack.f_41583_);
                sp.m_213846_(Component.m_237113_("§c📖 Обнаружена экстремистская литература! Книга изъята."));
                data.addViolation(sp.m_20148_(), 1);
                OneTimeEventHandler.notifyAction(sp.m_20194_(), "first_book_censored");
            }
        }
    }
}
