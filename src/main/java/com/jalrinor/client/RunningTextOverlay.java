/*
 * Keeps a static news string, which setNewsText replaces with DEFAULT_TEXT on null or empty input,
 * and resets scrollOffset on every call. The client render handler has an empty body, so nothing
 * is drawn and scrollOffset never advances.
 */
package com.jalrinor.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class RunningTextOverlay {

    private static final String DEFAULT_TEXT = "РОСКОМНАДЗОР СООБЩАЕТ: Всё под контролем. Нарушителей стало меньше. Блокировки работают эффективно. Граждане довольны.    ";
    private static final int BAR_HEIGHT = 12;
    private static final int SCROLL_SPEED = 1;

    private static String currentText = DEFAULT_TEXT;
    private static float scrollOffset = 0f;
    private static String lastPersistentText = "";

    public static void setNewsText(String text) {
        if (text == null || text.isEmpty()) {
            currentText = DEFAULT_TEXT;
        } else {
            currentText = text;
        }
        scrollOffset = 0f;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Running text disabled
    }
}
