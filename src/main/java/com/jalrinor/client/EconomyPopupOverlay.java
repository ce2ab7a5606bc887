/*
 * Shows floating money-change popups above the hotbar. Each hotbar render reads a change id and an
 * amount from f_91074_'s persistent data, and a new non-zero id queues a PopupEntry. Every queued
 * entry is then aged, animated and drawn in that same call. Entries live in a private static list
 * that only this handler touches, and an entry ages once per hotbar render rather than once per
 * game tick.
 */
package com.jalrinor.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// ─── ЭКОНОМИЧЕСКИЕ ПОПАПЫ ────────────────────────────────────────────────────
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class EconomyPopupOverlay {

    /**
     * Popups on screen, oldest first; each entry is removed during iteration once it passes
     * maxTicks.
     */
    private static final List<PopupEntry> activePopups = new ArrayList<>();

    /**
     * Last change id already handled; a popup is created only when the stored id is non-zero and
     * differs from this one.
     */
    private static int lastChangeId = 0;

    /**
     * One popup's text and animation state. Only positive amounts get a '+', because negative ints
     * already print their '-': 50 gives "+50" and -50 gives "-50". offsetX is a random shift in
     * [-15, 15) that also shifts the sway phase, so popups don't sway in step.
     */
    private static class PopupEntry {
        final String text;
        final boolean positive;
        int ticksAlive;
        final int maxTicks;
        final float offsetX; // случайное смещение

        PopupEntry(int amount) {
            this.text = (amount > 0 ? "+" : "") + amount;
            this.positive = amount > 0;
            this.ticksAlive = 0;
            this.maxTicks = 40;
            this.offsetX = (float)(Math.random() * 30 - 15);
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Draws once per frame, after the hotbar overlay only, so the popups are not drawn again
        // for other overlays.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        // Следим за изменениями
        int changeId = mc.f_91074_.getPersistentData().m_128451_("jalrinor_money_change_id");
        // The id marks a new change, not the amount, so two equal amounts in a row still give two
        // popups; a zero amount records the id but shows nothing.
        if (changeId != lastChangeId && changeId != 0) {
            int amount = mc.f_91074_.getPersistentData().m_128451_("jalrinor_last_money_change");
            if (amount != 0) {
                activePopups.add(new PopupEntry(amount));
            }
            lastChangeId = changeId;
        }

        if (activePopups.isEmpty()) return;

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();
        int centerX = screenW / 2;
        int baseY = screenH - 55; // над хотбаром

        long now = System.currentTimeMillis();

        Iterator<PopupEntry> it = activePopups.iterator();
        while (it.hasNext()) {
            PopupEntry popup = it.next();
            // A popup is drawn for 40 of these calls and is removed on the call where its age
            // reaches 41.
            popup.ticksAlive++;

            if (popup.ticksAlive > popup.maxTicks) {
                it.remove();
                continue;
            }

            // Easing: ease-out квадратичный
            float progress = (float) popup.ticksAlive / popup.maxTicks;
            // Fade is 1 - p²: at age 20, p = 0.5, alpha = 0.75, giving 191; at age 40 alpha is 0,
            // so that draw is skipped.
            float alpha = 1.0f - (progress * progress);
            int alphaValue = (int)(alpha * 255);
            if (alphaValue <= 10) continue;

            // Scale pop-in: 1.5 → 1.0
            float scaleProg = Math.min(popup.ticksAlive / 10f, 1.0f);
            // Smoothstep over the first 10 ages: at age 5, scaleProg = 0.5 and scale = 1.25; from
            // age 10 on, scale stays 1.0.
            float smoothScale = scaleProg * scaleProg * (3 - 2 * scaleProg);
            float scale = 1.5f - smoothScale * 0.5f;

            // Поднимается вверх
            float yOffset = progress * 30f;

            // Sway
            float wave = (float)(Math.sin(now / 180.0 + popup.offsetX) * 3.0);

            // Цвет
            int baseColor;
            // Green dims to 70% brightness over the popup's life; red pulses between 70% and 100%
            // by wall-clock time, independent of age.
            if (popup.positive) {
                // Зелёный, постепенно тускнеет
                float brightness = 1.0f - progress * 0.3f;
                int g = (int)(255 * brightness);
                int r = (int)(85 * brightness);
                baseColor = (0xFF << 24) | (r << 16) | (g << 8) | 0x55;
            } else {
                // Красный с пульсацией
                float redPulse = (float)(Math.sin(now / 200.0) * 0.15 + 0.85);
                int r = (int)(255 * redPulse);
                int g = (int)(85 * (1.0f - progress * 0.4f));
                baseColor = (0xFF << 24) | (r << 16) | (g << 8) | 0x55;
            }

            // Текст: рубль + число
            int coinColor = (alphaValue << 24) | 0xFFD700;
            // The colour's own alpha byte is masked off and replaced by the fade alpha.
            int textColor = (alphaValue << 24) | (baseColor & 0x00FFFFFF);

            String coinPrefix = "\u20BD"; // ₽
            int coinW = mc.f_91062_.m_92895_(coinPrefix);
            int textW = mc.f_91062_.m_92895_(popup.text);
            int totalW = coinW + 1 + textW; // 1px gap

            // Centres the coin-plus-text block, then adds the popup's fixed offset and a sway of
            // up to 3 pixels.
            float drawX = centerX - totalW / 2f + popup.offsetX + wave;
            float drawY = baseY - yOffset;

            // Glow (тень в 4 направлениях)
            int bloomA = (int)(alphaValue * 0.25f);
            // Glow uses a quarter of the main alpha and is skipped below 4 (main alpha under 16);
            // it is drawn before the pose push, so it stays unscaled behind the text.
            if (bloomA >= 4) {
                int bloomCoin = (bloomA << 24) | 0xFFD700;
                int bloomText = (bloomA << 24) | (baseColor & 0x00FFFFFF);
                int[][] offsets = {{-1,0},{1,0},{0,-1},{0,1}};
                for (int[] off : offsets) {
                    gui.m_280056_(mc.f_91062_, coinPrefix, (int)drawX + off[0], (int)drawY + off[1], bloomCoin, false);
                    gui.m_280056_(mc.f_91062_, popup.text, (int)drawX + coinW + 1 + off[0], (int)drawY + off[1], bloomText, false);
                }
            }

            // Основной текст со scale
            gui.m_280168_().m_85836_();
            // Translate to the block's centre, scale, translate back: the pop-in scales around the
            // text centre rather than the screen origin.
            float pivotX = drawX + totalW / 2f;
            float pivotY = drawY + mc.f_91062_.f_92710_ / 2f;
            gui.m_280168_().m_252880_(pivotX, pivotY, 0);
            gui.m_280168_().m_85841_(scale, scale, 1.0f);
            gui.m_280168_().m_252880_(-pivotX, -pivotY, 0);

            gui.m_280056_(mc.f_91062_, coinPrefix, (int)drawX, (int)drawY, coinColor, true);
            gui.m_280056_(mc.f_91062_, popup.text, (int)drawX + coinW + 1, (int)drawY, textColor, true);

            // Popping keeps the scale from carrying into the next popup or into later overlays.
            gui.m_280168_().m_85849_();
        }
    }
}
