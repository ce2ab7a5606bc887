/*
 * Draws a compact list of timers at the bottom-left, one row for each document type found in the
 * player's inventory, after the chat panel overlay renders. Every fixed number of render calls,
 * scanInventory rebuilds the static caches from the inventory. Between scans the renderer reads
 * those caches and keeps its own per-type animation state, so the timers move only when a scan
 * runs. The parallel arrays are all indexed by position in DOCUMENT_TYPES, and getDocColor uses
 * the same order. Newly appearing types slide in from the left, and types under 2400 ticks pulse
 * in alpha with a red glow behind them.
 */
package com.jalrinor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * DocumentHudOverlay — таймеры действия документов.
 *
 * Показывает полоски прогресса для всех активных документов
 * которые содержат тег jalrinor_expires_at в NBT.
 */
@Mod.EventBusSubscriber(
        modid = "jalrinor",
        value = Dist.CLIENT)
public class DocumentHudOverlay {

    // Документы и их цвета
    private static final String[][] DOCUMENT_TYPES = {
        { "jalrinor:vpn_item",          "V",  "VPN" },
        { "jalrinor:tor_item",          "T",  "TOR" },
        { "jalrinor:proxy_item",        "P",  "Proxy" },
        { "jalrinor:biome_visa_item",   "М",  "Виза" },
        { "jalrinor:craft_license_item","Л",  "Лицензия" },
        { "jalrinor:passport_item",     "П",  "Паспорт" },
        { "jalrinor:magic_license_item", "М",  "Лиц. на магию" },
        { "jalrinor:trade_patent_item",  "Т",  "Торг. патент" },
        { "jalrinor:pet_permit_item",   "Р",  "Разр. на питомца" }
    };

    // Кэш оставшегося времени для каждого документа (в тиках)
    private static final long[]    cachedExpiry = new long[DOCUMENT_TYPES.length];
    /**
     * cachedExpiry uses -1 for absent, 0 for present without an expiry tag, and 1 or more for the
     * ticks left. cachedPresent decides which rows are drawn.
     */
    private static final boolean[] cachedPresent = new boolean[DOCUMENT_TYPES.length];

    // Анимированная дробь заполнения [0..1] — lerp для плавности
    private static final float[] smoothFraction = new float[DOCUMENT_TYPES.length];

    // Анимация появления: время появления документа (мс)
    private static final long[] slideInStart = new long[DOCUMENT_TYPES.length];
    /**
     * Holds the presence from the previous scan. A type restarts its slide-in only when it changes
     * from absent to present between two scans.
     */
    private static final boolean[] wasPresent = new boolean[DOCUMENT_TYPES.length];

    // Счётчик для периодического сканирования инвентаря (каждые 20 вызовов отрисовки)
    private static int scanCooldown = 0;

    // Размеры ячейки
    private static final int ROW_H    = 16;
    private static final int ROW_W    = 58;
    /**
     * ROW_W also sets the slide distance, because a row starts ROW_W+baseX+8 pixels to the left of
     * its resting spot.
     */
    private static final int SLIDE_MS = 300;

    // Максимум по умолчанию: 6000 тиков = 5 мин
    private static final float MAX_TICKS = 6000f;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Runs only after the chat panel overlay, which limits the drawing to one pass per frame.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91066_.f_92062_) return;

        // 1. Сканируем инвентарь игрока раз в 20 вызовов для обновления кэша времени
        if (scanCooldown <= 0) {
            // The counter drops by one on each call. The scan runs when it reaches zero and resets
            // it to 20, so expiry values move in steps between scans.
            scanInventory(mc);
            scanCooldown = 20;
        } else {
            scanCooldown--;
        }

        // Считаем количество активных документов для позиционирования
        int activeCount = 0;
        // Rows are packed with no gaps for absent types, so the count sets how high the stack
        // starts.
        for (boolean present : cachedPresent) if (present) activeCount++;
        if (activeCount == 0) return;

        GuiGraphics gui = event.getGuiGraphics();
        int screenH = mc.m_91268_().m_85446_();
        int baseX   = 4;
        // Rows grow upward from the bottom edge. With screenH=240 and 3 active rows,
        // baseY=240-4-3*18=182, the rows sit at 182, 200 and 218, and the last one ends at 234.
        int baseY   = screenH - 4 - activeCount * (ROW_H + 2);

        long nowMs = System.currentTimeMillis();
        int slot = 0;

        for (int i = 0; i < DOCUMENT_TYPES.length; i++) {
            if (!cachedPresent[i]) continue;

            // ── Анимация появления (slide-in слева) ──────────────────────
            float slideProgress = Math.min(1f, (nowMs - slideInStart[i]) / (float) SLIDE_MS);
            // easeOutCubic
            float eased = 1f - (float) Math.pow(1.0 - slideProgress, 3.0);
            // At progress 0 the offset is -70, which puts x at -66 off screen. At 150 ms the
            // progress is 0.5 and eased is 0.875, so the offset is (int)(-8.75)=-8. From 300 ms
            // on, the offset is 0.
            int xOffset = (int)((1f - eased) * -(ROW_W + baseX + 8));
            int x = baseX + xOffset;
            int y = baseY + slot * (ROW_H + 2);

            // Reads the value from the last scan: 0 means no expiry tag, and positive values are
            // ticks left. Only values from 1 to 2399 trigger the pulse.
            long ticksLeft = cachedExpiry[i];

            // Мигание: если меньше 2 минут (~2400 тиков) — пульсация
            boolean nearExpiry = ticksLeft > 0 && ticksLeft < 2400;
            float blinkAlpha = 1.0f;
            if (nearExpiry) {
                // Синусоидальная пульсация между 0.1 и 1.0
                double sin = Math.sin(nowMs * 0.006);
                blinkAlpha = (float)(0.55 + 0.45 * sin);
            }
            // The alpha of the row elements scales with blinkAlpha, so masterAlpha is 255 without
            // the pulse and ranges from about 25 to 255 with it.
            int masterAlpha = ((int)(255 * blinkAlpha)) & 0xFF;

            // ── Пульсирующий красный glow-фон для критически важных ────────
            if (nearExpiry) {
                double glowSin = 0.5 + 0.5 * Math.sin(nowMs * 0.008);
                // The glow alpha swings from 0 to 80 on its own faster sine, out of step with the
                // row pulse.
                int glowA = (int)(80 * glowSin);
                int glowColor = glowA << 24 | 0x990000;
                gui.m_280509_(x - 2, y - 1, x + ROW_W + 2, y + ROW_H + 1, glowColor);
            }

            // ── Фон строки ─────────────────────────────────────────────────
            int bgAlpha = ((int)(masterAlpha * 0.56f)) & 0xFF;
            // At full alpha, bgAlpha is (int)(255*0.56)=142, and the row is split into a black
            // half and a dark grey half.
            int bgLeft  = (bgAlpha << 24) | 0x000000;
            int bgRight = (bgAlpha << 24) | 0x1A1A1A;
            int midX    = x + ROW_W / 2;
            gui.m_280509_(x, y, midX, y + ROW_H, bgLeft);
            gui.m_280509_(midX, y, x + ROW_W, y + ROW_H, bgRight);

            // ── Цветной левый бордер ───────────────────────────────────────
            int docColor = getDocColor(i);
            int bR = (docColor >> 16) & 0xFF;
            int bG = (docColor >>  8) & 0xFF;
            int bB =  docColor        & 0xFF;
            int bAlpha2 = ((int)(masterAlpha * 0.75f)) & 0xFF;
            int borderColor = (bAlpha2 << 24) | (bR << 16) | (bG << 8) | bB;
            // Подсветка левой части ячейки (цвет документа)
            int highlightA = (bAlpha2 / 2);
            // Here & binds before |, so the alpha becomes (bAlpha2 & 0x44) | highlightA. At
            // masterAlpha 255, bAlpha2 is 0xBF and highlightA is 0x5F, which gives 0x04|0x5F =
            // 0x5F.
            gui.m_280509_(x + 1, y + 1, x + 11, y + ROW_H - 1, borderColor & 0x44FFFFFF | (highlightA << 24));
            gui.m_280509_(x, y, x + 1, y + ROW_H, borderColor);

            // ── Код документа (буква/знак с цветом) ──────────────────────
            int letterColor = (masterAlpha << 24) | (docColor & 0x00FFFFFF);
            // The OR with 0xFF000000 forces full alpha, so the letter stays opaque while the rest
            // of the row pulses.
            gui.m_280056_(mc.f_91062_, DOCUMENT_TYPES[i][1], x + 2, y + 4, letterColor | 0xFF000000, true);

            // ── Прогресс-бар и таймер ──────────────────────────────────────
            int barX  = x + 13;
            int barW  = ROW_W - 15;

            if (ticksLeft > 0) {
                // Плавный lerp к целевой дроби (эффект кинетичности)
                float target = Math.min(1f, ticksLeft / MAX_TICKS);
                // Moves 12% of the remaining gap on each frame. With a target of 0.5 from 0, the
                // fraction reads 0.06, then about 0.113, and so on, so the bar glides after each
                // scan. Values above MAX_TICKS fill the bar completely.
                smoothFraction[i] += (target - smoothFraction[i]) * 0.12f;

                // Трек
                int trackA = ((int)(masterAlpha * 0.55f)) & 0xFF;
                gui.m_280509_(barX, y + ROW_H - 4, barX + barW, y + ROW_H - 2, (trackA << 24) | 0x333333);

                // Заливка — градиент зелёный → красный по мере истечения
                float urgency = 1f - Math.min(1f, ticksLeft / 2400f);
                // Urgency is 0 at 2400 ticks or more and rises toward 1 as the time runs out. At
                // 1200 ticks it is 0.5, so R=0xAA and G=0xAA, and the bar shifts from green
                // through yellow to red.
                int fillR = (int)(0x55 + urgency * (0xFF - 0x55));
                int fillG = (int)(0xFF - urgency * (0xFF - 0x55));
                int fillColor = (masterAlpha << 24) | (fillR << 16) | (fillG << 8) | 0x55;
                // Keeps at least one pixel of fill, so a nearly empty bar still shows.
                int fillPx = Math.max(1, (int)(barW * smoothFraction[i]));
                gui.m_280509_(barX, y + ROW_H - 4, barX + fillPx, y + ROW_H - 2, fillColor);

                // Таймер
                int secs = (int)(ticksLeft / 20L);
                // Divides ticks by 20 to get seconds. For example, 3725 ticks gives 186 s, which
                // shows as "3:06".
                String time = (secs / 60) + ":" + String.format("%02d", secs % 60);
                int textA = ((int)(masterAlpha * 0.85f)) & 0xFF;
                int textColor = (textA << 24) | 0xCCCCCC;
                gui.m_280056_(mc.f_91062_, time, barX, y + 3, textColor | 0xFF000000, false);

            } else {
                // Бессрочный документ
                int checkA = ((int)(masterAlpha * 0.9f)) & 0xFF;
                // This branch runs only for documents that have no expiry tag. It shows a green
                // check mark and leaves smoothFraction for this type unchanged.
                gui.m_280056_(mc.f_91062_, "\u2713", barX, y + 4, (checkA << 24) | 0x55FF55, false);
            }

            // ── Разделительная линия между строками ───────────────────────
            if (slot < activeCount - 1) {
                // A separator is drawn below every row except the last slot, so the stack never
                // ends with a line.
                int sepA = ((int)(masterAlpha * 0.3f)) & 0xFF;
                gui.m_280509_(x, y + ROW_H + 1, x + ROW_W, y + ROW_H + 2, (sepA << 24) | 0x888888);
            }

            slot++;
        }
    }

    /** Сканирует инвентарь игрока и обновляет кэш */
    private static void scanInventory(Minecraft mc) {
        if (mc.f_91074_ == null) return;
        long nowMs = System.currentTimeMillis();

        // Сбрасываем
        for (int i = 0; i < DOCUMENT_TYPES.length; i++) {
            // Clears the caches first, so a document removed since the last scan disappears from
            // the list.
            cachedPresent[i] = false;
            cachedExpiry[i]  = -1;
        }

        for (int s = 0; s < mc.f_91074_.m_150109_().m_6643_(); s++) {
            ItemStack stack = mc.f_91074_.m_150109_().m_8020_(s);
            if (stack.m_41619_()) continue;

            // A missing registry key becomes "", which matches no entry, so that stack is ignored.
            ResourceLocation rl = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            String itemId = rl != null ? rl.toString() : "";

            for (int i = 0; i < DOCUMENT_TYPES.length; i++) {
                if (!itemId.equals(DOCUMENT_TYPES[i][0])) continue;

                cachedPresent[i] = true;

                // Запускаем анимацию если документ только появился
                if (!wasPresent[i]) {
                    // This check reads wasPresent from the previous scan, so a second stack of the
                    // same type within this scan does not restart the animation.
                    slideInStart[i] = nowMs;
                }

                // Читаем время из NBT
                if (stack.m_41782_() && stack.m_41783_().m_128441_("jalrinor_expires_at")) {
                    long expiresAt  = stack.m_41783_().m_128454_("jalrinor_expires_at");
                    long now        = mc.f_91074_.m_9236_().m_46467_();
                    // Keeps at least 1, so an expired document that is still carried shows as 1
                    // tick with the bar and pulse, instead of 0, which would mean it never
                    // expires.
                    cachedExpiry[i] = Math.max(1, expiresAt - now);
                } else {
                    cachedExpiry[i] = 0; // Бессрочный
                }
                // Each stack matches at most one type. If several stacks share a type, the later
                // slot overwrites cachedExpiry, so the last slot scanned wins.
                break; // Нашли — больше не ищем этот тип
            }
        }
        // Запоминаем состояние "был ли этот документ при прошлом сканировании"
        System.arraycopy(cachedPresent, 0, wasPresent, 0, cachedPresent.length);
    }

    private static int getDocColor(int index) {
        // The cases follow the row order of DOCUMENT_TYPES. A type added there without a case here
        // falls to white.
        return switch (index) {
            case 0 -> 0x00CC66;   // VPN — зелёный
            case 1 -> 0x9B59B6;   // TOR — фиолетовый
            case 2 -> 0x3388FF;   // Proxy — синий
            case 3 -> 0x3399FF;   // Виза — голубой
            case 4 -> 0x55CC55;   // Лицензия — зелёный
            case 5 -> 0xCC1111;   // Паспорт — красный
            case 6 -> 0xAA44FF;   // Лиц. магия — фиолетовый
            case 7 -> 0xFFAA00;   // Торг. патент — оранжевый
            case 8 -> 0xFF6699;   // Разр. питомца — розовый
            default -> 0xFFFFFF;
        };
    }
}
