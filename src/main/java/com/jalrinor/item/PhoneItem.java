/*
 * Gives the phone item its server-side behaviour: when used, it gathers the player's balance,
 * violations, ban lists, VPN uses, social rating and a combined price multiplier from RKNSavedData
 * and several event handlers, then sends them to that player's client in one
 * OpenPhoneScreenPacket. openRegistryMenu builds a separate chest-style registry of banned blocks
 * and tools, and writes each block's id into its stack NBT so PhoneContainerMenu can read it back
 * on click. A click on a block spends one Proxy to grant or extend a 6000-tick temporary unban,
 * closes the menu and announces the result to every online player. Tool entries are display-only.
 */
package com.jalrinor.item;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.BlockBanHandler;
import com.jalrinor.event.DarknetHandler;
import com.jalrinor.event.InflationHandler;
import com.jalrinor.event.MaxDebuffHandler;
import com.jalrinor.event.MaxEventHandler;
import com.jalrinor.event.PortalBlockHandler;
import com.jalrinor.event.SocialRatingHandler;
import com.jalrinor.init.ModItems;
import com.jalrinor.network.NetworkHandler;
import com.jalrinor.network.OpenPhoneScreenPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class PhoneItem extends Item {

    public PhoneItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // All the work happens only when level.f_46443_ is false and the player is a ServerPlayer;
        // otherwise the held stack is just returned with the result below.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());

            // Социальный рейтинг
            int socialRating = SocialRatingHandler.getRating(sp);

            // VPN uses
            int vpnUses = sp.getPersistentData().m_128451_("jalrinor_vpn_uses");
            // An absent key is seeded with 5 and the local value is overwritten, so a first-time
            // player is sent 5 rather than whatever the read of a missing key returned.
            if (!sp.getPersistentData().m_128441_("jalrinor_vpn_uses")) {
                sp.getPersistentData().m_128405_("jalrinor_vpn_uses", 5);
                vpnUses = 5;
            }

            // Заблокированные блоки с таймерами
            Set<String> bBlocks = data.getBannedBlocks();
            long gameTime = sp.m_9236_().m_46467_();
            StringBuilder bbNames = new StringBuilder();

            // Проверяем вечную тьму
            if (bBlocks.size() >= 10) {
                // Ten or more banned blocks put a leading "Тьма" entry before the block names, so
                // 10 bans give 11 comma-separated entries; its timer is looked up under the key
                // jalrinor:darkness.
                bbNames.append("Тьма");
                if (data.isTemporarilyUnbanned("jalrinor:darkness")) {
                    Map<String, Long> unbans = data.getTemporaryUnbans();
                    long expiry = unbans.getOrDefault("jalrinor:darkness", 0L);
                    // Remaining ticks are clamped at zero; with expiry 12000 and game time 10500
                    // the entry becomes "Тьма~1500", and an expired timer shows "~0".
                    long remaining = Math.max(0, expiry - gameTime);
                    bbNames.append("~").append(remaining);
                }
            }

            // A comma is added only once the builder holds text, so there is none before the first
            // entry but there is one after "Тьма"; each entry is a name, optionally followed by
            // "~ticks".
            for (String blockId : bBlocks) {
                if (bbNames.length() > 0) bbNames.append(",");
                String name = BlockBanHandler.getRussianName(blockId);
                bbNames.append(name);
                // Проверяем таймер
                if (data.isTemporarilyUnbanned(blockId)) {
                    Map<String, Long> unbans = data.getTemporaryUnbans();
                    long expiry = unbans.getOrDefault(blockId, 0L);
                    long remaining = Math.max(0, expiry - gameTime);
                    bbNames.append("~").append(remaining);
                }
            }

            // Запрещённые инструменты
            Set<String> bTools = data.getBannedTools();
            StringBuilder btNames = new StringBuilder();
            for (String toolId : bTools) {
                if (btNames.length() > 0) btNames.append(",");
                // Only the minecraft: namespace is stripped, e.g. "minecraft:diamond_pickaxe"
                // becomes "diamond_pickaxe", while ids from other namespaces keep their prefix.
                btNames.append(toolId.replace("minecraft:", ""));
            }

            // Запрещённые рецепты
            StringBuilder brNames = new StringBuilder();
            // Only the keys of the banned-recipe map are sent; its values are not used here.
            for (String recipeId : data.getBannedRecipes().keySet()) {
                if (brNames.length() > 0) brNames.append(",");
                brNames.append(recipeId.replace("minecraft:", ""));
            }

            // Вычисляем множитель цен в магазине (учитываем все активные эффекты)
            double priceMultiplier = computeShopPriceMultiplier(sp);

            // The packet goes only to this player, and the arguments are positional, so their
            // order must match the OpenPhoneScreenPacket constructor.
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                    new OpenPhoneScreenPacket(
                            data.getMoney(sp.m_20148_()),
                            data.getViolations(sp.m_20148_()),
                            bBlocks.size(),
                            bTools.size(),
                            data.hasMax(sp.m_20148_()),
                            hasProxyInInventory(sp),
                            socialRating,
                            vpnUses,
                            bbNames.toString(),
                            btNames.toString(),
                            brNames.toString(),
                            priceMultiplier
                    ));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Вычисляет итоговый множитель цен в магазине с учётом всех активных эффектов.
     */
    private static double computeShopPriceMultiplier(ServerPlayer sp) {
        // Factors multiply, so with a social factor of 1.2, the other handlers at 1.0 and
        // globalDiscount set, the result is 1.2 × 0.8 = 0.96.
        double mult = 1.0;
        // Социальный рейтинг
        mult *= SocialRatingHandler.getShopPriceMultiplier(sp);
        // MAX-дебафф
        mult *= MaxDebuffHandler.getPriceMultiplier(sp);
        // Инфляция
        mult *= InflationHandler.getPriceMultiplier();
        // Darknet
        mult *= DarknetHandler.getPriceMultiplier(sp);
        // Глобальные MAX-эвенты
        if (MaxEventHandler.globalDiscount) mult *= 0.8;
        // Both flags can be set together, giving a net 0.8 × 1.5 = 1.2 on top of the handler
        // factors.
        if (MaxEventHandler.globalMarkup) mult *= 1.5;
        return mult;
    }

    public static void openRegistryMenu(ServerPlayer player) {
        RKNSavedData data = RKNSavedData.get(player.m_20194_());
        Set<String> bannedBlocks = data.getBannedBlocks();
        Set<String> bannedTools = data.getBannedTools();
        boolean hasProxy = hasProxyInInventory(player);

        // The extra 1 reserves slot 0 for the info stack.
        int totalItems = bannedBlocks.size() + bannedTools.size() + 1;
        // Rows round up to whole rows of 9 and are clamped to 3..6; 25 bans give 26 → 34/9 = 3
        // rows, an empty registry gives 1 → 3 rows, and 60 bans give 61 → 7 → 6 rows (54 slots),
        // with the overflow dropped by the loops below.
        int rows = Math.max(3, Math.min(6, (totalItems + 8) / 9));
        int slotCount = rows * 9;

        SimpleContainer container = new SimpleContainer(slotCount);

        List<String> bannedBlockList = new ArrayList<>(bannedBlocks);
        List<String> bannedToolList = new ArrayList<>(bannedTools);

        // Slot 0: Information
        ItemStack info = new ItemStack(Items.f_42516_);
        // Slot 0 always holds this info stack; its lore is written directly into the "display"
        // compound as JSON text strings.
        info.m_41714_(Component.m_237113_("§b§l📱 Телефон — Реестр блокировок"));
        CompoundTag infoDisplay = info.m_41698_("display");
        ListTag infoLore = new ListTag();
        // Values are concatenated straight into the JSON literal, so any quote or backslash in
        // them would end up inside the text.
        infoLore.add(StringTag.m_129297_("{\"text\":\"§aБаланс: " + data.getMoney(player.m_20148_()) + "₽\"}"));
        infoLore.add(StringTag.m_129297_("{\"text\":\"§eНарушений: " + data.getViolations(player.m_20148_()) + "/10\"}"));
        infoLore.add(StringTag.m_129297_("{\"text\":\"§cЗаблокировано блоков: " + bannedBlocks.size() + "\"}"));
        infoLore.add(StringTag.m_129297_("{\"text\":\"§cЗапрещено инструментов: " + bannedTools.size() + "\"}"));
        if (hasProxy) {
            infoLore.add(StringTag.m_129297_("{\"text\":\"\"}"));
            infoLore.add(StringTag.m_129297_("{\"text\":\"§a✔ Proxy найден! Кликните на блок для разблокировки\"}"));
        } else {
            infoLore.add(StringTag.m_129297_("{\"text\":\"\"}"));
            infoLore.add(StringTag.m_129297_("{\"text\":\"§7Купите Proxy в /shop для разблокировки блоков\"}"));
        }
        infoDisplay.m_128365_("Lore", infoLore);
        container.m_6836_(0, info);

        // One counter is shared by both loops, so blocks fill slots first and tools get only what
        // is left.
        int slot = 1;

        // Banned blocks
        for (String blockId : bannedBlockList) {
            // Stops as soon as the container is full, which is where bans beyond 53 are left out.
            if (slot >= slotCount) break;
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(blockId));
            // A null registry result is skipped without using up a slot.
            if (block == null) continue;

            ItemStack blockItem = new ItemStack(block.m_5456_());
            // If the block's item form gives an empty stack, a fixed substitute item is shown so
            // the entry still appears.
            if (blockItem.m_41619_()) blockItem = new ItemStack(Items.f_42127_);

            blockItem.m_41714_(Component.m_237113_("§c⛔ " + BlockBanHandler.getRussianName(blockId)));
            CompoundTag display = blockItem.m_41698_("display");
            ListTag lore = new ListTag();
            lore.add(StringTag.m_129297_("{\"text\":\"§4Заблокирован Роскомнадзором\"}"));
            lore.add(StringTag.m_129297_("{\"text\":\"§7ID: " + blockId + "\"}"));
            if (hasProxy) {
                lore.add(StringTag.m_129297_("{\"text\":\"§a>>> Кликните для разблокировки <<<\"}"));
            }
            display.m_128365_("Lore", lore);

            // Store block ID in NBT for click handling
            blockItem.m_41784_().m_128359_("jalrinor_banned_block", blockId);
            blockItem.m_41784_().m_128379_("jalrinor_is_block", true);
            container.m_6836_(slot, blockItem);
            slot++;
        }

        // Banned tools
        for (String toolId : bannedToolList) {
            if (slot >= slotCount) break;
            Item tool = ForgeRegistries.ITEMS.getValue(new ResourceLocation(toolId));
            if (tool == null) continue;

            ItemStack toolItem = new ItemStack(tool);
            toolItem.m_41714_(Component.m_237113_("§c🔨 " + toolId.replace("minecraft:", "")));
            CompoundTag display = toolItem.m_41698_("display");
            ListTag lore = new ListTag();
            lore.add(StringTag.m_129297_("{\"text\":\"§4Запрещён Роскомнадзором\"}"));
            lore.add(StringTag.m_129297_("{\"text\":\"§7Инструмент\"}"));
            display.m_128365_("Lore", lore);
            // Mark as tool (not block) — no NBT marker means is_block is absent/false
            toolItem.m_41784_().m_128359_("jalrinor_banned_tool", toolId);
            container.m_6836_(slot, toolItem);
            slot++;
        }

        // The row count picks one of four MenuType constants; the clamp above means only 3 reaches
        // the default branch.
        MenuType<?> baseMenuType = switch (rows) {
            case 4 -> MenuType.f_39960_;
            case 5 -> MenuType.f_39961_;
            case 6 -> MenuType.f_39962_;
            default -> MenuType.f_39959_;
        };

        MenuType<?> menuType = baseMenuType;
        // The menu receives the same container instance that was filled above, plus the same row
        // count, so slot indices in the click handler line up with those used here.
        player.m_5893_(new SimpleMenuProvider(
                (windowId, inv, p) -> new PhoneContainerMenu(menuType, windowId, inv, container, rows, player),
                Component.m_237113_("§4§l📱 Реестр блокировок РКН")));
    }

    private static boolean hasProxyInInventory(ServerPlayer player) {
        // Scans every inventory slot and stops at the first Proxy stack it finds.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(ModItems.PROXY_ITEM.get())) return true;
        }
        return false;
    }

    /**
     * Shrinks the first matching stack by one and stops; if the player has no Proxy, nothing
     * changes.
     */
    public static void consumeProxy(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(ModItems.PROXY_ITEM.get())) {
                stack.m_41774_(1);
                break;
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7Откройте для просмотра реестра блокировок"));
        tooltip.add(Component.m_237113_("§7и доступа к сервисам"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("§f§lТелефон");
    }

    /**
     * Chest menu whose top slots are read-only registry entries; clicks there are handled here
     * instead of moving items.
     */
    public static class PhoneContainerMenu extends ChestMenu {
        private final ServerPlayer phonePlayer;
        private final SimpleContainer phoneContainer;
        public PhoneContainerMenu(MenuType<?> type, int windowId, Inventory playerInv, SimpleContainer container, int rows, ServerPlayer player) {
            super((MenuType<?>) type, windowId, playerInv, container, rows);
            this.phonePlayer = player;
            this.phoneContainer = container;
        }

        @Override
        public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
            // Только для слотов телефон-реестра
            if (slotId >= 0 && slotId < phoneContainer.m_6643_() && player instanceof ServerPlayer sp) {
                ItemStack clicked = phoneContainer.m_8020_(slotId);
                // The info stack in slot 0 has NBT but no jalrinor_banned_block key, so clicking
                // it does nothing.
                if (!clicked.m_41619_() && clicked.m_41782_()) {
                    CompoundTag tag = clicked.m_41783_();
                    // Разблокировка только для заблокированных БЛОКОВ (jalrinor_is_block == true)
                    // Запрещённые инструменты — просто информационные, не разблокируются
                    if (tag.m_128441_("jalrinor_banned_block") && tag.m_128471_("jalrinor_is_block")) {
                        String blockId = tag.m_128461_("jalrinor_banned_block");
                        // Check Proxy
                        boolean hasProxy = false;
                        // The Proxy is checked again at click time, because the lore hint reflects
                        // the inventory at the moment the menu was opened.
                        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                            if (sp.m_150109_().m_8020_(i).m_150930_(ModItems.PROXY_ITEM.get())) {
                                hasProxy = true;
                                break;
                            }
                        }
                        if (hasProxy) {
                            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                            // 6000 ticks = 5 minutes
                            long expiry = sp.m_9236_().m_46467_() + 6000L;
                            // Если уже разблокирован — добавить 5 минут к существующему таймеру
                            if (data.isTemporarilyUnbanned(blockId)) {
                                data.addTimeToUnban(blockId, 6000L);
                            } else {
                                // A fresh unban expires 6000 ticks from now; for example, game
                                // time 24000 gives an expiry of 30000.
                                data.addTemporaryUnban(blockId, expiry);
                            }
                            // The unban is stored before the Proxy is removed, then the portal
                            // handler is notified, and only after that are the messages sent and
                            // the menu closed.
                            consumeProxy(sp);
                            // Mark proxy unlock for portal lock
                            PortalBlockHandler.markProxyUnlock(sp);
                            String name = BlockBanHandler.getRussianName(blockId);
                            sp.m_213846_(Component.m_237113_("§a🔓 Proxy использован! Блок " + name + " разблокирован на 5 минут."));
                            // Закрываем меню
                            sp.m_6915_();
                            // Every player in the server list gets the announcement, including the
                            // one who clicked.
                            for (ServerPlayer p : sp.m_20194_().m_6846_().m_11314_()) {
                                p.m_213846_(Component.m_237113_("§a✅ Блок " + name + " временно разблокирован на 5 минут через Proxy."));
                            }
                        } else {
                            sp.m_213846_(Component.m_237113_("§cУ вас нет Proxy! Купите в /shop за 75₽."));
                        }
                    }
                    // Клик по запрещённому инструменту — ничего не делаем (они не разблокируются)
                }
                // Returning here keeps the superclass from ever seeing a click on a registry slot.
                return;
            }
            // Остальные слоты — стандартное поведение
            if (slotId >= phoneContainer.m_6643_()) {
                super.m_150399_(slotId, button, clickType, player);
            }
        }

        @Override
        public ItemStack m_7648_(Player player, int index) {
            // Returns the empty stack for every index, so no stack is moved through this path.
            return ItemStack.f_41583_;
        }
    }
}
