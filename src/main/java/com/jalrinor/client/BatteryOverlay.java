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
 * Рисует значок батареи телефона в углу экрана.
 * Показывается только если у игрока есть jalrinor:phone_item в инвентаре.
 * Красный цвет при <20%, зелёный >50%.
 * При 0% — телефон разряжен (текст вместо иконки).
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class BatteryOverlay {

    private static final String PHONE_ITEM_ID = "jalrinor:phone_item";

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        // Проверяем наличие телефона в инвентаре
        if (!hasPhoneInInventory(mc)) return;
        // Nothing is drawn until a battery value has been stored.
        if (!mc.f_91074_.getPersistentData().m_128441_("jalrinor_battery")) return;

        int battery = mc.f_91074_.getPersistentData().m_128451_("jalrinor_battery");
        // Out-of-range values are clamped: 130 shows as 100 and -5 shows as 0.
        battery = Math.max(0, Math.min(100, battery));

        // Мигание батареи при < 20%
        long nowMs = System.currentTimeMillis();

        GuiGraphics gui = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();

        // Область батареи в правом верхнем углу
        int iconW = 16, iconH = 8;  // Размер значка батареи
        int nubW = 2, nubH = 4;     // «Нос» батареи справа

        // Leaves 24px on the right for the percent text. With screenW 320, the icon spans 278–294,
        // the nub spans 294–296, and the text starts at 298.
        int iconX = screenW - iconW - nubW - 24; // Место справа под текст процента
        int iconY = 6; // Отступ от верхнего края

        // Цвет в зависимости от заряда
        int fillColor;
        boolean visible = true;

        // Checked before the colour thresholds, so the empty-battery text never blinks.
        if (battery == 0) {
            // Телефон разряжен — показываем текст вместо иконки
            String deadText = "🔋 Телефон разряжен";
            int tw = mc.f_91062_.m_92895_(deadText);
            gui.m_280056_(mc.f_91062_, deadText, screenW - tw - 4, iconY, 0xFFFF3333, true);
            return;
        }

        // Below 20 the icon is red and blinks, 20 to 50 is amber, and above 50 is green.
        if (battery < 20) {
            fillColor = 0xFFFF3333;
            // Мигание при низком заряде (каждые 400ms)
            visible = (nowMs / 400) % 2 == 0;
        } else if (battery <= 50) {
            fillColor = 0xFFFFBB00;
        } else {
            fillColor = 0xFF33CC55;
        }

        // In the off phase the whole icon and its text are skipped: 400 ms shown, 400 ms hidden.
        if (!visible) return;

        // Рисуем значок батареи
        // Контур (белый/серый)
        gui.m_280509_(iconX, iconY, iconX + iconW, iconY + 1, 0xFFCCCCCC);      // Верх
        gui.m_280509_(iconX, iconY + iconH - 1, iconX + iconW, iconY + iconH, 0xFFCCCCCC); // Низ
        gui.m_280509_(iconX, iconY, iconX + 1, iconY + iconH, 0xFFCCCCCC);      // Лево
        gui.m_280509_(iconX + iconW - 1, iconY, iconX + iconW, iconY + iconH, 0xFFCCCCCC); // Право

        // Фон батареи (тёмный)
        gui.m_280509_(iconX + 1, iconY + 1, iconX + iconW - 1, iconY + iconH - 1, 0xFF222222);

        // Заполнение заряда
        int innerW = iconW - 2;
        // The inner width is 14. At 50% that fills 7px. At 5%, 0.7 truncates to 0, so no fill is
        // drawn.
        int fillW = Math.max(0, (int)(innerW * battery / 100.0f));
        if (fillW > 0) {
            gui.m_280509_(iconX + 1, iconY + 1, iconX + 1 + fillW, iconY + iconH - 1, fillColor);
        }

        // «Нос» батареи справа
        int nubX = iconX + iconW;
        // Centres the nub on the icon: (8 - 4) / 2 = 2.
        int nubY = iconY + (iconH - nubH) / 2;
        gui.m_280509_(nubX, nubY, nubX + nubW, nubY + nubH, 0xFFAAAAAA);

        // Текст процента справа от значка
        String pctText = battery + "%";
        int ptw = mc.f_91062_.m_92895_(pctText);
        int ptX = nubX + nubW + 2;
        int ptY = iconY + (iconH - mc.f_91062_.f_92710_) / 2;
        gui.m_280056_(mc.f_91062_, pctText, ptX, ptY, fillColor, true);
    }

    /**
     * Every slot is scanned on every frame, and items are matched by their registry id string.
     */
    private static boolean hasPhoneInInventory(Minecraft mc) {
        if (mc.f_91074_ == null) return false;
        for (int i = 0; i < mc.f_91074_.m_150109_().m_6643_(); i++) {
            ItemStack stack = mc.f_91074_.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                if (key != null && key.toString().equals(PHONE_ITEM_ID)) {
                    return true;
                }
            }
        }
        return false;
    }
}
