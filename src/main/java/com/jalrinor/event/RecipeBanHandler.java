/*
 * Temporarily bans crafting of items from a fixed list, keeping each ban and its expiry game time
 * in RKNSavedData. triggerRecipeBan picks a random item that is not yet banned, but only while
 * fewer than MAX_BANS bans exist, and tells every online player. tick lifts expired bans and
 * announces each one. onItemCrafted spends one license if the player has it; otherwise it wipes
 * the craft and adds a violation. When no server is running, the static helpers return defaults.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.item.CraftLicenseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "jalrinor")
public class RecipeBanHandler {

    /**
     * triggerRecipeBan stops before choosing once the saved ban map holds this many entries.
     */
    private static final int MAX_BANS = 3;
    /**
     * Counted in game ticks; a ban made at game time 1000 expires at 19000.
     */
    private static final long BAN_DURATION = 18000L; // 15 минут
    private static final Random RANDOM = new Random();

    /**
     * Registry paths without a namespace, because onItemCrafted compares only the ResourceLocation
     * path.
     */
    private static final String[] BANNABLE_ITEMS = {
            "crafting_table", "furnace", "chest", "iron_sword",
            "bow", "shield", "iron_pickaxe", "iron_axe"
    };

    /**
     * Both lookups use getOrDefault, so an id missing here is shown raw.
     */
    private static final Map<String, String> DISPLAY_NAMES = Map.of(
            "crafting_table", "верстак",
            "furnace", "печь",
            "chest", "сундук",
            "iron_sword", "железный меч",
            "bow", "лук",
            "shield", "щит",
            "iron_pickaxe", "железная кирка",
            "iron_axe", "железный топор"
    );

    public static void triggerRecipeBan() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        RKNSavedData data = RKNSavedData.get(server);
        if (data.getBannedRecipes().size() >= MAX_BANS) return;

        // The stored expiry is this game time plus BAN_DURATION, so tick must be passed a time on
        // the same clock.
        long gameTime = server.m_129783_().m_46467_();

        // Only unbanned entries are candidates, so an item already banned is not banned again.
        List<String> available = new ArrayList<>();
        for (String item : BANNABLE_ITEMS) {
            if (!data.isRecipeBanned(item)) {
                available.add(item);
            }
        }
        if (available.isEmpty()) return;

        String chosen = available.get(RANDOM.nextInt(available.size()));
        data.banRecipe(chosen, gameTime + BAN_DURATION);
        // Отметка первого запрета рецепта
        OneTimeEventHandler.notifyAction(server, "first_recipe_ban");

        String displayName = DISPLAY_NAMES.getOrDefault(chosen, chosen);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(Component.m_237113_(
                    "§c⛔ Крафт предмета " + displayName + " запрещён Роскомнадзором. Приобретите лицензию."
            ));
        }
    }

    /**
     * Returns early when the saved map is empty; otherwise each id that removeExpiredRecipes
     * reports is announced once to all online players.
     */
    public static void tick(long gameTime) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        RKNSavedData data = RKNSavedData.get(server);
        if (data.getBannedRecipes().isEmpty()) return;

        List<String> expired = data.removeExpiredRecipes(gameTime);
        for (String itemId : expired) {
            String displayName = DISPLAY_NAMES.getOrDefault(itemId, itemId);
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                player.m_213846_(Component.m_237113_(
                        "§a✅ Крафт предмета " + displayName + " снова разрешён."
                ));
            }
        }
    }

    /**
     * Reports false while no server is running.
     */
    public static boolean isRecipeBanned(String itemId) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return false;

        RKNSavedData data = RKNSavedData.get(server);
        return data.isRecipeBanned(itemId);
    }

    /**
     * Returns the saved data's own map when a server exists, and an empty map otherwise.
     */
    public static Map<String, Long> getBannedRecipes() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return Collections.emptyMap();

        RKNSavedData data = RKNSavedData.get(server);
        return data.getBannedRecipes();
    }

    /**
     * Крафт предмета — проверка запрета и списание лицензии
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Ban checks and inventory edits run only on the logical server.
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Only the path part is used, so items from any namespace that share a listed path are
        // treated as banned.
        ResourceLocation itemKey = ForgeRegistries.ITEMS.getKey(event.getCrafting().m_41720_());
        if (itemKey == null) return;

        String itemPath = itemKey.m_135815_();
        RKNSavedData data = RKNSavedData.get(player.m_20194_());

        if (!data.isRecipeBanned(itemPath)) return;

        // Проверяем лицензию
        // One license in any inventory slot covers the whole craft event regardless of count, and
        // exactly one is consumed.
        if (CraftLicenseItem.hasLicense(player)) {
            // Списываем 1 лицензию
            CraftLicenseItem.consumeLicense(player);
            player.m_213846_(Component.m_237113_("§a📋 Лицензия использована."));
            return;
        }

        // Нет лицензии: отменяем крафт
        // 1. Запоминаем скрафченный предмет и количество
        Item bannedItem = event.getCrafting().m_41720_();
        int craftedCount = event.getCrafting().m_41613_();
        // Compared by reference, so this is true only when the crafted stack is the container's
        // carried stack.
        boolean onCursor = player.f_36096_.m_142621_() == event.getCrafting();

        // 2. Отменяем: чистим выход
        event.getCrafting().m_41764_(0);

        // 3. Чистим все слоты матрицы крафта
        for (int i = 0; i < event.getInventory().m_6643_(); i++) {
            // Every grid slot is emptied, including slots the recipe did not use, and the
            // ingredients are not returned.
            event.getInventory().m_6836_(i, ItemStack.f_41583_);
        }

        // 4. Удаляем blocked items из основного инвентаря игрока
        int toRemove = onCursor ? 0 : craftedCount;
        // A result on the cursor was emptied in step 2. Otherwise (shift-click) it already reached
        // the inventory, and up to craftedCount matching items are taken in slot order.
        for (int i = 0; i < player.m_150109_().m_6643_() && toRemove > 0; i++) {
            // With craftedCount 4 and matching stacks of 2 and 5, the first loses 2 and the second
            // loses 2.
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && invStack.m_41720_() == bannedItem) {
                int removeHere = Math.min(invStack.m_41613_(), toRemove);
                invStack.m_41774_(removeHere);
                toRemove -= removeHere;
            }
        }

        // Marks the inventory as changed after stacks were shrunk in place.
        player.m_150109_().m_6596_();

        // 5. Принудительно синхронизируем
        player.f_36096_.m_38946_();

        // 6. Нарушение и сообщение игроку
        data.addViolation(player.m_20148_(), 1);
        // An unlicensed craft adds one violation, while the licensed path returned earlier without
        // adding any.
        player.m_213846_(Component.m_237113_("§c⛔ Крафт запрещён!"));
    }

}
