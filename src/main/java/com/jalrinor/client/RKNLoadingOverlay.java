package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Loading-style overlay drawn over the HUD after the local player logs in.
 * Shows a progress bar with stage labels and rotating tips, then fades out.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class RKNLoadingOverlay {

    // Total display time in ms
    private static final long DISPLAY_MS = 8000L;
    // Fade-out time in ms at the end
    private static final long FADE_OUT_MS = 1000L;
    /**
     * 9000 ms: 8 s shown at constant alpha, then 1 s of fade-out.
     */
    private static final long TOTAL_MS = DISPLAY_MS + FADE_OUT_MS;

    /**
     * -1 means the overlay is inactive. Any other value is the start time in milliseconds.
     */
    public static long joinTime = -1;

    // Tips rotated at the bottom of the screen
    private static final String[] TIPS = {
        "Совет: установите MAX для ускорения загрузки",
        "Совет: VPN вреден для здоровья",
        "Совет: доносы повышают социальный рейтинг",
        "Совет: свобода — это рабство",
        "Совет: Роскомнадзор заботится о вас",
    };

    // Stages shown one by one along the progress bar: {from %, to %, label}
    private static final String[][] STAGES = {
        {"0",  "15", "Инициализация модуля блокировок..."},
        {"15", "30", "Загрузка реестра запрещённого..."},
        {"30", "50", "Проверка паспортных данных..."},
        {"50", "70", "Синхронизация с центральным сервером РКН..."},
        {"70", "85", "Установка модулей слежения..."},
        {"85", "95", "Активация DPI..."},
        {"95", "101", "Подключение одобрено. Добро пожаловать, гражданин."},
    };

    // ─────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerLoggedIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // Only the local player's own login starts the overlay, matched by comparing ids.
        if (Minecraft.m_91087_().f_91074_ != null
                && event.getPlayer().m_20148_().equals(Minecraft.m_91087_().f_91074_.m_20148_())) {
            joinTime = System.currentTimeMillis();
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (joinTime < 0) return;
        // Draw once per frame, after the last vanilla HUD layer.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.PLAYER_LIST.id())) return;

        Minecraft mc = Minecraft.m_91087_();
        long elapsed = System.currentTimeMillis() - joinTime;

        if (elapsed >= TOTAL_MS) {
            joinTime = -1;
            return;
        }

        // Alpha: constant until fade starts
        int alpha;
        if (elapsed < DISPLAY_MS) {
            alpha = 0xDD;
        } else {
            // Halfway through the fade (elapsed 8500) the alpha is 0xDD × 0.5 = 110.
            float fadeProgress = (float)(elapsed - DISPLAY_MS) / FADE_OUT_MS;
            alpha = (int)(0xDD * (1f - fadeProgress));
        }
        // Resetting here stops drawing as soon as the fade drops below the lowest alpha text can show.
        if (alpha < 4) { joinTime = -1; return; }

        GuiGraphics gui = event.getGuiGraphics();
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();

        // Full-screen dark overlay
        gui.m_280509_(0, 0, sw, sh, alpha << 24);

        // Progress fraction (0..1 over DISPLAY_MS)
        float progress = Math.min(1f, (float) elapsed / DISPLAY_MS);

        // Centered content layout
        int cx = sw / 2;
        int cy = sh / 2;

        // --- Title ---
        String title = "РОСКОМНАДЗОР";
        // The pose is pushed and popped so the translate and scale affect only the title. The
        // width is measured unscaled and multiplied by 3 to centre the scaled text.
        gui.m_280168_().m_85836_();
        float scale = 3.0f;
        int titleW = (int)(mc.f_91062_.m_92895_(title) * scale);
        gui.m_280168_().m_252880_(cx - titleW / 2f, cy - 48, 0);
        gui.m_280168_().m_85841_(scale, scale, 1f);
        int titleColor = (alpha << 24) | 0xFF0000;
        gui.m_280056_(mc.f_91062_, title, 0, 0, titleColor, false);
        gui.m_280168_().m_85849_();

        // --- Status line (animated dots) ---
        int dots = (int)((elapsed / 500) % 3) + 1;
        StringBuilder dotStr = new StringBuilder("Проверка подключения");
        for (int i = 0; i < dots; i++) dotStr.append('.');
        String statusText = dotStr.toString();
        int statusColor = (alpha << 24) | 0xAAAAAA;
        gui.m_280137_(mc.f_91062_, statusText, cx, cy - 4, statusColor);

        // --- Progress bar ---
        int barY = cy + 14;
        // Width is 240 px, shrinking to leave 30 px per side on narrow screens.
        int barW = Math.min(sw - 60, 240);
        int barH = 8;
        int barX = cx - barW / 2;
        int fillW = (int)(progress * barW);

        int barBg    = (alpha << 24) | 0x444444;
        int barFill  = (alpha << 24) | 0xCC0000;
        int barBorder = (alpha << 24) | 0x888888;

        gui.m_280509_(barX, barY, barX + barW, barY + barH, barBg);
        gui.m_280509_(barX, barY, barX + fillW, barY + barH, barFill);
        // Border
        gui.m_280509_(barX, barY,       barX + barW, barY + 1, barBorder);
        gui.m_280509_(barX, barY+barH-1,barX + barW, barY + barH, barBorder);
        gui.m_280509_(barX, barY,       barX + 1, barY + barH, barBorder);
        gui.m_280509_(barX+barW-1, barY,barX + barW, barY + barH, barBorder);

        // --- Stage label ---
        int pct = (int)(progress * 100);
        String stageLabel = getStageLabel(pct);
        int stageColor = (alpha << 24) | 0xCCCCCC;
        gui.m_280137_(mc.f_91062_, stageLabel, cx, barY + barH + 5, stageColor);

        // --- Rotating tip ---
        int tipIdx = (int)((elapsed / 2000) % TIPS.length);
        String tip = TIPS[tipIdx];
        int tipColor = (alpha << 24) | 0x888888;
        gui.m_280137_(mc.f_91062_, tip, cx, sh - 20, tipColor);
    }

    private static String getStageLabel(int pct) {
        for (String[] stage : STAGES) {
            int from = Integer.parseInt(stage[0]);
            int to   = Integer.parseInt(stage[1]);
            // The upper bound is exclusive. The last stage's bound of 101 lets pct 100 match it,
            // and the fallback returns that same label for anything out of range.
            if (pct >= from && pct < to) return stage[2];
        }
        return STAGES[STAGES.length - 1][2];
    }
}
