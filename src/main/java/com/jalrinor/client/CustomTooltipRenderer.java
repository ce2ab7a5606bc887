/*
 * Client-only Forge subscriber that restyles item tooltips based on flags stored in the stack's
 * tag and on the item's registry namespace. onTooltipColor picks a single colour style by
 * precedence, while onItemTooltip appends extra text lines. The two handlers share no state and
 * each re-reads the same tag keys, so one flag affects both colour and text.
 */
package com.jalrinor.client;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Кастомные тултипы для всех предметов мода.
 *
 * Предметы мода получают красноватую рамку и штрихкод.
 * Запрещённые — красная рамка + "⛔".
 * Гос. образцы — золотой стиль.
 * Архивные — серый стиль.
 * Для предметов с NBT "jalrinor_gost" показывается номер ГОСТ.
 */
@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class CustomTooltipRenderer {

        /**
         * Fixed text used for the barcode line, so every qualifying item shows the same pattern.
         */
        private static final String BARCODE_LINE = "||||| |||| ||||| ||||";

    // ─────────────────────────────────────────────────────────────
    // Перехват цвета тултипа
    // ─────────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onTooltipColor(RenderTooltipEvent.Color event) {
        // The checks below return on the first match, so precedence is banned, then government,
        // then archive; a stack flagged both banned and archive gets only the red style.
        var stack = event.getItemStack();

        // Запрещённый предмет
        if (stack.m_41782_() && stack.m_41783_().m_128471_("jalrinor_banned")) {
            // Colours are ARGB: borders are fully opaque and backgrounds use alpha 0xF0, so the
            // tooltip stays slightly see-through.
            event.setBorderStart(0xFFFF0000);
            event.setBorderEnd(0xFFAA0000);
            event.setBackgroundStart(0xF0330000);
            event.setBackgroundEnd(0xF0220000);
            return;
        }

        // Гос. образец
        if (stack.m_41782_() && stack.m_41783_().m_128471_("jalrinor_government")) {
            event.setBorderStart(0xFFFFD700);
            event.setBorderEnd(0xFFCC9900);
            event.setBackgroundStart(0xF0000033);
            event.setBackgroundEnd(0xF0000022);
            return;
        }

        // Архивный предмет
        if (stack.m_41782_() && stack.m_41783_().m_128471_("jalrinor_archive")) {
            event.setBorderStart(0xFF888888);
            event.setBorderEnd(0xFF555555);
            event.setBackgroundStart(0xF0222222);
            event.setBackgroundEnd(0xF0111111);
            return;
        }

        // Обычный предмет мода
        var key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Reached only when no flag matched; a null key is guarded, and items from other
        // namespaces keep the default colours.
        if (key != null && key.m_135827_().equals("jalrinor")) {
            // Красноватый оттенок рамки
            event.setBorderStart(0xFFCC2222);
            // Only the border changes here, so plain mod items keep the default background.
            event.setBorderEnd(0xFF881111);
        }
    }

    // ─────────────────────────────────────────────────────────────
    // Контент тултипа
    // ─────────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;

        var key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Unlike onTooltipColor, these conditions are evaluated independently, so one stack can
        // get several lines, appended in the order banned, government, GOST, barcode.
        boolean isRknItem = key != null && key.m_135827_().equals("jalrinor");
        boolean isBanned  = stack.m_41782_() && stack.m_41783_().m_128471_("jalrinor_banned");
        boolean isGovernment = stack.m_41782_() && stack.m_41783_().m_128471_("jalrinor_government");
        boolean hasGost   = stack.m_41782_() && stack.m_41783_().m_128441_("jalrinor_gost");

        if (isBanned) {
            event.getToolTip().add(
                Component.m_237113_("§c⛔ ЗАПРЕЩЕНО РОСКОМНАДЗОРОМ")
            );
        }

        if (isGovernment) {
            event.getToolTip().add(
                Component.m_237113_("§6🏛 Государственный образец")
            );
        }

        if (hasGost) {
            // The tag value is read as a string and appended after the "ГОСТ Р " prefix; the §
            // codes in these literals are Minecraft legacy colour codes.
            String gost = stack.m_41783_().m_128461_("jalrinor_gost");
            event.getToolTip().add(
                Component.m_237113_("§aГОСТ Р " + gost)
            );
        }

        // Предметы мода, запрещённые и гос. образцы — серый штрихкод снизу
        if (isRknItem || isBanned || isGovernment) {
            // Archive-only or GOST-only stacks from other namespaces get no barcode; the grey
            // comes from both the DARK_GRAY prefix and the explicit 0xFF666666 style colour.
            event.getToolTip().add(
                Component.m_237113_(String.valueOf(ChatFormatting.DARK_GRAY) + BARCODE_LINE)
                    .m_130938_(s -> s.m_178520_(0xFF666666))
            );
        }
    }
}
