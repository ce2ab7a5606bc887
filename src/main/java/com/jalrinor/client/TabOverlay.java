package com.jalrinor.client;

import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class TabOverlay {

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.PLAYER_LIST.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Не показываем в F1
        if (mc.f_91066_.f_92062_) return;
        // Только за TAB
        if (!mc.f_91066_.f_92099_.m_90857_()) return;
        // Нет загруженного мира
        if (mc.f_91073_ == null) return;

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();

        // Собственный рейтинг из кэша ClientPacketHandler
        int ownRating = ClientPacketHandler.cachedSocialRating;

        // Список игроков - берём из сетевого соединения
        Collection<PlayerInfo> players =
            mc.m_91403_() != null
            ? mc.m_91403_().m_246170_()
            : null;

        // With no entries nothing is drawn, not even the own-rating label below.
        if (players == null || players.isEmpty()) return;

        // Декоративный рендер: рисуем индикатор рейтинга рядом с TAB-списком

        // Параметры раскладки (до 4 колонок по 20 игроков)
        int playerCount = players.size();
        // Columns are ceil(count / 20) held to 1..4. For example, 45 players give 3 columns, and
        // more than 80 players still use 4.
        int columns = Math.max(1, Math.min(4, (playerCount + 19) / 20));
        int rows = (playerCount + columns - 1) / columns;
        // Each entry is at most 200 px wide, so the centred block may be narrower than the screen.
        int entryW = Math.min(screenW / columns, 200);
        int entryH = 9; // высота строки

        int totalW = entryW * columns;
        int startX = (screenW - totalW) / 2;
        // Entries start at y = 20, which leaves room for the label drawn 11 px higher.
        int startY = 10 + 9 + 1; // после заголовка (9 - высота строки шрифта)

        // Рисуем "рейтинг" в правой части строки каждого игрока
        int i = 0;
        for (PlayerInfo info : players) {
            int col = i % columns;
            int row = i / columns;
            int entryX = startX + col * entryW;
            int entryY = startY + row * entryH;

            // Рейтинг: свой - из кэша, чужие - заглушка (нет данных на клиенте)
            boolean isSelf = info.m_105312_().getId().equals(mc.f_91074_.m_20148_());
            // A value of 500 falls in the yellow band of getRatingColor.
            int rating = isSelf ? ownRating : 500;

            // Цвет индикатора
            int ratingColor = getRatingColor(rating);

            // Рисуем мини-индикатор рейтинга справа
            String ratingStr = String.valueOf(rating);
            int ratingW = mc.f_91062_.m_92895_(ratingStr);
            // The 8 px margin equals the gap before the number, so the number ends exactly at the
            // entry's right edge.
            int iconX = entryX + entryW - ratingW - 8;
            // This centres the 6 px square in the 9 px row: (9 - 6) / 2 = 1.
            int iconY = entryY + (entryH - 6) / 2;

            // Квадратик цвета рейтинга
            gui.m_280509_(iconX, iconY, iconX + 6, iconY + 6, ratingColor);
            // Светлые края
            gui.m_280509_(iconX, iconY, iconX + 6, iconY + 1, 0x44FFFFFF);
            gui.m_280509_(iconX, iconY, iconX + 1, iconY + 6, 0x33FFFFFF);

            // Число рейтинга справа от квадратика
            gui.m_280056_(mc.f_91062_, ratingStr, iconX + 8, entryY + (entryH - 9) / 2,
                ratingColor, true);

            i++;
        }

        // Подпись "Рейтинг: N" над TAB-списком
        String selfLabel = "Рейтинг: " + ownRating;
        gui.m_280056_(mc.f_91062_, selfLabel, startX, startY - 9 - 2,
            getRatingColor(ownRating), true);
    }

    /**
     * Bands are: above 700 green, 400 to 700 inclusive yellow, below 400 red.
     */
    private static int getRatingColor(int rating) {
        if (rating > 700) return 0xFF55FF55;   // зелёный
        if (rating >= 400) return 0xFFFFFF55;  // жёлтый
        return 0xFFFF5555;                      // красный
    }

}
