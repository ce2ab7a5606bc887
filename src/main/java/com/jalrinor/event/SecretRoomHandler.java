/*
 * Builds a closed, stocked room centred on the given coordinates and overwrites whatever stood in
 * the 125 positions it covers. The shell, hollow and chest steps must run in that order, because
 * each later step overwrites positions set by the one before it. createManifestBook supplies the
 * book that goes into the chest.
 */
package com.jalrinor.event;

import com.jalrinor.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

public class SecretRoomHandler {

    public static void generateSecretRoom(ServerLevel level, int x, int y, int z) {
        // Solid 5x5x5 shell
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos pos = new BlockPos(x + dx, y + dy, z + dz);
                    level.m_7731_(pos, Blocks.f_152550_.m_49966_(), 3);
                }
            }
        }

        // Hollow 3x3x3 interior
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos pos = new BlockPos(x + dx, y + dy, z + dz);
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }

        // y - 1 is the bottom layer of the interior, the centre of the room's floor.
        BlockPos chestPos = new BlockPos(x, y - 1, z);
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);
        // Slots are filled only if the block just placed has a ChestBlockEntity at that position;
        // otherwise the room holds no items.
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, new ItemStack(ModItems.VPN_ITEM.get(), 3));
            chest.m_6836_(1, new ItemStack(ModItems.TOR_ITEM.get(), 1));
            chest.m_6836_(2, new ItemStack(Items.f_42616_, 5));
            chest.m_6836_(3, createManifestBook());
        }

        BlockPos torchPos = new BlockPos(x, y, z);
        // Placed last, at the exact centre of the room, one block above the chest.
        level.m_7731_(torchPos, Blocks.f_50081_.m_49966_(), 3);
    }

    private static ItemStack createManifestBook() {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = book.m_41784_();
        tag.m_128359_("title", "§a§lМанифест свободного интернета");
        tag.m_128359_("author", "Аноним");
        tag.m_128379_("resolved", true);
        ListTag pages = new ListTag();
        // Each page is a JSON text object with a single text field. The "Свобода" on the first
        // page matches SamizdatHandler's lowercased check, so this book can be stamped if it is
        // left in a chest.
        pages.add(StringTag.m_129297_("{\"text\":\"Свобода информации — неотъемлемое право каждого. Блокировки не остановят знание.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Роскомнадзор — временное явление. Интернет вечен. Сопротивление продолжается.\"}"));
        pages.add(StringTag.m_129297_("{\"text\":\"Ты нашёл это место. Значит, ты один из нас. Используй эти инструменты мудро.\"}"));
        tag.m_128365_("pages", pages);
        return book;
    }
}
