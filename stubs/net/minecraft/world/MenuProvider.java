// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Something that opens a menu: its title and the menu it makes. */
public interface MenuProvider {
    Component m_5446_();  // getDisplayName

    AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player);  // createMenu
}
