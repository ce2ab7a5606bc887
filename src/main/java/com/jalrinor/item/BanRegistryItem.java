/*
 * When a player uses this item on the server, it builds a written book from the saved server data
 * and opens it for that player. The book has three pages: the banned blocks (at most ten listed),
 * every banned tool, and a statistics page with both totals and the player's violations and
 * balance. The book lives only for the opening: it is swapped into the hand, opened, and the
 * registry item is put back. The tooltip and the display name are fixed text that does not depend
 * on the stack.
 */
package com.jalrinor.item;

import com.jalrinor.data.RKNSavedData;

import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Единый реестр запрещённой информации — ЕРЗИ
 * Открывает ванильную WrittenBook со списком банов и статистикой игрока
 */
public class BanRegistryItem extends Item {

    public BanRegistryItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only the server builds and opens the book, and only for a server player; the client
        // skips it and just returns the result below.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());

            // Создаём WrittenBook
            ItemStack book = new ItemStack(Items.f_42615_);
            CompoundTag tag = book.m_41784_();
            tag.m_128359_("author", "Роскомнадзор");
            tag.m_128359_("title", "Единый реестр");
            // Marks the pages as already resolved, so they are shown as written here.
            tag.m_128379_("resolved", true);

            ListTag pages = new ListTag();

            // ─── Страница 1: Заблокированные блоки ───
            Set<String> blocks = data.getBannedBlocks();
            StringBuilder sb = new StringBuilder();
            // Each page is a JSON text component string, and the escaped \n in the Java source
            // becomes a JSON newline escape. The § codes set colour and style.
            sb.append("{\"text\":\"§4§l— Заблокированные блоки —\\n\\n");
            if (blocks.isEmpty()) {
                sb.append("Нет заблокированных блоков.\\n");
            } else {
                int count = 0;
                for (String b : blocks) {
                    // The block list is capped at ten lines. With 13 banned blocks, ten are listed
                    // and then the line "...и ещё 3" is added.
                    if (count >= 10) {
                        sb.append("...и ещё ").append(blocks.size() - 10).append("\\n");
                        break;
                    }
                    sb.append("§c⛔ ").append(b).append("\\n");
                    count++;
                }
            }
            sb.append("\"}");
            pages.add(StringTag.m_129297_(sb.toString()));

            // ─── Страница 2: Запрещённые инструменты ───
            Set<String> tools = data.getBannedTools();
            sb = new StringBuilder();
            sb.append("{\"text\":\"§4§l— Запрещённые инструменты —\\n\\n");
            if (tools.isEmpty()) {
                sb.append("Нет запрещённых инструментов.\\n");
            } else {
                // Unlike blocks, tools are not capped, so a long list all goes on this one page.
                for (String t : tools) {
                    sb.append("§c🔨 ").append(t).append("\\n");
                }
            }
            sb.append("\"}");
            pages.add(StringTag.m_129297_(sb.toString()));

            // ─── Страница 3: Статистика ───
            sb = new StringBuilder();
            sb.append("{\"text\":\"§4§l— Статистика —\\n\\n");
            // Both totals count the full sets, so they include blocks left off page one.
            sb.append("Заблокировано блоков: ").append(blocks.size()).append("\\n");
            sb.append("Запрещено инструментов: ").append(tools.size()).append("\\n");
            // Violations and balance are looked up for this player, so each reader sees their own
            // figures.
            sb.append("Нарушений игрока: ").append(data.getViolations(sp.m_20148_())).append("\\n");
            sb.append("Баланс: ").append(data.getMoney(sp.m_20148_())).append("₽\\n");
            sb.append("\"}");
            pages.add(StringTag.m_129297_(sb.toString()));

            tag.m_128365_("pages", pages);

            // The book is rebuilt from current saved data on every use, so it always reflects the
            // latest bans. The client opens the book it holds in that hand, so the book is put in
            // the hand (and sent) for the opening, and the registry goes back after it.
            ItemStack registry = sp.m_21120_(hand);
            sp.m_21008_(hand, book);
            sp.f_36096_.m_38946_();
            sp.m_6986_(book, hand);
            sp.m_21008_(hand, registry);
        }
        // Built from whatever is now in the hand, which on the server is the registry put back
        // above.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The same two lines are shown for every stack.
        tooltip.add(Component.m_237113_("§cПосмотреть все блокировки и запреты"));
        tooltip.add(Component.m_237113_("§7Автор: Роскомнадзор"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("§4§lЕдиный реестр запрещённой информации");
    }
}
