/*
 * Shows a paged, tabbed book of four lists of banned entries, which the constructor copies so that
 * later changes to the caller's lists are not seen. m_7856_ derives the book and content
 * rectangles from f_96543_ and f_96544_. The drawing methods and m_6375_ each recompute the same
 * tab, arrow and close-button rectangles from those fields, so their geometry has to change
 * together. currentTab picks the list through currentList, and currentPage selects an eight-entry
 * slice of it. Each frame draws the background, then the tabs, the rows and the bottom bar, and
 * finally calls the superclass.
 */
package com.jalrinor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.slf4j.LoggerFactory;

public class RegistryBookScreen extends Screen {

    /**
     * Colours are ARGB ints, and the leading FF makes each one opaque.
     */
    private static final int PAPER_COLOR = 0xFFF5E6C8;
    private static final int BORDER_COLOR = 0xFF3B2507;
    private static final int TAB_ACTIVE = 0xFFCC2222;
    private static final int TAB_INACTIVE = 0xFF7A4A1A;
    private static final int TEXT_DARK = 0xFF1A0A00;
    private static final int TEXT_GRAY = 0xFF888880;

    /**
     * Both totalPages and the slice in drawContent use this count; at 18 pixels per row, eight
     * rows take 144 pixels of content height.
     */
    private static final int ITEMS_PER_PAGE = 8;

    /**
     * Index order must match the switch in currentList and the icon check in drawContent, which
     * treats only indices 0 and 1 as item tabs.
     */
    private static final String[] TAB_NAMES = {"Блоки", "Инструменты", "Биомы", "Рецепты"};

    private final List<String> bannedBlocks;
    private final List<String> bannedTools;
    private final List<String> bannedBiomes;
    private final List<String> bannedRecipes;

    /**
     * Any value outside 0..2 falls to bannedRecipes through the default branch of currentList.
     */
    private int currentTab = 0;
    /**
     * Zero-based, and kept below totalPages by the arrow clicks; it is reset to 0 whenever a
     * different tab is clicked.
     */
    private int currentPage = 0;

    // book geometry — computed when the screen is initialised
    private int bookX, bookY, bookW, bookH;
    private int contentX, contentY, contentW, contentH;

    public RegistryBookScreen(List<String> bannedBlocks, List<String> bannedTools,
                               List<String> bannedBiomes, List<String> bannedRecipes) {
        super(Component.m_237113_("Реестр запрещённого"));
        // Each list is copied into a new ArrayList, so the screen keeps a snapshot taken at
        // construction.
        this.bannedBlocks  = new ArrayList<>(bannedBlocks);
        this.bannedTools   = new ArrayList<>(bannedTools);
        this.bannedBiomes  = new ArrayList<>(bannedBiomes);
        this.bannedRecipes = new ArrayList<>(bannedRecipes);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The book is capped at 320 by 240 and otherwise keeps a 20-pixel margin on each side. For
        // example, with f_96543_ at 300 the width is 260 and bookX is 20.
        bookW = Math.min(320, this.f_96543_ - 40);
        bookH = Math.min(240, this.f_96544_ - 40);
        bookX = (this.f_96543_ - bookW) / 2;
        bookY = (this.f_96544_ - bookH) / 2;

        // content area inside the book
        contentX = bookX + 12;
        // The content starts 38 pixels below the book top, under the title strip and the tabs
        // (bookY+16 to bookY+30). contentH also leaves 28 pixels for the bottom bar, so a
        // 240-pixel book gives 174 pixels, room for the 144 of eight rows.
        contentY = bookY + 38;
        contentW = bookW - 24;
        contentH = bookH - 38 - 28;
    }

    // ─────────────────────────────────────────────
    //  DATA HELPERS
    // ─────────────────────────────────────────────

    private List<String> currentList() {
        // Tab indices map onto the four copied lists in the same order as TAB_NAMES.
        return switch (currentTab) {
            case 0 -> bannedBlocks;
            case 1 -> bannedTools;
            case 2 -> bannedBiomes;
            default -> bannedRecipes;
        };
    }

    private int totalPages() {
        int size = currentList().size();
        // An empty list still counts as one page, so the label reads 1/1 and the next arrow stays
        // disabled.
        if (size == 0) return 1;
        // Ceiling division: 17 entries give (17+7)/8 = 3 pages, while 16 give exactly 2.
        return (size + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE;
    }

    private int totalAll() {
        // Sums all four lists whatever tab is open, for the total shown in the bottom bar.
        return bannedBlocks.size() + bannedTools.size()
                + bannedBiomes.size() + bannedRecipes.size();
    }

    private static int argb(int a, int r, int g, int b) {
        // Each component is masked to 8 bits before shifting, so argb(80, 0, 0, 0) yields
        // 0x50000000, a translucent black.
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    // ─────────────────────────────────────────────
    //  RENDER
    // ─────────────────────────────────────────────

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        // dark overlay over game world
        gfx.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA000000);

        // Order matters because later calls paint over earlier ones, so the paper has to come
        // before the tabs and rows.
        drawBookBackground(gfx);
        drawTabs(gfx, mouseX, mouseY);
        drawContent(gfx, mouseX, mouseY);
        drawBottomBar(gfx, mouseX, mouseY);

        // The superclass draws last, so anything it renders lands on top of the book.
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
    }

    // ── book chrome ──

    private void drawBookBackground(GuiGraphics gfx) {
        // outer shadow
        gfx.m_280509_(bookX + 4, bookY + 4, bookX + bookW + 4, bookY + bookH + 4, argb(80, 0, 0, 0));
        // paper fill
        gfx.m_280509_(bookX, bookY, bookX + bookW, bookY + bookH, PAPER_COLOR);

        // thick brown border (3px)
        int b = 3;
        // Four 3-pixel strips along the top, bottom, left and right edges, painted over the paper
        // fill.
        gfx.m_280509_(bookX,            bookY,            bookX + bookW,     bookY + b,         BORDER_COLOR);
        gfx.m_280509_(bookX,            bookY + bookH - b, bookX + bookW,    bookY + bookH,     BORDER_COLOR);
        gfx.m_280509_(bookX,            bookY,            bookX + b,         bookY + bookH,     BORDER_COLOR);
        gfx.m_280509_(bookX + bookW - b, bookY,           bookX + bookW,     bookY + bookH,     BORDER_COLOR);

        // inner decorative line (1px)
        int inset = 6;
        int innerCol = 0xFF8B6030;
        // A 1-pixel frame 6 pixels inside the outer edge, built from four thin rectangles like the
        // border.
        gfx.m_280509_(bookX + inset, bookY + inset, bookX + bookW - inset, bookY + inset + 1, innerCol);
        gfx.m_280509_(bookX + inset, bookY + bookH - inset - 1, bookX + bookW - inset, bookY + bookH - inset, innerCol);
        gfx.m_280509_(bookX + inset, bookY + inset, bookX + inset + 1, bookY + bookH - inset, innerCol);
        gfx.m_280509_(bookX + bookW - inset - 1, bookY + inset, bookX + bookW - inset, bookY + bookH - inset, innerCol);

        // title background
        gfx.m_280509_(bookX + b, bookY + b, bookX + bookW - b, bookY + b + 10, 0xFF5A1010);
        // The text is centred on bookX + bookW/2, and the § codes inside the string carry its
        // formatting.
        gfx.m_280137_(this.f_96547_, "§l§fРЕЕСТР ЗАПРЕЩЁННОГО",
                bookX + bookW / 2, bookY + b + 2, 0xFFFFFFFF);
    }

    // ── tabs ──

    private void drawTabs(GuiGraphics gfx, int mouseX, int mouseY) {
        int tabAreaY = bookY + 16;
        int tabH = 14;
        // Integer division shares the width minus 4 among the tabs. With bookW 320 each tab is 79
        // wide, and the four span bookX+2 to bookX+318.
        int tabW = (bookW - 4) / TAB_NAMES.length;

        for (int i = 0; i < TAB_NAMES.length; i++) {
            int tx = bookX + 2 + i * tabW;
            boolean active = (i == currentTab);
            // Hover only applies to inactive tabs. The rectangle tested here must match the one in
            // m_6375_, or the highlight and the click area drift apart.
            boolean hov = !active && mouseX >= tx && mouseX < tx + tabW
                    && mouseY >= tabAreaY && mouseY < tabAreaY + tabH;

            int bg = active ? TAB_ACTIVE : (hov ? 0xFF9A5A2A : TAB_INACTIVE);
            // Ending at tabW - 1 leaves a 1-pixel gap between adjacent tabs.
            gfx.m_280509_(tx, tabAreaY, tx + tabW - 1, tabAreaY + tabH, bg);
            // top highlight
            if (active) {
                gfx.m_280509_(tx, tabAreaY, tx + tabW - 1, tabAreaY + 1, 0xFFFFAAAA);
            }
            gfx.m_280137_(this.f_96547_, TAB_NAMES[i],
                    tx + tabW / 2, tabAreaY + 3, active ? 0xFFFFFFFF : 0xFFE8D0A0);
        }
    }

    // ── content area ──

    private void drawContent(GuiGraphics gfx, int mouseX, int mouseY) {
        List<String> list = currentList();

        // With no entries, a centred placeholder is drawn and the method returns before the row
        // loop.
        if (list.isEmpty()) {
            gfx.m_280137_(this.f_96547_, "Пока не заблокировано",
                    contentX + contentW / 2, contentY + contentH / 2 - 4,
                    TEXT_GRAY);
            return;
        }

        // Page 2 covers indices 16 to 23, and endIdx clips the last page to the list size, so a
        // 17-entry list shows only index 16 there.
        int startIdx = currentPage * ITEMS_PER_PAGE;
        int endIdx   = Math.min(startIdx + ITEMS_PER_PAGE, list.size());
        int rowH = 18;
        // The stamp width is measured once per frame and used both to shrink the name and to
        // centre the stamp.
        int stampW = this.f_96547_.m_92895_("ЗАПРЕЩЕНО");

        for (int i = startIdx; i < endIdx; i++) {
            int row = i - startIdx;
            int rowY = contentY + row * rowH;
            String entry = list.get(i);

            // alternating row bg
            if (row % 2 == 0) {
                gfx.m_280509_(contentX, rowY, contentX + contentW, rowY + rowH - 1, argb(20, 0, 0, 0));
            }

            // icon — only for blocks/tools
            int textOffsetX = 4;
            if (currentTab == 0 || currentTab == 1) {
                // Every row in a tab gets the same icon, built from a fixed Items field rather
                // than from the entry string.
                ItemStack stack = (currentTab == 0) ? new ItemStack(Items.f_42415_) : new ItemStack(Items.f_42383_);
                // A failure is logged and only that row's icon is skipped; textOffsetX still
                // advances, so the names stay aligned.
                try {
                    gfx.m_280480_(stack, contentX + textOffsetX, rowY + 1);
                } catch (Exception ex) {
                    LoggerFactory.getLogger("jalrinor").warn("RegistryBook icon render failed for entry '" + entry + "'", ex);
                }
                textOffsetX += 20;
            }

            // block id text
            String displayName = entry;
            // truncate if too long so stamp doesn't overlap
            int maxNameW = contentW - textOffsetX - stampW - 8;
            // Characters are dropped from the end until the name fits the space left of the stamp
            // (contentW minus the icon offset, the stamp width and 8 pixels), but never below 3
            // characters.
            while (displayName.length() > 3 && this.f_96547_.m_92895_(displayName) > maxNameW) {
                displayName = displayName.substring(0, displayName.length() - 1);
            }
            // The ellipsis is added only when the loop actually shortened the name.
            if (!displayName.equals(entry)) displayName += "…";

            gfx.m_280056_(this.f_96547_, displayName, contentX + textOffsetX, rowY + 5, TEXT_DARK, false);

            // "ЗАПРЕЩЕНО" stamp — red, tilted
            int stampCX = contentX + contentW - stampW / 2 - 4;
            int stampCY = rowY + rowH / 2;
            PoseStack poseStack = gfx.m_280168_();
            // The push and pop bracket a translate to the stamp centre and a -15 rotation, so the
            // text turns about its own centre. Drawing at -stampW/2 then centres it on that pivot.
            poseStack.m_85836_();
            poseStack.m_252880_(stampCX, stampCY, 0);
            poseStack.m_252781_(Axis.f_252403_.m_252977_(-15));
            gfx.m_280056_(this.f_96547_, "ЗАПРЕЩЕНО", -stampW / 2, -4, 0xFFCC0000, false);
            // Without this pop, the transform would carry into the later rows and the bottom bar.
            poseStack.m_85849_();
        }
    }

    // ── bottom bar ──

    private void drawBottomBar(GuiGraphics gfx, int mouseX, int mouseY) {
        // The bar starts 24 pixels above the book bottom, 4 pixels below where contentH ends.
        int barY = bookY + bookH - 24;
        gfx.m_280509_(bookX + 8, barY, bookX + bookW - 8, barY + 1, BORDER_COLOR);

        int cx = bookX + bookW / 2;
        String totalStr = "Всего заблокировано: " + totalAll();
        gfx.m_280056_(this.f_96547_, totalStr, bookX + 12, barY + 7, TEXT_GRAY, false);

        // page buttons
        int btnW = 14, btnH = 12;
        // The page count drives both the page label and the enabled state of the two arrows.
        int pages = totalPages();

        // prev
        int leftBtnX = cx - 30;
        int leftBtnY = barY + 4;
        boolean leftHov = mouseX >= leftBtnX && mouseX < leftBtnX + btnW && mouseY >= leftBtnY && mouseY < leftBtnY + btnH;
        // A disabled arrow is grey, and the hover colour applies only while paging in that
        // direction is possible.
        gfx.m_280509_(leftBtnX, leftBtnY, leftBtnX + btnW, leftBtnY + btnH, currentPage > 0 ? (leftHov ? 0xFF9A5A2A : 0xFF7A4A1A) : 0xFF444444);
        gfx.m_280137_(this.f_96547_, "←", leftBtnX + btnW / 2, leftBtnY + 2, currentPage > 0 ? 0xFFFFFFFF : 0xFF888888);

        // page label
        gfx.m_280137_(this.f_96547_, (currentPage + 1) + "/" + pages, cx, barY + 7, TEXT_DARK);

        // next
        int rightBtnX = cx + 16;
        int rightBtnY = barY + 4;
        boolean rightHov = mouseX >= rightBtnX && mouseX < rightBtnX + btnW && mouseY >= rightBtnY && mouseY < rightBtnY + btnH;
        gfx.m_280509_(rightBtnX, rightBtnY, rightBtnX + btnW, rightBtnY + btnH, currentPage < pages - 1 ? (rightHov ? 0xFF9A5A2A : 0xFF7A4A1A) : 0xFF444444);
        gfx.m_280137_(this.f_96547_, "→", rightBtnX + btnW / 2, rightBtnY + 2, currentPage < pages - 1 ? 0xFFFFFFFF : 0xFF888888);

        // close button
        int closeBtnW = 50;
        int closeBtnH = 12;
        // The close button's right edge sits 10 pixels inside the book's right edge.
        int closeBtnX = bookX + bookW - closeBtnW - 10;
        int closeBtnY = barY + 4;
        boolean closeHov = mouseX >= closeBtnX && mouseX < closeBtnX + closeBtnW && mouseY >= closeBtnY && mouseY < closeBtnY + closeBtnH;
        gfx.m_280509_(closeBtnX, closeBtnY, closeBtnX + closeBtnW, closeBtnY + closeBtnH, closeHov ? 0xFFAA3333 : 0xFF661111);
        gfx.m_280137_(this.f_96547_, "Закрыть", closeBtnX + closeBtnW / 2, closeBtnY + 2, 0xFFFFFFFF);
    }

    // ─────────────────────────────────────────────
    //  INPUT
    // ─────────────────────────────────────────────

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; any other button goes straight to the superclass.
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);

        // The casts truncate, so a fractional position is tested against the integer rectangles
        // drawn in the render methods.
        int mx = (int) mouseX, my = (int) mouseY;

        // tabs
        int tabAreaY = bookY + 16;
        int tabH = 14;
        int tabW = (bookW - 4) / TAB_NAMES.length;
        if (my >= tabAreaY && my < tabAreaY + tabH) {
            for (int i = 0; i < TAB_NAMES.length; i++) {
                int tx = bookX + 2 + i * tabW;
                if (mx >= tx && mx < tx + tabW) {
                    // Clicking the tab that is already open keeps the current page.
                    if (currentTab != i) {
                        currentTab = i;
                        currentPage = 0;
                    }
                    // Returning true here skips the arrow, close and superclass checks.
                    return true;
                }
            }
        }

        // prev page
        int barY = bookY + bookH - 24;
        int cx = bookX + bookW / 2;
        int btnW = 14, btnH = 12;

        int leftBtnX = cx - 30;
        int leftBtnY = barY + 4;
        if (mx >= leftBtnX && mx < leftBtnX + btnW && my >= leftBtnY && my < leftBtnY + btnH) {
            // A click on a disabled arrow is still consumed, but changes nothing.
            if (currentPage > 0) currentPage--;
            return true;
        }

        // next page
        int rightBtnX = cx + 16;
        int rightBtnY = barY + 4;
        if (mx >= rightBtnX && mx < rightBtnX + btnW && my >= rightBtnY && my < rightBtnY + btnH) {
            // The bound is recomputed from the current list at click time.
            if (currentPage < totalPages() - 1) currentPage++;
            return true;
        }

        // close
        int closeBtnW = 50, closeBtnH = 12;
        int closeBtnX = bookX + bookW - closeBtnW - 10;
        int closeBtnY = barY + 4;
        if (mx >= closeBtnX && mx < closeBtnX + closeBtnW && my >= closeBtnY && my < closeBtnY + closeBtnH) {
            this.m_7379_();
            return true;
        }

        // Clicks outside the tabs, arrows and close button fall through to the superclass.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public boolean m_6913_() {
        return true;
    }
}
