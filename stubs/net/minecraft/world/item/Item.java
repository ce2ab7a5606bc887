// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/** An item: its stack size and durability; its id is its registry key. The defaults do nothing special. */
public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    public int maxStackSize() { return maxStackSize; }
    public int maxDamage() { return maxDamage; }

    @Override
    public Item m_5456_() { return this; }  // asItem

    // getDefaultInstance
    public ItemStack m_7968_() { return new ItemStack(this); }

    // use: right-click with the item in hand
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    // useOn: right-click on a block
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    // appendHoverText
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    // isFoil: the enchantment glint
    public boolean m_5812_(ItemStack stack) { return stack.m_41793_(); }

    // getDescriptionId: "item.<namespace>.<path>"
    public String m_5524_() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return "item." + key.m_135827_() + "." + key.m_135815_();
    }

    // getDescriptionId(stack)
    public String m_5671_(ItemStack stack) { return m_5524_(); }

    // getName: the description key as plain text (there is no language file)
    public Component m_7626_(ItemStack stack) { return Component.m_237113_(m_5671_(stack)); }

    /** The registry path, as the game prints an item. */
    @Override
    public String toString() { return ForgeRegistries.ITEMS.getKey(this).m_135815_(); }

    public static class Properties {
        private int maxStackSize = 64;
        private int maxDamage;

        // stacksTo
        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            maxStackSize = size;
            return this;
        }

        // durability: a damageable item stacks to 1
        public Properties m_41503_(int damage) {
            maxDamage = damage;
            maxStackSize = 1;
            return this;
        }
    }
}
