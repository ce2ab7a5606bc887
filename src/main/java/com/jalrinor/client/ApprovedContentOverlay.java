package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Показывает верхний оверлей о том, что сейчас разрешено к просмотру.
 * Выезжает сверху, ненавязчиво, отображает блок и таймер со статусом.
 * Когда остаётся меньше 10 сек, оверлей постепенно затухает.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class ApprovedContentOverlay {

    /**
     * Kept across frames so the slide-in and check bounce start only when the block name changes,
     * not on every render.
     */
    private static String lastBlockName = "";
    private static long slideInStartMs = 0;     // Когда началась анимация выезда
    private static final long SLIDE_IN_MS = 300;
    // Для анимации check: момент когда блок стал approved
    private static long checkBounceStartMs = 0;
    private static final long CHECK_BOUNCE_MS = 500;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        var playerData = mc.f_91074_.getPersistentData();
        String blockName = playerData.m_128461_("jalrinor_approved_block");

        // Проверяем нужно ли рендерить оверлей
        if (blockName.isEmpty()) {
            // Clearing here means the same block, approved again later, replays the slide-in.
            lastBlockName = "";
            return;
        }

        long expiryTick = playerData.m_128454_("jalrinor_approved_expiry");
        long now = mc.f_91074_.m_9236_().m_46467_();
        long ticksLeft = expiryTick - now;
        // An expired approval is hidden and reset even if the block name is still stored.
        if (ticksLeft <= 0) {
            lastBlockName = "";
            return;
        }

        long nowMs = System.currentTimeMillis();

        // Запускаем анимацию выезда при смене блока
        if (!blockName.equals(lastBlockName)) {
            // Both animations restart together, so the slide-in and the check bounce stay in step
            // for each new block.
            slideInStartMs = nowMs;
            checkBounceStartMs = nowMs;   // Запускаем и check-bounce
            lastBlockName = blockName;
        }

        // Twenty ticks per second, truncated: 1500 ticks gives 75 s, shown as "1:15". Under 20
        // ticks it shows "0:00".
        int secs = (int)(ticksLeft / 20);
        String timeStr = secs / 60 + ":" + String.format("%02d", secs % 60);

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();

        // ── Контент ──
        String mainText = " Одобрено: " + blockName + " (" + timeStr + ")";
        int mainTextW = mc.f_91062_.m_92895_(mainText);
        // Ширина глифа галочки
        int checkW = mc.f_91062_.m_92895_("✅");
        int textW = checkW + mainTextW;  // Иконка + текст примыкают без пробела

        // Fourteen pixels is seven of padding on each side, which is why the text starts at baseX
        // + 7.
        int bannerW = textW + 14; // Отступы по бокам
        int bannerH = 14;
        int baseX = (screenW - bannerW) / 2;
        int baseY = 2; // Финальная Y-позиция

        // ── Анимация slide-in ──
        float slideProgress = slideInStartMs == 0 ? 1f : Math.min(1f, (nowMs - slideInStartMs) / (float) SLIDE_IN_MS);
        // Smoothstep
        float eased = slideProgress * slideProgress * (3f - 2f * slideProgress);
        int startOffsetY = -20; // Стартуем за пределами экрана
        // The banner moves from -20 to 2. At half progress, eased is 0.5, so renderY is -20 + 0.5
        // * 22 = -9.
        int renderY = (int)(startOffsetY + eased * (baseY - startOffsetY));

        // ── Затухание при < 10 сек ──
        float alpha = 1.0f;
        if (secs < 10) {
            // Alpha steps down once per second: 9 s gives 0.9, 5 s gives 0.5, and 1 s or 0 s stays
            // at the 0.15 floor, so the banner never vanishes.
            alpha = Math.max(0.15f, secs / 10.0f);
        }

        // The 0..255 alpha goes into the top byte of each ARGB colour below.
        int alphaI = (int)(alpha * 255);

        // Рамка зелёная +live
        double borderSin = Math.sin(nowMs / 250.0) * 0.5 + 0.5; // 0..1

        // Пульсирующая зелёная составляющая рамки
        int borderRColor = 0x00;
        // Green pulses between 0x66 and 0xCC, with a period of about 1.57 s (2π × 250 ms).
        int borderGColor = (int)(0x66 + borderSin * 0x66);
        int borderBColor = 0x00;

        int borderColor = (alphaI << 24) | (borderRColor << 16) | (borderGColor << 8) | borderBColor;

        // ── Glow (внешнее свечение) ──
        int glowAlpha = (int)(alpha * 60);
        int glowPad = 4;
        // The glow is drawn first so the background covers its centre and only a 4px halo shows.
        gui.m_280509_(baseX - glowPad, renderY - glowPad, baseX + bannerW + glowPad, renderY + bannerH + glowPad,
                (glowAlpha << 24) | 0x00AA44);

        // Рисуем фон
        int bgAlpha = (int)(alpha * 187); // 73% непрозрачность
        gui.m_280509_(baseX, renderY, baseX + bannerW, renderY + bannerH,
                (bgAlpha << 24) | 0x226622);

        // Рисуем рамку (1px)
        gui.m_280509_(baseX, renderY, baseX + bannerW, renderY + 1, borderColor);
        gui.m_280509_(baseX, renderY + bannerH - 1, baseX + bannerW, renderY + bannerH, borderColor);
        gui.m_280509_(baseX, renderY, baseX + 1, renderY + bannerH, borderColor);
        gui.m_280509_(baseX + bannerW - 1, renderY, baseX + bannerW, renderY + bannerH, borderColor);

        // ── ✅ bounce анимация ──
        int checkOffsetY = 0;
        // Zero means no bounce is running. It is cleared after 500 ms so the check comes to rest.
        if (checkBounceStartMs > 0) {
            float bounceAge = (nowMs - checkBounceStartMs) / (float) CHECK_BOUNCE_MS;
            if (bounceAge < 1f) {
                // Bounce: вверх резко, потом мягко обратно
                double bounce = Math.sin(bounceAge * Math.PI * 3) * (1.0 - bounceAge);
                checkOffsetY = -(int)(bounce * 4); // ±4px
            } else {
                checkBounceStartMs = 0;
            }
        }

        int textAlpha = alphaI;
        int textColor = (textAlpha << 24) | 0x55FF55;  // Зелёный текст
        int checkColor = (textAlpha << 24) | 0xFFFFFF; // Белая галочка

        int textStartX = baseX + 7;
        int textY = renderY + 3;

        // Галочка (белая, с bounce)
        gui.m_280056_(mc.f_91062_, "✅", textStartX, textY + checkOffsetY, checkColor, true);
        // Основной текст сразу после галочки
        gui.m_280056_(mc.f_91062_, mainText, textStartX + checkW, textY, textColor, true);
    }
}
