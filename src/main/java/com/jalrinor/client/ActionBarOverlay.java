package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Оверлей сообщений над хотбаром.
 * <p>
 * Показывает сообщения о состоянии игрока (запретная зона, комендантский час, наблюдение)
 * в виде полупрозрачной строки над панелью инструментов.
 * <p>
 * Каждый кадр оверлей читает данные о состоянии из
 * {@link net.minecraft.world.entity.Entity#getPersistentData()} игрока, клиент только отображает.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class ActionBarOverlay {

    // Текущее сообщение (если null — не показываем)
    private static String timedMessage = null;
    /**
     * Only the RGB bytes of a color are used. Its alpha is replaced by textAlpha when drawing.
     */
    private static int timedColor = 0xFFFFFF;
    // Таймер исчезновения (в ms)
    private static long timedStartMs = 0;
    private static long timedDurationMs = 0;
    // Анимация плавного появления/исчезновения
    private static final long FADE_MS = 500;

    // Постоянные сообщения состояния (обновляются каждый кадр из persistentData)
    private static String stickyMessage = null;
    private static int stickyColor = 0xFFFFFFFF;

    /**
     * Установить временное сообщение — показывается durationTicks тиков (20 = 1 сек).
     */
    public static void showMessage(String text, int color, int durationTicks) {
        timedMessage = text;
        timedColor = color;
        timedStartMs = System.currentTimeMillis();
        // The long multiply avoids int overflow; 60 ticks → 3000 ms. A new call replaces any
        // message still showing and restarts its timer.
        timedDurationMs = durationTicks * 50L; // 1 tick ≈ 50ms
    }

    /**
     * Очистить постоянное сообщение.
     */
    public static void clearStickyMessage() {
        stickyMessage = null;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91066_.f_92062_) return;

        long nowMs = System.currentTimeMillis();

        // Читаем данные о статусе из PersistentData
        // Формат: "jalrinor_action_message" (String) и "jalrinor_action_color" (int)
        String pdMessage = mc.f_91074_.getPersistentData().m_128461_("jalrinor_action_message");
        int pdColor = mc.f_91074_.getPersistentData().m_128451_("jalrinor_action_color");
        // A stored color of 0 counts as unset and becomes opaque white. So 0 itself can never be
        // chosen.
        if (pdColor == 0) pdColor = 0xFFFFFFFF;

        // Обновляем sticky-сообщения из PersistentData каждый кадр
        boolean surveillance = mc.f_91074_.getPersistentData().m_128471_("jalrinor_under_surveillance");
        // Sticky priority, highest first: forbidden zone, curfew, surveillance, then the stored
        // message.
        boolean curfew = mc.f_91074_.getPersistentData().m_128471_("jalrinor_curfew");
        boolean forbiddenZone = mc.f_91074_.getPersistentData().m_128471_("jalrinor_in_forbidden_zone");

        // Приоритетные постоянные сообщения (показываем если нет временного)
        if (forbiddenZone) {
            stickyMessage = "Запретная зона";
            stickyColor = 0xFFFF4444;
        } else if (curfew) {
            stickyMessage = "Комендантский час";
            stickyColor = 0xFFFF8800;
        } else if (surveillance) {
            stickyMessage = "Вы находитесь под наблюдением";
            stickyColor = 0xFFFFAA00;
        } else if (!pdMessage.isEmpty()) {
            stickyMessage = pdMessage;
            stickyColor = pdColor;
        } else {
            stickyMessage = null;
        }

        // Определяем, что показывать — временное имеет приоритет
        String displayMessage = null;
        int displayColor = 0xFFFFFFFF;
        float alpha = 1f;

        // timedStartMs stays 0 until showMessage is first called. This check skips that unset
        // state.
        if (timedMessage != null && timedStartMs > 0) {
            long elapsed = nowMs - timedStartMs;
            if (elapsed < timedDurationMs) {
                displayMessage = timedMessage;
                displayColor = timedColor;
                // Анимация появления
                if (elapsed < FADE_MS) {
                    // The fade branches are exclusive, and fade-in is checked first. With 3000 ms,
                    // alpha rises over 0–500 ms, stays 1 until 2500 ms, then falls to 0 at 3000
                    // ms.
                    alpha = (float) elapsed / (float) FADE_MS;
                }
                // Анимация исчезновения
                else if (elapsed > timedDurationMs - FADE_MS) {
                    alpha = (float) (timedDurationMs - elapsed) / (float) FADE_MS;
                }
            } else {
                // Сбросить устаревшее сообщение
                timedMessage = null;
            }
        }

        // A live timed message hides the sticky one, which returns once the timed one expires. The
        // sticky alpha swings between 0.7 and 1.0, one cycle per 2π / 0.004 ≈ 1571 ms.
        if (displayMessage == null && stickyMessage != null) {
            displayMessage = stickyMessage;
            displayColor = stickyColor;
            // Слегка прозрачная для sticky сообщений
            alpha = (float) (0.85 + 0.15 * Math.sin(nowMs * 0.004)); // лёгкая пульсация
        }

        if (displayMessage == null) return;

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();

        // Считаем ширину текста для центрирования фона
        int textW = mc.f_91062_.m_92895_(displayMessage);
        int textH = mc.f_91062_.f_92710_;
        int padX = 6;
        int padY = 3;
        int bgW = textW + padX * 2;
        int bgH = textH + padY * 2;

        // Позиция: центр экрана, над хотбаром (хотбар ~22px от нижнего края)
        int bgX = (screenW - bgW) / 2;
        // The box bottom sits 59 px (22 + 22 + 15) above the screen's bottom edge.
        int bgY = screenH - 22 - 22 - 15 - bgH; // выше хотбара (стандартный отступ MC)

        // Рисуем полупрозрачный тёмный фон
        int bgAlpha = (int) (alpha * 170); // 0-170 из 255 — полупрозрачный
        // The background tops out at 170 of 255 while text reaches 255. The box stays see-through
        // even at alpha 1.
        int textAlpha = (int) (alpha * 255);

        gui.m_280509_(bgX, bgY, bgX + bgW, bgY + bgH, bgAlpha << 24 | 0x000000);

        // Тонкая рамка для красоты
        gui.m_280509_(bgX, bgY, bgX + bgW, bgY + 1, bgAlpha << 24 | 0x888888);
        gui.m_280509_(bgX, bgY + bgH - 1, bgX + bgW, bgY + bgH, bgAlpha << 24 | 0x444444);
        gui.m_280509_(bgX, bgY, bgX + 1, bgY + bgH, bgAlpha << 24 | 0x666666);
        gui.m_280509_(bgX + bgW - 1, bgY, bgX + bgW, bgY + bgH, bgAlpha << 24 | 0x666666);

        // Рисуем текст с тенью
        int r = (displayColor >> 16) & 0xFF;
        int g = (displayColor >> 8) & 0xFF;
        int b = displayColor & 0xFF;
        int finalColor = (textAlpha << 24) | (r << 16) | (g << 8) | b;

        if ((finalColor & 0xFC000000) != 0) gui.m_280056_(mc.f_91062_, displayMessage, bgX + padX, bgY + padY, finalColor, true);
    }
}
