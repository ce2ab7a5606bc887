// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** A creative tab: a title and a generator that lists its items (the icon is not kept). */
public class CreativeModeTab {
    private final Component displayName;
    private final DisplayItemsGenerator displayItemsGenerator;

    private CreativeModeTab(Component displayName, DisplayItemsGenerator displayItemsGenerator) {
        this.displayName = displayName;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    // Forge: builder
    public static Builder builder() { return new Builder(); }

    public Component m_40786_() { return displayName; }            // getDisplayName

    /** For the host: runs the generator and returns the stacks it listed, in order. */
    public List<ItemStack> displayItems(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        displayItemsGenerator.m_257865_(parameters, items::add);
        return items;
    }

    /** What the game passes to the generator; the stand-in only keeps the operator flag. */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public interface Output {
        void m_246342_(ItemStack stack);  // accept(stack)

        // accept(item)
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);  // accept
    }

    public static class Builder {
        private Component displayName = Component.m_237113_("");
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        public Builder m_257941_(Component name) { displayName = name; return this; }                     // title
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }          // icon
        public Builder m_257501_(DisplayItemsGenerator generator) { displayItemsGenerator = generator; return this; }  // displayItems

        // build
        public CreativeModeTab m_257652_() { return new CreativeModeTab(displayName, displayItemsGenerator); }
    }
}
