// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Enchantment levels read from the stacks' "Enchantments" lists ({id: "ns:path", lvl}). */
public class EnchantmentHelper {
    // getItemEnchantmentLevel: the level on this stack, 0 when absent
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
        if (id == null) return 0;
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (new ResourceLocation(entry.m_128461_("id")).equals(id)) return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
        }
        return 0;
    }

    // getEnchantmentLevel: the highest level among the entity's items in the enchantment's slots
    public static int m_44836_(Enchantment enchantment, LivingEntity entity) {
        int best = 0;
        for (EquipmentSlot slot : enchantment.slots()) best = Math.max(best, m_44843_(enchantment, entity.m_6844_(slot)));
        return best;
    }
}
