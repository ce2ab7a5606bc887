/*
 * Draws a document card from three strings fixed at construction. docType selects a title, a
 * permission line and a header colour through info(); holder and validity are printed as given.
 * Each frame lays the card out around the centre and derives a repeatable six-digit serial from
 * type and holder. It turns the validity line and the stamp red when the validity text contains
 * ПРОСРОЧЕН.
 */
package com.jalrinor.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Просмотр документа: карточка с заголовком по типу документа, владельцем и сроком действия.
 * docType is the viewer type the item sends ("passport", "nether_visa", ...); an unknown or empty
 * type shows a plain "ДОКУМЕНТ".
 */
public class DocumentViewerScreen extends Screen {

    private final String docType;
    private final String holder;
    private final String validity;

    public DocumentViewerScreen(String docType, String name, String validity) {
        super(Component.m_237113_("Документ"));
        this.docType = docType;
        this.holder = name;
        this.validity = validity;
    }

    /** { title, what it allows, header colour } */
    private String[] info() {
        // A switch on a String throws NullPointerException when docType is null. The default
        // branch only covers unknown or empty text.
        return switch (docType) {
            case "passport"       -> new String[] { "ПАСПОРТ ГРАЖДАНИНА", "Защита от депортации", "8B1A1A" };
            case "inspector_id"   -> new String[] { "УДОСТОВЕРЕНИЕ ИНСПЕКТОРА РКН", "Право конфискации предметов", "1A1A2E" };
            case "visa"           -> new String[] { "ЗАГРАНИЧНАЯ ВИЗА", "Въезд в Незер", "1A4A8B" };
            case "nether_visa"    -> new String[] { "ВИЗА В НИЖНИЙ МИР", "Межмировое перемещение в Незер", "8B3A1A" };
            case "biome_visa"     -> new String[] { "ВИЗА ДЛЯ БИОМА", "Доступ в закрытый биом", "1A6A4A" };
            case "end_permit"     -> new String[] { "РАЗРЕШЕНИЕ НА ДОСТУП В КРАЙ", "Проход при наличии 3 печатей", "4A1A6A" };
            case "mining_license" -> new String[] { "ЛИЦЕНЗИЯ НА ДОБЫЧУ", "Стратегические ресурсы", "5A4A1A" };
            case "craft_license"  -> new String[] { "ЛИЦЕНЗИЯ НА КРАФТ", "Разрешает крафтить предметы", "1A6A1A" };
            case "magic_license"  -> new String[] { "ЛИЦЕНЗИЯ НА МАГИЮ", "Зачарование предметов", "5A1A6A" };
            case "trade_patent"   -> new String[] { "ТОРГОВЫЙ ПАТЕНТ", "Торговля с жителями", "6A5A1A" };
            case "pet_permit"     -> new String[] { "РАЗРЕШЕНИЕ НА ПИТОМЦА", "Приручение животных", "1A5A6A" };
            default               -> new String[] { "ДОКУМЕНТ", "Официальный документ", "3A3A3A" };
        };
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237113_("Закрыть"), b -> m_7379_())
            .m_252987_(f_96543_ / 2 - 50, f_96544_ / 2 + 82, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xAA000000);
        String[] info = info();
        // The colour strings are six hex digits with no alpha, so OR-ing 0xFF000000 makes the
        // header opaque. For example, "8B1A1A" parses to 0x8B1A1A and becomes 0xFF8B1A1A. info()
        // builds a new array on every frame.
        int header = 0xFF000000 | Integer.parseInt(info[2], 16);
        int cx = f_96543_ / 2, cy = f_96544_ / 2;
        // The card is 260 px wide and 158 px tall, and y1 stops at cy + 74 rather than cy + 84.
        // The close button at cy + 82 therefore sits 8 px below the card.
        int x0 = cx - 130, y0 = cy - 84, x1 = cx + 130, y1 = cy + 74;

        // Бланк: тень, бумага, цветная шапка
        g.m_280509_(x0 + 4, y0 + 4, x1 + 4, y1 + 4, 0x66000000);
        g.m_280509_(x0, y0, x1, y1, 0xFFF2EAD8);
        g.m_280509_(x0, y0, x1, y0 + 30, header);
        g.m_280137_(f_96547_, "§7Роскомнадзор · Государственный бланк", cx, y0 + 4, 0xFFCCCCCC);
        g.m_280137_(f_96547_, "§f§l" + info[0], cx, y0 + 17, 0xFFFFFFFF);

        // Фото 3x4
        g.m_280509_(x0 + 12, y0 + 40, x0 + 56, y0 + 96, 0xFF999999);
        g.m_280509_(x0 + 26, y0 + 50, x0 + 42, y0 + 66, 0xFF666666);
        g.m_280509_(x0 + 20, y0 + 70, x0 + 48, y0 + 96, 0xFF666666);

        int fx = x0 + 66;
        // Serial from type and holder, so the same document always shows the same number.
        int serial = Math.floorMod((docType + "|" + holder).hashCode(), 1000000);
        boolean expired = validity.contains("ПРОСРОЧЕН");
        g.m_280056_(f_96547_, "Владелец:", fx, y0 + 40, 0xFF666655, false);
        // holder and validity must be non-null: isEmpty here and contains above would throw on
        // null.
        g.m_280056_(f_96547_, holder.isEmpty() ? "—" : holder, fx, y0 + 50, 0xFF111111, false);
        g.m_280056_(f_96547_, "Действителен:", fx, y0 + 64, 0xFF666655, false);
        g.m_280056_(f_96547_, validity, fx, y0 + 74, expired ? 0xFFCC0000 : 0xFF116611, false);
        g.m_280056_(f_96547_, String.format("№ %06d", serial), fx, y0 + 88, 0xFF666655, false);

        g.m_280509_(x0 + 10, y0 + 104, x1 - 10, y0 + 105, 0xFFBBAA88);
        g.m_280056_(f_96547_, info[1], x0 + 12, y0 + 110, 0xFF333322, false);
        g.m_280056_(f_96547_, "§8Подделка преследуется по закону", x0 + 12, y0 + 140, 0xFF777766, false);

        // Печать
        g.m_280509_(x1 - 50, y1 - 34, x1 - 12, y1 - 8, expired ? 0x55CC0000 : 0x553344CC);
        // x1 - 31 is the midpoint of the stamp box, which runs from x1 - 50 to x1 - 12, so the
        // centred text lands in the middle of the box.
        g.m_280137_(f_96547_, expired ? "§4РКН" : "§1РКН", x1 - 31, y1 - 25, 0xFF2233AA);

        // Calling super last draws the widgets, including the close button, over the card.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
