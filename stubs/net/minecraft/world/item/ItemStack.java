// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** An item, a count and an optional tag; the custom name lives in the tag's display.Name as JSON. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);  // EMPTY

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    // isEmpty
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }  // getItem
    public boolean m_150930_(Item item) { return m_41720_() == item; }    // is
    public int m_41613_() { return m_41619_() ? 0 : count; }               // getCount
    public void m_41764_(int count) { this.count = count; }                // setCount
    public void m_41769_(int n) { count += n; }                            // grow
    public void m_41774_(int n) { count -= n; }                            // shrink
    public int m_41741_() { return m_41720_().maxStackSize(); }            // getMaxStackSize
    public int m_41776_() { return m_41720_().maxDamage(); }               // getMaxDamage

    // setDamageValue
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    public boolean m_41782_() { return tag != null; }                      // hasTag
    public CompoundTag m_41783_() { return tag; }                          // getTag
    public void m_41751_(CompoundTag tag) { this.tag = tag; }              // setTag

    // getOrCreateTag
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    // getOrCreateTagElement
    public CompoundTag m_41698_(String key) {
        if (!m_41784_().m_128425_(key, 10)) tag.m_128365_(key, new CompoundTag());
        return tag.m_128469_(key);
    }

    // getHoverName: the custom name, else the item's name
    public Component m_41786_() {
        CompoundTag display = tag == null ? null : tag.m_128469_("display");
        if (display != null && display.m_128425_("Name", 8)) return Component.Serializer.fromJson(display.m_128461_("Name"));
        return m_41720_().m_7626_(this);
    }

    // setHoverName
    public ItemStack m_41714_(Component name) {
        m_41698_("display").m_128359_("Name", Component.Serializer.m_130703_(name));
        return this;
    }

    // getDisplayName: the hover name in brackets
    public Component m_41611_() { return Component.m_237113_("[" + m_41786_().getString() + "]"); }

    // getEnchantmentTags: the "Enchantments" list of {id, lvl}
    public ListTag m_41785_() { return tag != null ? tag.m_128437_("Enchantments", 10) : new ListTag(); }

    // enchant: adds {id, lvl} to the "Enchantments" list
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
        entry.m_128405_("lvl", level);
        ListTag list = m_41784_().m_128437_("Enchantments", 10);
        list.add(entry);
        tag.m_128365_("Enchantments", list);
    }

    // isEnchanted
    public boolean m_41793_() { return !m_41785_().isEmpty(); }

    // copy
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    // save: the item's id, the count and the tag
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    // of: the stack that save wrote
    public static ItemStack m_41712_(CompoundTag in) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id"))), in.m_128451_("Count"));
        if (in.m_128425_("tag", 10)) stack.tag = in.m_128469_("tag");
        return stack;
    }

    // isSameItemSameTags
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && java.util.Objects.equals(a.tag, b.tag);
    }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
