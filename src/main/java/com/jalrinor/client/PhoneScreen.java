/*
 * Builds a phone UI from a one-time snapshot of player data handed to the constructor, which also
 * turns three comma-separated lists into registry rows. The tab and page fields decide which
 * buttons m_7856_ adds and which text m_88315_ draws. Switching tab or page changes that state and
 * reruns m_6575_ to rebuild the buttons. Action buttons go through send(), which sends a
 * PhoneActionPacket and closes the screen, so the snapshot is never refreshed in place.
 */
package com.jalrinor.client;

import com.jalrinor.event.SocialRatingHandler;
import com.jalrinor.init.ModItems;
import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.PhoneActionPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Экран телефона: снимок данных из OpenPhoneScreenPacket, сервисы, реестр запретов и покупки */
public class PhoneScreen extends Screen {

    // Index is what buy_shop_N sends: same order and base prices as ShopCommand.handlePhoneBuy.
    private record Offer(int index, String name, int basePrice) {}

    /**
     * Buttons send the index field, not the array position, so the jump from 19 to 26 reaches the
     * server unchanged. The 21 offers fill two pages of PER_PAGE.
     */
    private static final Offer[] OFFERS = {
        new Offer(0, "Tor", 200), new Offer(1, "Proxy", 75), new Offer(2, "Взятка", 40),
        new Offer(3, "Паспорт", 150), new Offer(4, "Справка ГОСТ", 25), new Offer(5, "Антенна", 120),
        new Offer(6, "Шапочка из фольги", 60), new Offer(7, "Удостоверение", 300), new Offer(8, "Радио", 20),
        new Offer(9, "Заграничная виза", 100), new Offer(10, "Лицензия на магию", 50),
        new Offer(11, "Торговый патент", 30), new Offer(12, "Разрешение на питомца", 20),
        new Offer(13, "Деноминация", 500), new Offer(14, "Лицензия на крафт", 35),
        new Offer(15, "Виза для биома", 80), new Offer(16, "Повестка", 0), new Offer(17, "Донос", 50),
        new Offer(18, "Компромат", 75), new Offer(19, "Лицензия на добычу", 100), new Offer(26, "Телефон", 100),
    };

    // Locator items and the dimension StructureGenerator.locateAndReport wants for each type.
    private record Locator(String type, String label, Supplier<Item> item, ResourceKey<Level> dim) {}

    /** One registry line; action is null when there is nothing to press. */
    private record Row(String text, String action, String buttonLabel) {}

    /**
     * left() and top() centre this 300 x 236 body, and every other coordinate is an offset from
     * them.
     */
    private static final int PW = 300, PH = 236;   // phone body
    /**
     * Both the registry and the shop list use this page size, with a row pitch of 13 px.
     */
    private static final int PER_PAGE = 11;

    private final int money, violations, bannedBlockCount, bannedToolCount, socialRating, vpnUses;
    private final boolean hasMax, hasProxy;
    private final double priceMultiplier;
    private final List<Row> rows = new ArrayList<>();
    private final int recipeCount;

    /**
     * These fields survive m_6575_ rebuilds, which is how the chosen tab and page persist.
     * homeSlot is reset by initHome.
     */
    private int tab = 0;   // 0 главная, 1 реестр, 2 покупки
    private int page = 0;
    private int homeSlot;

    public PhoneScreen(int money, int violations, int bannedBlockCount, int bannedToolCount,
                       boolean hasMax, boolean hasProxy, int socialRating, int vpnUses,
                       String bannedBlockNames, String bannedToolNames, String bannedRecipeNames,
                       double priceMultiplier) {
        super(Component.m_237113_("Телефон"));
        this.money = money;
        this.violations = violations;
        this.bannedBlockCount = bannedBlockCount;
        this.bannedToolCount = bannedToolCount;
        this.hasMax = hasMax;
        this.hasProxy = hasProxy;
        this.socialRating = socialRating;
        this.vpnUses = vpnUses;
        this.priceMultiplier = priceMultiplier;

        // Blocks come as "Name" or "Name~ticks" (ticks = time left on a Proxy unban)
        for (String entry : split(bannedBlockNames)) {
            // Example: "Stone~2400" gives tilde 5 and name "Stone"; plain "Stone" gives tilde -1
            // and name "Stone".
            int tilde = entry.indexOf('~');
            String name = tilde < 0 ? entry : entry.substring(0, tilde);
            // Without Proxy a row is text only. With Proxy, a still-banned block gets an unblock
            // button.
            if (!hasProxy) {
                rows.add(new Row(blockText(entry, name, tilde), null, null));
            } else if (tilde < 0) {
                rows.add(new Row(blockText(entry, name, tilde), "proxy_unblock_" + name, "§aРазблок."));
            } else {
                // Already unbanned: the server adds 5 minutes only through proxy_addtime_
                rows.add(new Row(blockText(entry, name, tilde), "proxy_addtime_" + name, "§e+5 мин"));
            }
        }
        // Tool and recipe rows never get buttons, so they can use 44 characters where block rows
        // get 28.
        for (String id : split(bannedToolNames)) rows.add(new Row("§6🔨 §f" + cut(id, 44), null, null));
        List<String> recipes = split(bannedRecipeNames);
        for (String id : recipes) rows.add(new Row("§d📜 §f" + cut(id, 44), null, null));
        this.recipeCount = recipes.size();
    }

    /**
     * A null list gives an empty list, and entries are trimmed with blanks dropped. For example,
     * "a, ,b" becomes [a, b].
     */
    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        for (String s : list.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static String blockText(String entry, String name, int tilde) {
        if (tilde < 0) return "§c⛔ §f" + cut(name, 28);
        long secs = 0;
        // Ticks become whole seconds: "Stone~2450" gives 122 s, shown as 2:02. A non-numeric
        // suffix leaves 0 and shows 0:00.
        try { secs = Long.parseLong(entry.substring(tilde + 1)) / 20; } catch (NumberFormatException ignored) {}
        return "§a🔓 §f" + cut(name, 28) + " §7(" + secs / 60 + ":" + String.format("%02d", secs % 60) + ")";
    }

    private static String cut(String s, int max) {
        // The result never exceeds max characters. With max 28, a 30-character name becomes its
        // first 27 characters plus "…".
        return s.length() <= max ? s : s.substring(0, max - 1) + "…";
    }

    private int left()  { return this.f_96543_ / 2 - PW / 2; }
    private int top()   { return this.f_96544_ / 2 - PH / 2; }

    @Override
    protected void m_7856_() {
        int ix = left() + 6, iw = PW - 12, py = top();

        // Вкладки
        String[] tabs = { "Главная", "Реестр", "Покупки" };
        // (288 - 8) / 3 = 93 px per tab, with 4 px gaps between tabs.
        int tw = (iw - 8) / 3;
        for (int i = 0; i < tabs.length; i++) {
            // The lambda needs an effectively final copy because i keeps changing.
            int t = i;
            m_142416_(Button.m_253074_(Component.m_237113_((tab == i ? "§e" : "§7") + tabs[i]), b -> switchTab(t))
                .m_252987_(ix + i * (tw + 4), py + 24, tw, 14).m_253136_());
        }

        // Only the active tab's buttons are added. Render dispatches on the same tab value, so the
        // text and the buttons match.
        if (tab == 0) initHome();
        else if (tab == 1) initRegistry(ix, iw, py);
        else initShop(ix, iw, py);

        // Кнопка «домой» на нижней рамке
        m_142416_(Button.m_253074_(Component.m_237113_("§7Закрыть"), b -> this.m_7379_())
            .m_252987_(this.f_96543_ / 2 - 30, py + PH - 14, 60, 12).m_253136_());
    }

    private void initHome() {
        // Restarting at slot 0 puts the grid back in its first cell on every rebuild.
        homeSlot = 0;
        if (!hasMax) action("§bУстановить MAX", "install_max");
        action("Реестр РКН", "open_registry");
        action("Игры", "games");
        action("Баланс", "balance");
        action("Горячая линия", "hotline");
        action("Рейтинг", "rating");
        action("Магазин", "open_shop");
        // No uses left: the "free VPN" is the state's honeypot (server fines 15₽ and -15 rating)
        if (vpnUses > 0) action("§aVPN (" + vpnUses + ")", "activate_vpn");
        else action("§eБесплатный VPN", "vpn_trap");
        // Unlike the other home buttons, this one opens DenounceScreen locally and sends no
        // packet.
        homeButton("§cДонос", b -> this.f_96541_.m_91152_(new DenounceScreen()));
        addLocators();
    }

    // Next cell of the 3-column grid under the info block
    private Button homeButton(String label, Button.OnPress press) {
        // bw = 280 / 3 = 93. Slot i goes to column i % 3 and row i / 3, 18 px apart; for example,
        // slot 4 lands in column 1, row 1.
        int bw = (PW - 12 - 8) / 3, i = homeSlot++;
        return m_142416_(Button.m_253074_(Component.m_237113_(label), press)
            .m_252987_(left() + 6 + (i % 3) * (bw + 4), top() + 98 + (i / 3) * 18, bw, 16).m_253136_());
    }

    private Button action(String label, String action) {
        return homeButton(label, b -> send(action));
    }

    // Only for locator items the player carries (the server's other path is using the item);
    // greyed out outside the dimension locateAndReport searches.
    private void addLocators() {
        // Returns with no locator buttons if there is no client or local player.
        LocalPlayer player = this.f_96541_ == null ? null : this.f_96541_.f_91074_;
        if (player == null) return;
        Locator[] locators = {
            new Locator("voenkomat", "📍 Военкомат", ModItems.POVESTKA, Level.f_46428_),
            new Locator("deputy_mansion", "📍 Дача депутата", ModItems.DONOS, Level.f_46429_),
            new Locator("rkn_altar", "📍 Алтарь РКН", ModItems.KOMPROMAT, Level.f_46428_),
        };
        for (Locator loc : locators) {
            boolean owned = false;
            // The loop condition checks !owned, so the scan stops at the first matching slot.
            for (int i = 0; i < player.m_150109_().m_6643_() && !owned; i++) {
                owned = player.m_150109_().m_8020_(i).m_150930_(loc.item().get());
            }
            if (!owned) continue;
            Button b = action(loc.label(), "use_locator_" + loc.type());
            Level level = this.f_96541_.f_91073_;
            // If there is no level, the button keeps its default state.
            if (level != null) b.f_93623_ = level.m_46472_() == loc.dim();
        }
    }

    private void initRegistry(int ix, int iw, int py) {
        // Only rows that have an action get a button; renderRegistry draws the text for every row.
        int pages = pages(rows.size());
        for (int i = page * PER_PAGE; i < Math.min(rows.size(), (page + 1) * PER_PAGE); i++) {
            Row row = rows.get(i);
            if (row.action() == null) continue;
            // Buttons sit at py + 54 + offset * 13, and renderRegistry draws text at py + 56, so
            // each button lines up with its row.
            int y = py + 54 + (i - page * PER_PAGE) * 13;
            m_142416_(Button.m_253074_(Component.m_237113_(row.buttonLabel()), b -> send(row.action()))
                .m_252987_(ix + iw - 60, y, 56, 12).m_253136_());
        }
        initPager(ix, iw, py, pages);
    }

    private void initShop(int ix, int iw, int py) {
        for (int i = page * PER_PAGE; i < Math.min(OFFERS.length, (page + 1) * PER_PAGE); i++) {
            Offer o = OFFERS[i];
            int y = py + 54 + (i - page * PER_PAGE) * 13;
            // The cast truncates toward zero: base 40 × 1.5 gives 60, and the base-0 offer is
            // raised to 1.
            int price = Math.max(1, (int) (o.basePrice() * priceMultiplier));   // as ShopCommand.adjustPrice
            // An unaffordable offer is only greyed out; its button still sends the purchase.
            String color = price <= money ? "§f" : "§7";
            m_142416_(Button.m_253074_(Component.m_237113_(color + o.name() + " — §e" + price + "₽"),
                    b -> send("buy_shop_" + o.index()))
                .m_252987_(ix + 4, y, iw - 8, 12).m_253136_());
        }
        initPager(ix, iw, py, pages(OFFERS.length));
    }

    private void initPager(int ix, int iw, int py, int pages) {
        // A single page gets no arrows.
        if (pages < 2) return;
        // Going back is stepping pages - 1 forward modulo pages. With 2 pages, page 0 becomes (0 +
        // 1) % 2 = 1, so both arrows wrap around.
        m_142416_(Button.m_253074_(Component.m_237113_("◀"), b -> turn(pages - 1, pages))
            .m_252987_(ix + 4, py + 200, 20, 14).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("▶"), b -> turn(1, pages))
            .m_252987_(ix + iw - 24, py + 200, 20, 14).m_253136_());
    }

    /**
     * Rounds up with a minimum of 1, so an empty list still has one page and turn never takes a
     * modulo by zero. For example, 21 gives 2 and 0 gives 1.
     */
    private static int pages(int n) { return Math.max(1, (n + PER_PAGE - 1) / PER_PAGE); }

    private void turn(int step, int pages) {
        page = (page + step) % pages;
        // Reruns m_7856_ so the buttons for the new page replace the old ones.
        this.m_6575_(this.f_96541_, this.f_96543_, this.f_96544_);
    }

    private void switchTab(int t) {
        tab = t;
        // page returns to 0 because each tab has a different page count.
        page = 0;
        this.m_6575_(this.f_96541_, this.f_96543_, this.f_96544_);
    }

    // Every action changes what the snapshot shows, so the phone closes; the reply comes in chat.
    private void send(String action) {
        NetworkHandler.CHANNEL.sendToServer(new PhoneActionPacket(action));
        // Closing right after sending means the screen never shows data that the action has made
        // stale.
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int px = left(), py = top(), ix = px + 6, iw = PW - 12, cx = this.f_96543_ / 2;

        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x88000000);
        // Корпус, динамик и экран
        g.m_280509_(px, py, px + PW, py + PH, 0xFF111111);
        g.m_280509_(px + 2, py + 2, px + PW - 2, py + PH - 2, 0xFF2A2A2E);
        g.m_280509_(cx - 20, py + 5, cx + 20, py + 7, 0xFF555555);
        // The dark screen area is inset 6 px at the sides and runs from py + 12 to 16 px above the
        // bottom, leaving room for the close button on the frame.
        g.m_280509_(ix, py + 12, ix + iw, py + PH - 16, 0xFF0B1622);

        // Строка состояния
        g.m_280056_(this.f_96547_, "§7📶 РКН-Связь", ix + 4, py + 14, 0xFFAAAAAA, false);
        String badge = hasMax ? "§b📱 MAX" : "§8без MAX";
        // Right-aligned by subtracting the badge's measured width from the right edge.
        g.m_280056_(this.f_96547_, badge, ix + iw - 4 - this.f_96547_.m_92895_(badge), py + 14, 0xFFAAAAAA, false);

        if (tab == 0) renderHome(g, ix, iw, py);
        else if (tab == 1) renderRegistry(g, ix, iw, py);
        else renderShop(g, ix, py);

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void renderHome(GuiGraphics g, int ix, int iw, int py) {
        int l = ix + 4, r = ix + iw / 2 + 4, y = py + 44;
        // 7 or more violations shows red, 4 to 6 yellow, and fewer green.
        String vColor = violations >= 7 ? "§c" : violations >= 4 ? "§e" : "§a";
        line(g, "§fБаланс: §a" + money + "₽", l, y);
        line(g, "§fНарушений: " + vColor + violations + "/10", r, y);
        line(g, "§fРейтинг: §b" + socialRating + "/1000", l, y + 10);
        line(g, SocialRatingHandler.getTier(socialRating).displayName, r, y + 10);
        line(g, "§fMAX: " + (hasMax ? "§aустановлен" : "§cне установлен"), l, y + 20);
        line(g, "§fProxy: " + (hasProxy ? "§aесть" : "§7нет"), r, y + 20);
        line(g, "§fVPN: §b" + vpnUses, l, y + 30);
        line(g, "§fЦены: §e×" + String.format("%.2f", priceMultiplier), r, y + 30);
        line(g, "§fЗапреты: §c" + bannedBlockCount + "§f бл. · §c" + bannedToolCount + "§f инстр. · §c"
            + recipeCount + "§f рец.", l, y + 40);
        // This divider at py + 93 sits just above the button grid, which starts at top() + 98.
        g.m_280509_(ix + 4, py + 93, ix + iw - 4, py + 94, 0xFF334455);
    }

    private void renderRegistry(GuiGraphics g, int ix, int iw, int py) {
        line(g, "§4§lРеестр РКН" + (hasProxy ? "  §aProxy: есть" : "  §7Proxy: нет"), ix + 4, py + 42);
        if (rows.isEmpty()) {
            // With no rows, a centred message replaces both the list and the page label.
            g.m_280137_(this.f_96547_, "§aЗапретов нет", this.f_96543_ / 2, py + 100, 0xFF55FF55);
            return;
        }
        for (int i = page * PER_PAGE; i < Math.min(rows.size(), (page + 1) * PER_PAGE); i++) {
            line(g, rows.get(i).text(), ix + 4, py + 56 + (i - page * PER_PAGE) * 13);
        }
        pageLabel(g, pages(rows.size()), py);
    }

    private void renderShop(GuiGraphics g, int ix, int py) {
        // Only the header is text here; the offers themselves are the buttons added in initShop.
        line(g, "§fБаланс: §a" + money + "₽  §fЦены: §e×" + String.format("%.2f", priceMultiplier), ix + 4, py + 42);
        pageLabel(g, pages(OFFERS.length), py);
    }

    private void pageLabel(GuiGraphics g, int pages, int py) {
        // The label sits at py + 203, between the arrows at py + 200, and only appears when the
        // arrows exist.
        if (pages > 1) g.m_280137_(this.f_96547_, "§7стр. " + (page + 1) + "/" + pages, this.f_96543_ / 2, py + 203, 0xFFAAAAAA);
    }

    private void line(GuiGraphics g, String text, int x, int y) {
        g.m_280056_(this.f_96547_, text, x, y, 0xFFFFFFFF, false);
    }

    @Override
    public boolean m_7043_() { return false; }
}
