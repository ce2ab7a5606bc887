/*
 * Runs a resource exchange in which each price is the base price times a shared random multiplier
 * times the rate from InflationHandler. Multipliers live in one static map for the whole server:
 * fluctuatePrices moves them and writes them to RKNSavedData, and syncFromData loads them back.
 * Buying charges the full price through RKNSavedData and hands items over with ItemUtil.safeGive,
 * while selling takes items from the player's inventory and pays 70% of the price.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.util.ItemUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ResourceExchangeHandler {

    /**
     * Each constant pairs the name shown to players, the item traded and a base price in ₽ before
     * the multiplier and inflation are applied.
     */
    public enum Resource {
        IRON("Железо", Items.f_42416_, 5),
        GOLD("Золото", Items.f_42417_, 15),
        DIAMOND("Алмаз", Items.f_42415_, 50),
        EMERALD("Изумруд", Items.f_42616_, 30),
        COPPER("Медь", Items.f_151052_, 3),
        LAPIS("Лазурит", Items.f_42534_, 8);

        public final String displayName;
        public final Item item;
        public final int basePrice;

        Resource(String displayName, Item item, int basePrice) {
            this.displayName = displayName;
            this.item = item;
            this.basePrice = basePrice;
        }
    }

    /**
     * Holds one multiplier per Resource, set to 1.0 by the static block; fluctuatePrices keeps
     * each one between 0.5 and 2.0.
     */
    private static final Map<Resource, Float> priceMultipliers = new HashMap<>();
    private static final Random RANDOM = new Random();

    static {
        for (Resource r : Resource.values()) {
            priceMultipliers.put(r, 1.0f);
        }
    }

    public static void fluctuatePrices() {
        for (Resource r : Resource.values()) {
            float current = priceMultipliers.getOrDefault(r, 1.0f);
            // The change is uniform in [-0.2, 0.2): a multiplier of 1.9 that draws +0.15 gives
            // 2.05 and is clamped to 2.0.
            float change = (RANDOM.nextFloat() - 0.5f) * 0.4f;
            float newMult = Math.max(0.5f, Math.min(2.0f, current + change));
            priceMultipliers.put(r, newMult);
        }
        // With no running server, the new multipliers stay only in memory.
        saveToData();
    }

    public static void syncFromData(RKNSavedData data) {
        Map<String, Float> saved = data.getResourcePriceMultipliers();
        // A resource missing from the saved map goes back to 1.0, so a new world or a reset keeps
        // no multiplier of the last one. Loaded values are not clamped.
        for (Resource r : Resource.values()) {
            priceMultipliers.put(r, saved.getOrDefault(r.name(), 1.0f));
        }
    }

    private static void saveToData() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        RKNSavedData data = RKNSavedData.get(server);
        Map<String, Float> toSave = new HashMap<>();
        priceMultipliers.forEach((r, mult) -> toSave.put(r.name(), mult));
        data.setResourcePriceMultipliers(toSave);
    }

    public static int getCurrentPrice(Resource r) {
        float mult = priceMultipliers.getOrDefault(r, 1.0f);
        float inflation = (float) InflationHandler.getInflationRate();
        // The product is truncated and floored at 1: COPPER at 3 with multiplier 0.5 and inflation
        // 0.6 gives 0.9, which truncates to 0 and is raised to 1.
        return Math.max(1, (int)(r.basePrice * mult * inflation));
    }

    public static void showRates(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("§6=== БИРЖА РЕСУРСОВ ==="));
        for (Resource r : Resource.values()) {
            int price = getCurrentPrice(r);
            float mult = priceMultipliers.getOrDefault(r, 1.0f);
            // The arrow marks only moves of more than 5% from 1.0, while the price beside it also
            // includes inflation.
            String arrow = mult > 1.05f ? "§a▲" : mult < 0.95f ? "§c▼" : "§7=";
            player.m_213846_(Component.m_237113_(
                "  " + arrow + " §f" + r.displayName + "§7: §a" + price + "₽" +
                " §8(x" + String.format("%.2f", mult) + ")"));
        }
    }

    public static void buyResource(ServerPlayer player, String resourceName, int amount) {
        Resource r = findResource(resourceName);
        if (r == null) {
            player.m_213846_(Component.m_237113_("§cНеизвестный ресурс: " + resourceName));
            return;
        }
        // An amount outside 1 to 64 stops the purchase before any money is touched.
        if (amount <= 0 || amount > 64) {
            player.m_213846_(Component.m_237113_("§cКоличество от 1 до 64"));
            return;
        }

        int totalCost = getCurrentPrice(r) * amount;
        RKNSavedData data = RKNSavedData.get(player.m_20194_());

        // The item is handed over only after spendMoney returns true; when it returns false,
        // nothing is given.
        if (!data.spendMoney(player.m_20148_(), totalCost)) {
            player.m_213846_(Component.m_237113_("§cНедостаточно средств! Нужно: " + totalCost + "₽"));
            return;
        }

        ItemStack stack = new ItemStack(r.item, amount);
        ItemUtil.safeGive(player, stack);
        player.m_213846_(Component.m_237113_("§aКуплено: " + r.displayName + " x" + amount + " за " + totalCost + "₽"));
    }

    public static void sellResource(ServerPlayer player, String resourceName, int amount) {
        Resource r = findResource(resourceName);
        if (r == null) {
            player.m_213846_(Component.m_237113_("§cНеизвестный ресурс: " + resourceName));
            return;
        }
        if (amount <= 0 || amount > 64) {
            player.m_213846_(Component.m_237113_("§cКоличество от 1 до 64"));
            return;
        }

        // This first pass only counts matching stacks in every inventory slot, so nothing is
        // removed unless the whole amount is present.
        int found = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack slot = player.m_150109_().m_8020_(i);
            if (slot.m_41720_() == r.item) found += slot.m_41613_();
        }
        if (found < amount) {
            player.m_213846_(Component.m_237113_("§cНедостаточно ресурсов! У вас: " + found));
            return;
        }

        int toRemove = amount;
        // Takes from slots in index order until the requested amount is gone, and the count above
        // guarantees that it finishes.
        for (int i = 0; i < player.m_150109_().m_6643_() && toRemove > 0; i++) {
            ItemStack slot = player.m_150109_().m_8020_(i);
            if (slot.m_41720_() == r.item) {
                int take = Math.min(toRemove, slot.m_41613_());
                slot.m_41774_(take);
                toRemove -= take;
            }
        }

        // Selling pays 70% of the current price.
        int sellPrice = (int)(getCurrentPrice(r) * amount * 0.7f);
        RKNSavedData data = RKNSavedData.get(player.m_20194_());
        // The payout is truncated after the 70% cut: a price of 5 with 3 sold gives 10.5, so 10 ₽
        // is added.
        data.addMoney(player.m_20148_(), sellPrice);
        player.m_213846_(Component.m_237113_("§aПродано: " + r.displayName + " x" + amount + " за " + sellPrice + "₽"));
    }

    private static Resource findResource(String name) {
        // Matching ignores case and accepts either the enum name or the shown name, so "diamond"
        // and "Алмаз" both find DIAMOND. No match gives null, which both trade methods report to
        // the player.
        String lower = name.toLowerCase();
        for (Resource r : Resource.values()) {
            if (r.name().toLowerCase().equals(lower) || r.displayName.toLowerCase().equals(lower)) {
                return r;
            }
        }
        return null;
    }
}
