/*
 * Runs a shop that sells mod items for in-game money, in two ways: a chest screen opened by /shop,
 * and a purchase by slot index from the phone. openShop fills a 27-slot container with priced
 * copies of each item, and ShopContainerMenu turns a click on a priced slot into a sale.
 * handlePhoneBuy sells the same goods by number, and its index layout must match openShop's slot
 * layout. Both paths price through adjustPrice, charge through RKNSavedData.spendMoney and hand
 * the goods over with ItemUtil.safeGive. The chest charges the price stamped when the shop opened,
 * while the phone works out the price at the moment of purchase.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.jalrinor.data.RKNSavedData;
import com.jalrinor.init.ModItems;
import com.jalrinor.util.ItemUtil;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;

/**
 * /shop — магазин предметов.
 */
public class ShopCommand {

    private static final int[][] SHOP_DATA = new int[0][];

    /**
     * Registers /shop with no arguments.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("shop")
            .executes(ctx -> {
                // For a console or command block source there is no player entity, so nothing
                // opens, yet the command still returns 1 as success.
                Entity entity = ctx.getSource().m_81373_();
                if (entity instanceof ServerPlayer player) {
                    openShop(player);
                }
                return 1;
            })
        );
    }

    public static void openShop(ServerPlayer player) {
        // Uses 27 slots to fill the three nine-slot rows of the menu built below; the click
        // handler checks the same range.
        SimpleContainer container = new SimpleContainer(27);

        // Each slot gets a new default stack, priced for this player right now. The slot number is
        // also the index that handlePhoneBuy uses for the same item.
        container.m_6836_(0, createShopItem(player, ModItems.TOR_ITEM.get().m_7968_(), "Tor", 200));
        container.m_6836_(1, createShopItem(player, ModItems.PROXY_ITEM.get().m_7968_(), "Proxy", 75));
        container.m_6836_(2, createShopItem(player, ModItems.BRIBE_ITEM.get().m_7968_(), "Взятка", 40));
        container.m_6836_(3, createShopItem(player, ModItems.PASSPORT_ITEM.get().m_7968_(), "Паспорт", 150));
        container.m_6836_(4, createShopItem(player, ModItems.GOST_CERT_ITEM.get().m_7968_(), "Справка ГОСТ", 25));
        container.m_6836_(5, createShopItem(player, ModItems.ANTENNA_ITEM.get().m_7968_(), "Антенна", 120));
        container.m_6836_(6, createShopItem(player, ModItems.TINFOIL_HAT.get().m_7968_(), "Шапочка из фольги", 60));
        container.m_6836_(7, createShopItem(player, ModItems.INSPECTOR_ID.get().m_7968_(), "Удостоверение", 300));

        container.m_6836_(8, createShopItem(player, ModItems.RADIO_ITEM.get().m_7968_(), "Радио", 20));
        container.m_6836_(9, createShopItem(player, ModItems.FOREIGN_VISA.get().m_7968_(), "Заграничная виза", 100));
        container.m_6836_(10, createShopItem(player, ModItems.MAGIC_LICENSE.get().m_7968_(), "Лицензия на магию", 50));
        container.m_6836_(11, createShopItem(player, ModItems.TRADE_PATENT.get().m_7968_(), "Торговый патент", 30));
        container.m_6836_(12, createShopItem(player, ModItems.PET_PERMIT.get().m_7968_(), "Разрешение на питомца", 20));

        container.m_6836_(13, createShopItem(player, ModItems.DENOMINATION_ITEM.get().m_7968_(), "Деноминация", 500));
        container.m_6836_(14, createShopItem(player, ModItems.CRAFT_LICENSE_ITEM.get().m_7968_(), "Лицензия на крафт", 35));
        container.m_6836_(15, createShopItem(player, ModItems.BIOME_VISA_ITEM.get().m_7968_(), "Виза для биома", 80));
        // Has a base price of 0, but adjustPrice never returns less than 1, so this still costs at
        // least 1.
        container.m_6836_(16, createShopItem(player, ModItems.POVESTKA.get().m_7968_(), "Повестка", 0));
        container.m_6836_(17, createShopItem(player, ModItems.DONOS.get().m_7968_(), "Донос", 50));

        container.m_6836_(18, createShopItem(player, ModItems.KOMPROMAT.get().m_7968_(), "Компромат", 75));
        
        container.m_6836_(19, createShopItem(player, ModItems.MINING_LICENSE.get().m_7968_(), "Лицензия на добычу", 100));

        // === ТЕЛЕФОН ===
        container.m_6836_(26, createShopItem(player, ModItems.PHONE_ITEM.get().m_7968_(), "Телефон", 100));

        // The menu keeps the player given to openShop rather than the player passed into the
        // lambda, and it shows this same container.
        player.m_5893_(new SimpleMenuProvider((windowId, inv, p) -> 
            new ShopContainerMenu(windowId, inv, container, player), 
            Component.m_237113_("§4§lМагазин")
        ));
    }

    /**
     * Changes the given stack in place and returns it. The adjusted price is worked out once,
     * here, and is both shown in the lore and stored under "jalrinor_price". Later changes to the
     * multipliers take effect only when the shop is reopened.
     */
    private static net.minecraft.world.item.ItemStack createShopItem(
            ServerPlayer player, net.minecraft.world.item.ItemStack base, String name, int basePrice) {
        // The price is adjusted for this player once, here, so two players can see different
        // prices for the same item.
        int price = adjustPrice(player, basePrice);
        base.m_41714_(Component.m_237113_("§f" + name));
        
        // The lore line is stored as a JSON text string, which is why the price is wrapped in a
        // "text" object.
        net.minecraft.nbt.CompoundTag display = base.m_41698_("display");
        net.minecraft.nbt.ListTag lore = new net.minecraft.nbt.ListTag();
        lore.add(net.minecraft.nbt.StringTag.m_129297_("{\"text\":\"§eЦена: " + price + "₽\"}"));
        display.m_128365_("Lore", lore);
        // Stores the price in the stack's own tag, apart from the display tag; the click handler
        // reads it from here to decide what to charge.
        base.m_41784_().m_128405_("jalrinor_price", price);
        return base;
    }

    /**
     * Turns clicks on the shop rows into purchases and passes clicks on the player's inventory to
     * the normal chest logic.
     */
    public static class ShopContainerMenu extends ChestMenu {
        private final ServerPlayer shopPlayer;
        private final SimpleContainer shopContainer;

        public ShopContainerMenu(int windowId, Inventory playerInv, SimpleContainer container, ServerPlayer player) {
            // The menu has three rows laid over the shop container, so menu slots 0 to 26 are the
            // shop and 27 and up are the player's inventory.
            super(net.minecraft.world.inventory.MenuType.f_39959_, windowId, playerInv, container, 3);
            this.shopPlayer = player;
            this.shopContainer = container;
        }

        @Override
        public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
            // Any click on a shop slot ends here, whether or not it buys anything, so items can
            // never be taken out of or put into the shop rows.
            if (slotId >= 0 && slotId < 27 && player instanceof ServerPlayer sp) {
                net.minecraft.world.item.ItemStack clicked = shopContainer.m_8020_(slotId);
                // Only stacks stamped by createShopItem can be sold; empty slots and unstamped
                // stacks are ignored.
                if (!clicked.m_41619_() && clicked.m_41782_() && clicked.m_41783_().m_128441_("jalrinor_price")) {
                    // Заграничная виза - нужно сначала посетить военкомат
                    if (slotId == 9 && clicked.m_150930_(ModItems.FOREIGN_VISA.get())) {
                        // Blocks the visa sale unless the player's persistent data has the visited
                        // flag set.
                        if (!sp.getPersistentData().m_128471_("jalrinor_visited_voenkomat")) {
                            sp.m_213846_(Component.m_237113_("§c⛔ Для покупки визы необходимо сначала посетить военкомат."));
                            return;
                        }
                    }
                    
                    // Charges the price stamped when the shop opened, so changes to the
                    // multipliers since then do not apply until the shop is reopened.
                    int price = clicked.m_41783_().m_128451_("jalrinor_price");
                    RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                    // When spendMoney returns false, no item is given and the message shows the
                    // current balance instead.
                    if (data.spendMoney(sp.m_20148_(), price)) {
                        // Gives a copy so the shop slot keeps its stack and can be bought again;
                        // the copy is one item whatever the slot holds.
                        net.minecraft.world.item.ItemStack bought = clicked.m_41777_();
                        bought.m_41764_(1);
                        // Removes the price key from the copy but keeps its custom name and lore.
                        if (bought.m_41782_()) bought.m_41783_().m_128473_("jalrinor_price");
                        ItemUtil.safeGive(sp, bought);
                        sp.m_213846_(Component.m_237113_("§a🏪 Куплено: " + bought.m_41786_().getString() + " за " + price + "₽. Остаток: " + data.getMoney(sp.m_20148_()) + "₽"));
                    } else {
                        sp.m_213846_(Component.m_237113_("§c🏪 Недостаточно средств! Нужно: " + price + "₽, у вас: " + data.getMoney(sp.m_20148_()) + "₽"));
                    }
                }
                return;
            }
            // Negative slot ids fail both checks and are dropped without effect.
            if (slotId >= 27) super.m_150399_(slotId, button, clickType, player);
        }

        @Override
        public net.minecraft.world.item.ItemStack m_7648_(Player player, int index) {
            // Returning an empty stack makes shift-click move nothing between the shop and the
            // player's inventory.
            return net.minecraft.world.item.ItemStack.f_41583_;
        }
    }

    /**
     * Обработка покупки магазина через телефон.
     */
    public static void handlePhoneBuy(ServerPlayer player, int index) {
        // Данные: [supplier item, name, price]
        record ShopEntry(java.util.function.Supplier<net.minecraft.world.item.ItemStack> item, String name, int basePrice) {}
        
        // Array position equals the chest slot number for slots 0 to 19; the phone at 26 is
        // handled apart below.
        ShopEntry[] items = {
            new ShopEntry(() -> ModItems.TOR_ITEM.get().m_7968_(), "Tor", 200),
            new ShopEntry(() -> ModItems.PROXY_ITEM.get().m_7968_(), "Proxy", 75),
            new ShopEntry(() -> ModItems.BRIBE_ITEM.get().m_7968_(), "Взятка", 40),
            new ShopEntry(() -> ModItems.PASSPORT_ITEM.get().m_7968_(), "Паспорт", 150),
            new ShopEntry(() -> ModItems.GOST_CERT_ITEM.get().m_7968_(), "Справка ГОСТ", 25),
            new ShopEntry(() -> ModItems.ANTENNA_ITEM.get().m_7968_(), "Антенна", 120),
            new ShopEntry(() -> ModItems.TINFOIL_HAT.get().m_7968_(), "Шапочка из фольги", 60),
            new ShopEntry(() -> ModItems.INSPECTOR_ID.get().m_7968_(), "Удостоверение", 300),
            new ShopEntry(() -> ModItems.RADIO_ITEM.get().m_7968_(), "Радио", 20),
            new ShopEntry(() -> ModItems.FOREIGN_VISA.get().m_7968_(), "Заграничная виза", 100),
            new ShopEntry(() -> ModItems.MAGIC_LICENSE.get().m_7968_(), "Лицензия на магию", 50),
            new ShopEntry(() -> ModItems.TRADE_PATENT.get().m_7968_(), "Торговый патент", 30),
            new ShopEntry(() -> ModItems.PET_PERMIT.get().m_7968_(), "Разрешение на питомца", 20),
            new ShopEntry(() -> ModItems.DENOMINATION_ITEM.get().m_7968_(), "Деноминация", 500),
            new ShopEntry(() -> ModItems.CRAFT_LICENSE_ITEM.get().m_7968_(), "Лицензия на крафт", 35),
            new ShopEntry(() -> ModItems.BIOME_VISA_ITEM.get().m_7968_(), "Виза для биома", 80),
            new ShopEntry(() -> ModItems.POVESTKA.get().m_7968_(), "Повестка", 0),
            new ShopEntry(() -> ModItems.DONOS.get().m_7968_(), "Донос", 50),
            new ShopEntry(() -> ModItems.KOMPROMAT.get().m_7968_(), "Компромат", 75),
            new ShopEntry(() -> ModItems.MINING_LICENSE.get().m_7968_(), "Лицензия на добычу", 100),
        };
        
        // Index 26 sells the phone at a base price of 100, the same slot and price as in the
        // chest.
        if (index == 26) { // Телефон
            int price = adjustPrice(player, 100);
            RKNSavedData data = RKNSavedData.get(player.m_20194_());
            if (data.spendMoney(player.m_20148_(), price)) {
                ItemUtil.safeGive(player, new net.minecraft.world.item.ItemStack(ModItems.PHONE_ITEM.get()));
                player.m_213846_(Component.m_237113_("§a🏪 Куплено: Телефон за " + price + "₽. Остаток: " + data.getMoney(player.m_20148_()) + "₽"));
            } else {
                player.m_213846_(Component.m_237113_("§c🏪 Недостаточно средств! Нужно: " + price + "₽, у вас: " + data.getMoney(player.m_20148_()) + "₽"));
            }
            return;
        }
        
        // Indexes 20 to 25, negative ones and any above 26 do nothing and send no message.
        if (index >= 0 && index < items.length) {
            ShopEntry entry = items[index];
            // Заграничная виза - нужно сначала посетить военкомат
            if (index == 9) { // Заграничная виза
                if (!player.getPersistentData().m_128471_("jalrinor_visited_voenkomat")) {
                    player.m_213846_(Component.m_237113_("§c⛔ Для покупки визы необходимо сначала посетить военкомат."));
                    return;
                }
            }
            
            // Works out the price at the time of purchase, so current multipliers apply.
            int price = adjustPrice(player, entry.basePrice());
            RKNSavedData data = RKNSavedData.get(player.m_20194_());
            if (data.spendMoney(player.m_20148_(), price)) {
                // Gives a fresh stack from the supplier, without the custom name, lore or price
                // tag that chest purchases carry.
                net.minecraft.world.item.ItemStack bought = entry.item().get();
                bought.m_41764_(1);
                ItemUtil.safeGive(player, bought);
                player.m_213846_(Component.m_237113_("§a🏪 Куплено: " + entry.name() + " за " + price + "₽. Остаток: " + data.getMoney(player.m_20148_()) + "₽"));
            } else {
                player.m_213846_(Component.m_237113_("§c🏪 Недостаточно средств! Нужно: " + price + "₽, у вас: " + data.getMoney(player.m_20148_()) + "₽"));
            }
        }
    }

    /**
     * Combines every price factor into one multiplier and applies it to the base price. For
     * example, a faction discount of 0.155 becomes 15 percent, so the factor is 0.85.
     */
    private static int adjustPrice(ServerPlayer player, int base) {
        double mult = 1.0;
        mult *= com.jalrinor.event.SocialRatingHandler.getShopPriceMultiplier(player);
        mult *= com.jalrinor.event.MaxDebuffHandler.getPriceMultiplier(player);
        mult *= com.jalrinor.event.InflationHandler.getPriceMultiplier();
        mult *= com.jalrinor.event.DarknetHandler.getPriceMultiplier(player);
        // Each faction's discount, in the whole percent /faction shows.
        for (com.jalrinor.faction.FactionManager.Faction f : com.jalrinor.faction.FactionManager.Faction.values())
            mult *= (100 - (int) (com.jalrinor.faction.FactionManager.getDiscount(player, f) * 100)) / 100.0;
        // The global discount and global markup can both be on at once; together they multiply to
        // 0.8 × 1.5 = 1.2.
        if (com.jalrinor.event.MaxEventHandler.globalDiscount) mult *= 0.8;
        if (com.jalrinor.event.MaxEventHandler.globalMarkup) mult *= 1.5;
        // Truncates toward zero and then raises the result to at least 1. For example, base 200 ×
        // 1.2 gives 240, and base 0 gives 0, which is raised to 1.
        return Math.max(1, (int)(base * mult));
    }
}
