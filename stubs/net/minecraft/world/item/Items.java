// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The vanilla items the mod names, each a plain instance registered under its minecraft: id in
 * ForgeRegistries.ITEMS. Tools and armour have their game durability; leather armour can be dyed.
 * The items of blocks are made by Blocks.
 */
public class Items {
    /**
     * Air is a plain Item in this stub, while Minecraft's AIR is an AirItem tied to the air block.
     */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));                     // AIR
    /**
     * White carpet, observer, repeater and comparator are plain Items in this stub, not
     * Minecraft's BlockItems, so they hold no block to place. The same holds for redstone, string
     * and nether wart, which Minecraft ties to a block.
     */
    public static final Item f_42127_ = register("white_carpet", new Item(new Item.Properties()));            // WHITE_CARPET
    public static final Item f_42264_ = register("observer", new Item(new Item.Properties()));                // OBSERVER
    public static final Item f_42350_ = register("repeater", new Item(new Item.Properties()));                // REPEATER
    public static final Item f_42351_ = register("comparator", new Item(new Item.Properties()));              // COMPARATOR
    /**
     * Flint and steel, bow, fishing rod, shears, ender pearl, trident, crossbow, the books and the
     * rocket are plain Items in this stub. Minecraft gives each its own Item subclass, so checks
     * for those classes do not match them here.
     */
    public static final Item f_42409_ = register("flint_and_steel", new Item(new Item.Properties().m_41503_(64)));  // FLINT_AND_STEEL
    public static final Item f_42411_ = register("bow", new Item(new Item.Properties().m_41503_(384)));       // BOW
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));                    // COAL
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));                 // DIAMOND
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));              // IRON_INGOT
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));              // GOLD_INGOT
    /**
     * Tools carry only their durability in this stub, while Minecraft builds them as SwordItem,
     * ShovelItem, PickaxeItem, AxeItem and HoeItem with a tier that also gives attack damage,
     * speed and enchantability.
     */
    public static final Item f_42420_ = register("wooden_sword", new Item(new Item.Properties().m_41503_(59)));  // WOODEN_SWORD
    public static final Item f_42421_ = register("wooden_shovel", new Item(new Item.Properties().m_41503_(59)));  // WOODEN_SHOVEL
    public static final Item f_42422_ = register("wooden_pickaxe", new Item(new Item.Properties().m_41503_(59)));  // WOODEN_PICKAXE
    public static final Item f_42423_ = register("wooden_axe", new Item(new Item.Properties().m_41503_(59)));  // WOODEN_AXE
    public static final Item f_42424_ = register("wooden_hoe", new Item(new Item.Properties().m_41503_(59)));  // WOODEN_HOE
    public static final Item f_42425_ = register("stone_sword", new Item(new Item.Properties().m_41503_(131)));  // STONE_SWORD
    public static final Item f_42426_ = register("stone_shovel", new Item(new Item.Properties().m_41503_(131)));  // STONE_SHOVEL
    public static final Item f_42427_ = register("stone_pickaxe", new Item(new Item.Properties().m_41503_(131)));  // STONE_PICKAXE
    public static final Item f_42428_ = register("stone_axe", new Item(new Item.Properties().m_41503_(131)));  // STONE_AXE
    public static final Item f_42429_ = register("stone_hoe", new Item(new Item.Properties().m_41503_(131)));  // STONE_HOE
    public static final Item f_42430_ = register("golden_sword", new Item(new Item.Properties().m_41503_(32)));  // GOLDEN_SWORD
    public static final Item f_42431_ = register("golden_shovel", new Item(new Item.Properties().m_41503_(32)));  // GOLDEN_SHOVEL
    public static final Item f_42432_ = register("golden_pickaxe", new Item(new Item.Properties().m_41503_(32)));  // GOLDEN_PICKAXE
    public static final Item f_42433_ = register("golden_axe", new Item(new Item.Properties().m_41503_(32)));  // GOLDEN_AXE
    public static final Item f_42434_ = register("golden_hoe", new Item(new Item.Properties().m_41503_(32)));  // GOLDEN_HOE
    public static final Item f_42383_ = register("iron_sword", new Item(new Item.Properties().m_41503_(250)));  // IRON_SWORD
    public static final Item f_42384_ = register("iron_shovel", new Item(new Item.Properties().m_41503_(250)));  // IRON_SHOVEL
    public static final Item f_42385_ = register("iron_pickaxe", new Item(new Item.Properties().m_41503_(250)));  // IRON_PICKAXE
    public static final Item f_42386_ = register("iron_axe", new Item(new Item.Properties().m_41503_(250)));  // IRON_AXE
    public static final Item f_42387_ = register("iron_hoe", new Item(new Item.Properties().m_41503_(250)));  // IRON_HOE
    public static final Item f_42388_ = register("diamond_sword", new Item(new Item.Properties().m_41503_(1561)));  // DIAMOND_SWORD
    public static final Item f_42389_ = register("diamond_shovel", new Item(new Item.Properties().m_41503_(1561)));  // DIAMOND_SHOVEL
    public static final Item f_42390_ = register("diamond_pickaxe", new Item(new Item.Properties().m_41503_(1561)));  // DIAMOND_PICKAXE
    public static final Item f_42391_ = register("diamond_axe", new Item(new Item.Properties().m_41503_(1561)));  // DIAMOND_AXE
    public static final Item f_42392_ = register("diamond_hoe", new Item(new Item.Properties().m_41503_(1561)));  // DIAMOND_HOE
    public static final Item f_42393_ = register("netherite_sword", new Item(new Item.Properties().m_41503_(2031)));  // NETHERITE_SWORD
    public static final Item f_42394_ = register("netherite_shovel", new Item(new Item.Properties().m_41503_(2031)));  // NETHERITE_SHOVEL
    public static final Item f_42395_ = register("netherite_pickaxe", new Item(new Item.Properties().m_41503_(2031)));  // NETHERITE_PICKAXE
    public static final Item f_42396_ = register("netherite_axe", new Item(new Item.Properties().m_41503_(2031)));  // NETHERITE_AXE
    public static final Item f_42397_ = register("netherite_hoe", new Item(new Item.Properties().m_41503_(2031)));  // NETHERITE_HOE
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));                   // STICK
    public static final Item f_42401_ = register("string", new Item(new Item.Properties()));                  // STRING
    public static final Item f_42405_ = register("wheat", new Item(new Item.Properties()));                   // WHEAT
    /**
     * Foods are plain items with no food properties in this stub, while Minecraft gives each its
     * nutrition and saturation, and gives the golden apples a rarity.
     */
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties()));                   // BREAD
    /**
     * Leather armour is built here from its properties alone, while Minecraft's DyeableArmorItem
     * also takes the leather material and the armour slot, which give its defence.
     */
    public static final Item f_42407_ = register("leather_helmet", new DyeableArmorItem(new Item.Properties().m_41503_(55)));  // LEATHER_HELMET
    public static final Item f_42408_ = register("leather_chestplate", new DyeableArmorItem(new Item.Properties().m_41503_(80)));  // LEATHER_CHESTPLATE
    public static final Item f_42462_ = register("leather_leggings", new DyeableArmorItem(new Item.Properties().m_41503_(75)));  // LEATHER_LEGGINGS
    public static final Item f_42463_ = register("leather_boots", new DyeableArmorItem(new Item.Properties().m_41503_(65)));  // LEATHER_BOOTS
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties()));            // GOLDEN_APPLE
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties()));  // ENCHANTED_GOLDEN_APPLE
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));                // REDSTONE
    public static final Item f_42516_ = register("paper", new Item(new Item.Properties()));                   // PAPER
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()));                    // BOOK
    public static final Item f_42523_ = register("fishing_rod", new Item(new Item.Properties().m_41503_(64)));  // FISHING_ROD
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties()));                     // COD
    public static final Item f_42527_ = register("salmon", new Item(new Item.Properties()));                  // SALMON
    public static final Item f_42528_ = register("tropical_fish", new Item(new Item.Properties()));           // TROPICAL_FISH
    public static final Item f_42534_ = register("lapis_lazuli", new Item(new Item.Properties()));            // LAPIS_LAZULI
    public static final Item f_42500_ = register("bone", new Item(new Item.Properties()));                    // BONE
    public static final Item f_42572_ = register("cookie", new Item(new Item.Properties()));                  // COOKIE
    public static final Item f_42574_ = register("shears", new Item(new Item.Properties().m_41503_(238)));    // SHEARS
    public static final Item f_42580_ = register("cooked_beef", new Item(new Item.Properties()));             // COOKED_BEEF
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));  // ENDER_PEARL
    public static final Item f_42585_ = register("blaze_rod", new Item(new Item.Properties()));               // BLAZE_ROD
    public static final Item f_42586_ = register("ghast_tear", new Item(new Item.Properties()));              // GHAST_TEAR
    public static final Item f_42588_ = register("nether_wart", new Item(new Item.Properties()));             // NETHER_WART
    public static final Item f_42612_ = register("experience_bottle", new Item(new Item.Properties()));       // EXPERIENCE_BOTTLE
    public static final Item f_42614_ = register("writable_book", new Item(new Item.Properties().m_41487_(1)));  // WRITABLE_BOOK
    public static final Item f_42615_ = register("written_book", new Item(new Item.Properties().m_41487_(16)));  // WRITTEN_BOOK
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));                 // EMERALD
    public static final Item f_42677_ = register("golden_carrot", new Item(new Item.Properties()));           // GOLDEN_CARROT
    public static final Item f_42688_ = register("firework_rocket", new Item(new Item.Properties()));         // FIREWORK_ROCKET
    public static final Item f_42713_ = register("trident", new Item(new Item.Properties().m_41503_(250)));   // TRIDENT
    public static final Item f_42717_ = register("crossbow", new Item(new Item.Properties().m_41503_(465)));  // CROSSBOW
    public static final Item f_151052_ = register("copper_ingot", new Item(new Item.Properties()));           // COPPER_INGOT

    static {
        register("shield", new Item(new Item.Properties().m_41503_(336)));  // named by id only (RecipeBanHandler)
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }

    /**
     * For the host, before the mod registers: calling it initialises this class, which registers
     * the items above, and registers the blocks with their items (Blocks.bootstrap).
     */
    public static void bootstrap() {
        Blocks.bootstrap();
    }
}
