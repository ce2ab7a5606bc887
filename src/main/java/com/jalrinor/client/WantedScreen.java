/*
 * Shows a full-screen poster for the local player: a dimmed backdrop, a parchment sheet with an
 * enlarged red title, the player's skin face, the violation count with a reward derived from it, a
 * tilted red stamp and a seconds countdown. The constructor fixes the counts; each m_86600_ call
 * advances ticksShown, which both feeds the countdown drawn by m_88315_ and, once it reaches
 * AUTO_CLOSE_TICKS, passes null to the client's m_91152_. m_88315_ rebuilds everything each frame
 * from ticksShown and the current player, so drawing order alone decides what covers what.
 */
package com.jalrinor.client;

import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class WantedScreen extends Screen {
    /**
     * Number of m_86600_ calls before dismissal; the countdown divides what remains by 20 to show
     * whole seconds.
     */
    private static final int AUTO_CLOSE_TICKS = 100;
    private static final int BG_PARCHMENT = 0xFFF5E6C8;
    private static final int RED_HEADER   = 0xFFCC0000;

    private final int violations;
    private final int ticketsFined;
    private int ticksShown = 0;
    private long openTime;

    public WantedScreen(int violations, int ticketsFined) {
        super(Component.m_237113_("РОЗЫСК"));
        this.violations = violations;
        this.ticketsFined = ticketsFined;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        openTime = System.currentTimeMillis();
    }

    @Override
    public void m_86600_() {
        // The check uses >= so every call at or past the limit repeats the dismissal.
        ticksShown++;
        if (ticksShown >= AUTO_CLOSE_TICKS) {
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();

        // Screen centre; the 220x300 sheet is placed around it, so on a screen shorter than 300
        // the top and bottom of the sheet fall outside it.
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;

        // Полупрозрачный тёмный фон
        gui.m_280509_(0, 0, f_96543_, f_96544_, 0xAA000000);

        // Бумажная основа
        int postW = 220;
        int postH = 300;
        int postX = cx - postW / 2;
        int postY = cy - postH / 2;

        // Тень
        gui.m_280509_(postX + 5, postY + 5, postX + postW + 5, postY + postH + 5, 0x66000000);
        // Фон бумаги
        gui.m_280509_(postX, postY, postX + postW, postY + postH, BG_PARCHMENT);

        // Горизонтальные линии
        for (int gy = postY + 5; gy < postY + postH; gy += 8) {
            // A 1px rule every 8px, starting 5px below the top; alpha 0x08 keeps the rules barely
            // visible on the parchment.
            gui.m_280509_(postX + 5, gy, postX + postW - 5, gy + 1, 0x08000000);
        }

        // Двойная коричневая рамка
        int borderColor = 0xFF8B5E3C;
        // An outer 3px frame on all four sides, then an inner 2px frame inset by 6px, which leaves
        // a 3px parchment gap between the two.
        gui.m_280509_(postX, postY, postX + postW, postY + 3, borderColor);
        gui.m_280509_(postX, postY + postH - 3, postX + postW, postY + postH, borderColor);
        gui.m_280509_(postX, postY, postX + 3, postY + postH, borderColor);
        gui.m_280509_(postX + postW - 3, postY, postX + postW, postY + postH, borderColor);
        gui.m_280509_(postX + 6, postY + 6, postX + postW - 6, postY + 8, borderColor);
        gui.m_280509_(postX + 6, postY + postH - 8, postX + postW - 6, postY + postH - 6, borderColor);
        gui.m_280509_(postX + 6, postY + 6, postX + 8, postY + postH - 6, borderColor);
        gui.m_280509_(postX + postW - 8, postY + 6, postX + postW - 6, postY + postH - 6, borderColor);

        // Красный заголовок
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(cx, postY + 22, 0);
        gui.m_280168_().m_85841_(2.0f, 2.0f, 1.0f);
        gui.m_280137_(f_96547_, "§c§lРОЗЫСК", 0, 0, RED_HEADER);
        gui.m_280168_().m_85849_();

        gui.m_280509_(postX + 20, postY + 50, postX + postW - 20, postY + 51, 0xFFAA5522);

        // Лицо игрока — пиксельная голова 64x64
        int faceX = cx - 32;
        int faceY = postY + 58;
        int faceSize = 64;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            // Both blits map an 8x8 region of a 64x64 texture onto the 64px square, an 8x
            // enlargement; the second is drawn after the first, so its non-transparent pixels
            // cover the base face.
            ResourceLocation skinTexture = mc.f_91074_.m_108560_();
            // Рисуем лицо из скина: u=8,v=8 при разрешении 8x8 скин-региона
            gui.m_280411_(skinTexture, faceX, faceY, faceSize, faceSize, 8.0F, 8.0F, 8, 8, 64, 64);
            // Накладываем второй слой головы (hat layer) u=40,v=8
            gui.m_280411_(skinTexture, faceX, faceY, faceSize, faceSize, 40.0F, 8.0F, 8, 8, 64, 64);
        } else {
            // Placeholder
            gui.m_280509_(faceX, faceY, faceX + faceSize, faceY + faceSize, 0xFF8B6914);
            // Two dark 16x14 blocks stand in for eyes when there is no player.
            gui.m_280509_(faceX + 8, faceY + 14, faceX + 24, faceY + 28, 0xFF4A3000);
            gui.m_280509_(faceX + 40, faceY + 14, faceX + 56, faceY + 28, 0xFF4A3000);
        }

        // Рамка фото
        gui.m_280509_(faceX - 2, faceY - 2, faceX + faceSize + 2, faceY, 0xFF8B5E3C);
        gui.m_280509_(faceX - 2, faceY + faceSize, faceX + faceSize + 2, faceY + faceSize + 2, 0xFF8B5E3C);
        gui.m_280509_(faceX - 2, faceY - 2, faceX, faceY + faceSize + 2, 0xFF8B5E3C);
        gui.m_280509_(faceX + faceSize, faceY - 2, faceX + faceSize + 2, faceY + faceSize + 2, 0xFF8B5E3C);

        // Данные нарушителя
        int infoY = faceY + faceSize + 12;
        // Reads the player again because the face branch above may have taken the placeholder
        // path.
        String playerName = mc.f_91074_ != null ? mc.f_91074_.m_7755_().getString() : "Unknown";

        gui.m_280137_(f_96547_, "Гражданин: §0§l" + playerName, cx, infoY, 0xFF333333);
        infoY += 14;
        gui.m_280137_(f_96547_, "§8Нарушений: §c" + violations, cx, infoY, 0xFF555555);
        infoY += 12;
        // Ten per violation, e.g. 7 violations show 70₽.
        int reward = violations * 10;
        gui.m_280137_(f_96547_, "§8Награда за инф.: §e" + reward + "₽", cx, infoY, 0xFF555555);
        infoY += 18;

        gui.m_280509_(postX + 20, infoY, postX + postW - 20, infoY + 1, 0xFFAA5522);
        infoY += 8;

        // Красный штамп "РОСКОМНАДЗОР" — слегка повёрнут
        gui.m_280168_().m_85836_();
        // The stamp centre is 18px below the second divider; its rectangles are given around the
        // origin, so the -5 rotation pivots on the stamp's own centre.
        gui.m_280168_().m_252880_(cx, infoY + 18, 0);
        gui.m_280168_().m_252781_(Axis.f_252403_.m_252977_(-5.0F));

        int stampW = 130;
        int stampH = 30;
        // Layers: a red margin 2px wider on each side (134x34), a pale translucent 130x30 fill,
        // then 2px red strips along its top and bottom edges.
        gui.m_280509_(-stampW / 2 - 2, -stampH / 2 - 2, stampW / 2 + 2, stampH / 2 + 2, 0xDDCC0000);
        gui.m_280509_(-stampW / 2, -stampH / 2, stampW / 2, stampH / 2, 0xBBFFEEEE);
        gui.m_280509_(-stampW / 2, -stampH / 2, stampW / 2, -stampH / 2 + 2, 0xEECC0000);
        gui.m_280509_(-stampW / 2, stampH / 2 - 2, stampW / 2, stampH / 2, 0xEECC0000);

        // y = -4 lifts the text so it straddles the stamp's horizontal centre line.
        gui.m_280137_(f_96547_, "§c§lРОСКОМНАДЗОР", 0, -4, RED_HEADER);

        gui.m_280168_().m_85849_();

        // Таймер закрытия
        int secsLeft = Math.max(0, (AUTO_CLOSE_TICKS - ticksShown) / 20);
        gui.m_280137_(f_96547_, "§7" + secsLeft + "...", cx, postY + postH + 8, 0xFF888888);
    }

    @Override
    public boolean m_6913_() {
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
