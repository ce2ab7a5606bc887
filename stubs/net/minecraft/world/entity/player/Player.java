// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player: profile, inventory (36 slots + armour + offhand, with the selected slot) and open menu. */
public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    /** The player's own inventory screen: the open menu whenever no other is. */
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(null, 0) { };
    public AbstractContainerMenu f_36096_ = inventoryMenu;  // containerMenu

    protected Player(Level level, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        setUUID(profile.getId());
    }

    public GameProfile m_36316_() { return profile; }                 // getGameProfile
    public Inventory m_150109_() { return inventory; }                // getInventory

    @Override
    public Component m_7755_() { return Component.m_237113_(profile.getName()); }  // getName

    // the hands and armour are the inventory's slots
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return inventory.bySlot(slot); }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { inventory.m_6836_(inventory.slotOf(slot), stack); }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** A sound the game played where this player hears it. */
    public void heardSound(SoundEvent sound) { }
}
