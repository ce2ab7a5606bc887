/*
 * Shows a modal six-digit code check drawn as a distorted image and closes once the typed code
 * matches or after three wrong tries. Setup generates the first code and adds a text field and
 * confirm button that both lead into checkAnswer; Enter does the same. checkAnswer updates the
 * shared attempt count, shake and feedback state, which the per-frame drawing reads, while the
 * per-tick method closes the screen 1.5 seconds after the third miss. Digit rotations, offsets and
 * noise lines are rolled in generateCaptcha, so a new code always brings new distortion.
 */
package com.jalrinor.client;

import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CaptchaScreen extends Screen {

    private static final int BOX_W = 250;
    private static final int BOX_H = 200;

    private String captchaCode;
    private int[] digitRotations;
    private int[] digitOffsets;
    private int[][] lineData;
    private EditBox inputBox;
    private int wrongAttempts = 0;
    private String feedbackMsg = null;
    private long feedbackTime = 0;
    private long shakeStartTime = 0;
    private boolean isShaking = false;
    /**
     * Single generator reused for every code and its distortion; nothing seeds it, so each screen
     * opening starts a different sequence.
     */
    private final Random rng = new Random();
    private long openTime;

    /**
     * One colour per digit position, indexed 0 to 5, so it must keep at least six entries.
     */
    private static final int[] DIGIT_COLORS = {
            0xFFE53935, 0xFF8E24AA, 0xFF1E88E5, 0xFF43A047, 0xFFF4511E, 0xFF6D4C41
    };

    public CaptchaScreen() {
        super(Component.m_237113_("Капча"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        openTime = System.currentTimeMillis();
        // The code must exist before the first frame, since drawing reads captchaCode.charAt(0..5)
        // without a null check.
        generateCaptcha();

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int boxX = cx - BOX_W / 2;
        int boxY = cy - BOX_H / 2;

        // The field sits 58 px above the box bottom and the button 34 px above it, leaving room
        // under them for the attempt counter drawn 16 px above the bottom.
        inputBox = new EditBox(this.f_96547_, cx - 80, boxY + BOX_H - 58, 160, 18,
                Component.m_237113_("Введите код"));
        inputBox.m_94199_(6);
        inputBox.m_94182_(true);
        m_142416_(inputBox);

        m_142416_(Button.m_253074_(Component.m_237113_("Подтвердить"), btn -> checkAnswer())
                .m_252987_(cx - 60, boxY + BOX_H - 34, 120, 20)
                .m_253136_());
    }

    private void generateCaptcha() {
        // nextInt(900000) gives 0 to 899999, so the code runs 100000 to 999999 and always has
        // exactly six digits, which drawing relies on.
        int code = 100000 + rng.nextInt(900000);
        captchaCode = String.valueOf(code);

        // rotations are stored in tenths of a degree
        digitRotations = new int[6];
        digitOffsets = new int[6];
        for (int i = 0; i < 6; i++) {
            // Range -150 to 150 tenths, i.e. up to 15 degrees either way; the vertical offsets
            // span -5 to 5 px.
            digitRotations[i] = rng.nextInt(301) - 150;
            digitOffsets[i] = rng.nextInt(11) - 5;
        }

        // noise lines: x1, y1, x2, y2 relative to the code image
        lineData = new int[4][4];
        // These bounds are 2 px shorter than the 42 px image height used when drawing, so noise
        // lines stay off the bottom edge rows.
        int imgW = 160, imgH = 40;
        for (int i = 0; i < 4; i++) {
            lineData[i][0] = rng.nextInt(imgW);
            lineData[i][1] = rng.nextInt(imgH);
            lineData[i][2] = rng.nextInt(imgW);
            lineData[i][3] = rng.nextInt(imgH);
        }
    }

    private void checkAnswer() {
        // After the third miss all further submissions are ignored until the tick handler closes
        // the screen.
        if (wrongAttempts >= 3) return;
        String input = inputBox.m_94155_().trim();
        if (input.equals(captchaCode)) {
            Minecraft mc = Minecraft.m_91087_();
            // Closes this screen first and then, if a local player exists, hands the
            // rkn_captcha_pass marker to that player's f_108617_.
            mc.m_91152_(null);
            if (mc.f_91074_ != null) {
                mc.f_91074_.f_108617_.m_246623_("rkn_captcha_pass");
            }
        } else {
            wrongAttempts++;
            isShaking = true;
            shakeStartTime = System.currentTimeMillis();

            if (wrongAttempts >= 3) {
                feedbackMsg = "Нарушение зафиксировано!";
                feedbackTime = System.currentTimeMillis();
            } else {
                // With the count already raised, the first miss shows 2 tries left and the second
                // shows 1.
                feedbackMsg = "Неверно! Попробуйте ещё раз (" + (3 - wrongAttempts) + " попытки осталось)";
                feedbackTime = System.currentTimeMillis();
                // A wrong guess rolls a fresh code and clears the field, so the same answer cannot
                // simply be resubmitted.
                generateCaptcha();
                inputBox.m_94144_("");
            }
        }
    }

    @Override
    public void m_86600_() {
        // feedbackTime was set on the third miss, so the lock message stays up 1.5 seconds before
        // the screen closes.
        if (wrongAttempts >= 3 && System.currentTimeMillis() - feedbackTime > 1500) {
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        int shakeX = 0;
        if (isShaking) {
            long shakeElapsed = now - shakeStartTime;
            if (shakeElapsed < 500) {
                // The sine period is 60 ms with 6 px amplitude; at 15 ms the box is 6 px right and
                // at 45 ms 6 px left, and after 500 ms shaking stops.
                shakeX = (int) (Math.sin(shakeElapsed / 30.0 * Math.PI) * 6);
            } else {
                isShaking = false;
            }
        }

        gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFFEEEEEE);

        int boxX = cx - BOX_W / 2 + shakeX;
        int boxY = cy - BOX_H / 2;

        int shadowOff = 4;
        gui.m_280509_(boxX + shadowOff, boxY + shadowOff, boxX + BOX_W + shadowOff, boxY + BOX_H + shadowOff, 0x55000000);
        gui.m_280509_(boxX, boxY, boxX + BOX_W, boxY + BOX_H, 0xFFF5F5F5);
        int borderColor = 0xFF999999;
        gui.m_280509_(boxX, boxY, boxX + BOX_W, boxY + 2, borderColor);
        gui.m_280509_(boxX, boxY + BOX_H - 2, boxX + BOX_W, boxY + BOX_H, borderColor);
        gui.m_280509_(boxX, boxY, boxX + 2, boxY + BOX_H, borderColor);
        gui.m_280509_(boxX + BOX_W - 2, boxY, boxX + BOX_W, boxY + BOX_H, borderColor);

        gui.m_280137_(f_96547_, "Подтвердите, что вы не робот", cx + shakeX, boxY + 12, 0xFF333333);

        gui.m_280509_(boxX + 15, boxY + 26, boxX + BOX_W - 15, boxY + 27, 0xFFCCCCCC);

        int imgX = cx - 80 + shakeX;
        int imgY = boxY + 36;
        int imgW = 160;
        int imgH = 42;

        gui.m_280509_(imgX, imgY, imgX + imgW, imgY + imgH, 0xFFFFFFFF);
        gui.m_280509_(imgX, imgY, imgX + imgW, imgY + 1, 0xFFAAAAAA);
        gui.m_280509_(imgX, imgY + imgH - 1, imgX + imgW, imgY + imgH, 0xFFAAAAAA);
        gui.m_280509_(imgX, imgY, imgX + 1, imgY + imgH, 0xFFAAAAAA);
        gui.m_280509_(imgX + imgW - 1, imgY, imgX + imgW, imgY + imgH, 0xFFAAAAAA);

        // 160 / 6 = 26 px per digit; digit centres fall at imgX+13, +39 and so on up to +143.
        int digitSpacing = imgW / 6;
        for (int i = 0; i < 6; i++) {
            char ch = captchaCode.charAt(i);
            int digitX = imgX + (digitSpacing / 2) + i * digitSpacing;
            int digitY = imgY + imgH / 2 - this.f_96547_.f_92713_ / 2 + digitOffsets[i];
            float rotDeg = digitRotations[i] / 10.0f;
            int color = DIGIT_COLORS[i];

            // rotate each digit around its own centre
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_(digitX, digitY + this.f_96547_.f_92713_ / 2.0f, 0);
            gui.m_280168_().m_252781_(Axis.f_252403_.m_252977_(rotDeg));
            // Translating to the digit centre, rotating, then shifting back by half the glyph
            // width and font height makes each digit turn about its own middle.
            gui.m_280168_().m_252880_(-f_96547_.m_92895_(String.valueOf(ch)) / 2.0f, -f_96547_.f_92713_ / 2.0f, 0);
            gui.m_280056_(f_96547_, "§l" + ch, 0, 0, color, false);
            gui.m_280168_().m_85849_();
        }

        for (int[] line : lineData) {
            int lx1 = imgX + line[0];
            int ly1 = imgY + line[1];
            int lx2 = imgX + line[2];
            int ly2 = imgY + line[3];
            int lineColor = 0xAA555555;
            drawLine(gui, lx1, ly1, lx2, ly2, lineColor);
        }

        // fixed pseudo-random noise dots
        for (int d = 0; d < 30; d++) {
            // The dot positions depend only on d, not on time or the random generator, so the same
            // 30 dots appear every frame and never flicker.
            int nx = imgX + (int) ((Math.sin(d * 7.3) * 0.5 + 0.5) * imgW);
            int ny = imgY + (int) ((Math.cos(d * 5.1) * 0.5 + 0.5) * imgH);
            gui.m_280509_(nx, ny, nx + 1, ny + 1, 0x44888888);
        }

        // Widgets are drawn after the image and before the feedback text, so the text field and
        // button sit over the background panels.
        super.m_88315_(gui, mouseX, mouseY, partialTick);

        if (feedbackMsg != null) {
            long fbElapsed = now - feedbackTime;
            // The message fades linearly over two seconds: at 1000 ms alpha is 0.5, giving byte
            // 127.
            float alpha = Math.max(0.0f, 1.0f - fbElapsed / 2000.0f);
            int alphaByte = (int) (alpha * 255);
            int fColor = wrongAttempts >= 3 ? (alphaByte << 24) | 0xCC0000 : (alphaByte << 24) | 0xCC4400;
            // Bytes below 4 are skipped, so an almost invisible message is not drawn.
            if (alphaByte >= 4) gui.m_280137_(f_96547_, feedbackMsg, cx, boxY + BOX_H + 8, fColor);
        }

        String attStr = "Попытки: " + wrongAttempts + "/3";
        gui.m_280137_(f_96547_, "§7" + attStr, cx, boxY + BOX_H - 16, 0xFF888888);
    }

    // draws a line pixel by pixel
    private void drawLine(GuiGraphics gui, int x1, int y1, int x2, int y2, int color) {
        // Steps along the longer axis with integer division: (0,0) to (4,2) gives 4 steps and
        // pixels at y = 0, 0, 1, 1, 2. A zero-length line draws nothing.
        int dx = Math.abs(x2 - x1), dy = Math.abs(y2 - y1);
        int steps = Math.max(dx, dy);
        if (steps == 0) return;
        for (int s = 0; s <= steps; s++) {
            int px = x1 + (x2 - x1) * s / steps;
            int py = y1 + (y2 - y1) * s / steps;
            gui.m_280509_(px, py, px + 1, py + 1, color);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad Enter
        if (keyCode == 257 || keyCode == 335) {
            checkAnswer();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

}
