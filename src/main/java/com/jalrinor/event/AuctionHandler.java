/*
 * Players put the whole stack in their main hand up for sale at a fixed price, and every lot sits
 * in one static list shared by all calls. Buying charges the buyer through RKNSavedData, pays the
 * seller the price minus a 5% tax, and hands the buyer a copy of the item. Cancelling or expiry
 * gives the item back to the seller. If the seller is offline when a lot expires, the item is
 * queued in saved data, and onPlayerLogin hands it over at the next login. Stopping the server
 * runs the expiry pass with a time large enough to end every lot.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.util.ItemUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Lots live in this static list, so every handler call sees the same market. A stopping server
 * ends them all, and items still owed to sellers are kept in the saved data.
 */
@Mod.EventBusSubscriber(modid = "jalrinor")
public class AuctionHandler {

    private static final int TAX_PERCENT   = 5;
    /**
     * At 20 ticks per second, 12000 ticks is 600 seconds, which list shows by dividing the
     * remaining ticks by 20.
     */
    private static final int EXPIRE_TICKS  = 12000; // 10 minutes

    /**
     * A copy-on-write list lets tick's removeIf, buy and cancel remove lots while another call is
     * looping, because each loop walks a snapshot.
     */
    private static final List<AuctionLot> lots = new CopyOnWriteArrayList<>();
    /**
     * The counter lives only in memory, so ids start again at 1 on every server start.
     */
    private static int nextId = 1;

    /**
     * Holds the stack taken from the seller, and is never handed out directly: buy, cancel and
     * expiry each give a copy of item.
     */
    public static class AuctionLot {
        public final int id;
        public final UUID seller;
        public final String sellerName;
        public final ItemStack item;
        public final int price;
        public long createdAt;

        public AuctionLot(int id, UUID seller, String sellerName,
                          ItemStack item, int price, long createdAt) {
            this.id = id; this.seller = seller; this.sellerName = sellerName;
            this.item = item; this.price = price; this.createdAt = createdAt;
        }
    }

    // ---- Commands ----

    public static void sell(ServerPlayer seller, int pricePerItem) {
        var held = seller.m_21205_();
        if (held.m_41619_()) {
            seller.m_213846_(Component.m_237113_("§cВозьмите предмет в руку!"));
            return;
        }
        // The accepted range is 1 to 10000 inclusive, and it is checked before anything is taken
        // from the hand.
        if (pricePerItem <= 0 || pricePerItem > 10000) {
            seller.m_213846_(Component.m_237113_("§cЦена от 1 до 10000₽"));
            return;
        }
        // The copy must come before the shrink, which removes the stack's full count; in the other
        // order the lot would hold an empty stack.
        ItemStack toSell = held.m_41777_();
        held.m_41774_(held.m_41613_());

        // createdAt is the game time of the seller's level; tick compares it with the time it is
        // given, and list with the viewer's level time.
        long createdAt = seller.m_9236_().m_46467_();
        AuctionLot lot = new AuctionLot(nextId++, seller.m_20148_(),
            seller.m_7755_().getString(), toSell, pricePerItem, createdAt);
        lots.add(lot);

        broadcast(seller.m_20194_(), "§e[Аукцион] §f" + seller.m_7755_().getString()
            + " §7выставил §f" + toSell.m_41786_().getString()
            + " x" + toSell.m_41613_()
            + " §7за §a" + pricePerItem + "₽");
    }

    public static void list(ServerPlayer player) {
        if (lots.isEmpty()) {
            player.m_213846_(Component.m_237113_("§7Аукцион пуст."));
            return;
        }
        player.m_213846_(Component.m_237113_("§6=== АУКЦИОН ==="));
        for (AuctionLot lot : lots) {
            // For example, a lot listed at time 1000 and viewed at 4000 has 12000 - 3000 = 9000
            // ticks left, which shows as 450 seconds.
            long ticksLeft = EXPIRE_TICKS - (player.m_9236_().m_46467_() - lot.createdAt);
            int secsLeft = (int)(ticksLeft / 20);
            player.m_213846_(Component.m_237113_(
                "§e#" + lot.id + " §f" + lot.item.m_41786_().getString()
                + " x" + lot.item.m_41613_()
                + " §7от §f" + lot.sellerName
                + " §7за §a" + lot.price + "₽"
                + " §8(" + secsLeft + "с)"));
        }
    }

    public static void buy(ServerPlayer buyer, int lotId) {
        AuctionLot lot = lots.stream().filter(l -> l.id == lotId).findFirst().orElse(null);
        if (lot == null) { buyer.m_213846_(Component.m_237113_("§cЛот #" + lotId + " не найден.")); return; }
        if (lot.seller.equals(buyer.m_20148_())) {
            buyer.m_213846_(Component.m_237113_("§cНельзя купить свой лот!")); return;
        }
        var data = RKNSavedData.get(buyer.m_20194_());
        // The sale goes on only when spendMoney reports success, so a failed payment leaves the
        // lot and the seller untouched.
        if (!data.spendMoney(buyer.m_20148_(), lot.price)) {
            buyer.m_213846_(Component.m_237113_("§cНедостаточно средств! Нужно: " + lot.price + "₽")); return;
        }

        // Pay seller (minus tax)
        int tax = lot.price * TAX_PERCENT / 100;
        // Integer division rounds the tax down: at a price of 30 the tax is 150/100 = 1 and the
        // payout is 29, while at a price of 19 the tax is 0.
        int payout = lot.price - tax;
        // The seller is credited by UUID, so this also works when the seller is offline.
        data.addMoney(lot.seller, payout);

        // Give item to buyer
        ItemUtil.safeGive(buyer, lot.item.m_41777_());

        // The lot is removed only after the money has moved and the item has been given.
        lots.remove(lot);
        broadcast(buyer.m_20194_(), "§e[Аукцион] §f" + buyer.m_7755_().getString()
            + " §7купил §f" + lot.item.m_41786_().getString()
            + " §7у §f" + lot.sellerName
            + " §7за §a" + lot.price + "₽"
            + " §8(налог: " + tax + "₽)");
    }

    public static void cancel(ServerPlayer player, int lotId) {
        AuctionLot lot = lots.stream().filter(l -> l.id == lotId).findFirst().orElse(null);
        // A missing lot and someone else's lot get the same message.
        if (lot == null || !lot.seller.equals(player.m_20148_())) {
            player.m_213846_(Component.m_237113_("§cЛот не найден или не ваш.")); return;
        }
        ItemUtil.safeGive(player, lot.item.m_41777_());
        lots.remove(lot);
        player.m_213846_(Component.m_237113_("§aЛот #" + lotId + " снят с аукциона."));
    }

    // ---- Server tick ----

    public static void tick(long gameTime) {
        // Any lot whose age reaches EXPIRE_TICKS is dropped from the list once the return branch
        // has run.
        lots.removeIf(lot -> {
            if (gameTime - lot.createdAt >= EXPIRE_TICKS) {
                // Return item to seller
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                if (server != null) {
                    ServerPlayer seller = server.m_6846_().m_11259_(lot.seller);
                    if (seller != null) {
                        ItemUtil.safeGive(seller, lot.item.m_41777_());
                        seller.m_213846_(Component.m_237113_("§e[Аукцион] §7Лот #" + lot.id + " истёк. Предмет возвращён."));
                    } else {
                        // Queue return
                        RKNSavedData.get(server).addAuctionReturn(lot.seller, lot.item.m_41777_());
                    }
                }
                return true;
            }
            return false;
        });
    }

    // A stopping server ends every lot as if it had expired.
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Long.MAX_VALUE minus any createdAt is at least 12000, so every lot expires: online
        // sellers get their item now, and the rest are queued.
        tick(Long.MAX_VALUE);
    }

    public static void onPlayerLogin(ServerPlayer player) {
        // takeAuctionReturns hands over the queued items for this player; a null or empty result
        // means nothing is owed and no message is sent.
        List<ItemStack> items = RKNSavedData.get(player.m_20194_()).takeAuctionReturns(player.m_20148_());
        if (items != null && !items.isEmpty()) {
            for (ItemStack item : items) ItemUtil.safeGive(player, item);
            player.m_213846_(Component.m_237113_(
                "§e[Аукцион] §7Возвращено " + items.size() + " предмет(ов) с истекших лотов."));
        }
    }

    private static void broadcast(MinecraftServer server, String msg) {
        // Without a server there is no one to tell, so the broadcast is skipped.
        if (server == null) return;
        for (ServerPlayer p : server.m_6846_().m_11314_())
            p.m_213846_(Component.m_237113_(msg));
    }
}
