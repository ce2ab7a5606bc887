// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The vanilla blocks the mod names, each a plain instance registered under its minecraft: id in
 * ForgeRegistries.BLOCKS, with its block item under the same id in ForgeRegistries.ITEMS (air,
 * the liquids and the wall sign have none, as in the game). Water and lava are here so that
 * BlockState.liquid() has something to answer for.
 */
public class Blocks {
    /**
     * Air, water and lava are plain Block instances here, so neither liquid behaviour nor an air
     * class exists in this stub; in Minecraft, water and lava are LiquidBlock and air is AirBlock.
     */
    public static final Block f_50016_ = register("air", new Block(props().air()), false);            // AIR
    public static final Block f_49990_ = register("water", new Block(props().liquid()), false);       // WATER
    public static final Block f_49991_ = register("lava", new Block(props().liquid()), false);        // LAVA
    /**
     * Nearly every block below is a plain Block with default properties, so blocks such as grass,
     * sand, torch or lever behave here like any solid block without its vanilla subclass, and have
     * none of its ticking, falling or placement rules.
     */
    public static final Block f_50069_ = register("stone", new Block(props()), true);                 // STONE
    public static final Block f_50122_ = register("granite", new Block(props()), true);               // GRANITE
    public static final Block f_50228_ = register("diorite", new Block(props()), true);               // DIORITE
    public static final Block f_50334_ = register("andesite", new Block(props()), true);              // ANDESITE
    public static final Block f_50440_ = register("grass_block", new Block(props()), true);           // GRASS_BLOCK
    public static final Block f_50493_ = register("dirt", new Block(props()), true);                  // DIRT
    public static final Block f_50652_ = register("cobblestone", new Block(props()), true);           // COBBLESTONE
    public static final Block f_50705_ = register("oak_planks", new Block(props()), true);            // OAK_PLANKS
    public static final Block f_50741_ = register("spruce_planks", new Block(props()), true);         // SPRUCE_PLANKS
    public static final Block f_50742_ = register("birch_planks", new Block(props()), true);          // BIRCH_PLANKS
    public static final Block f_50743_ = register("jungle_planks", new Block(props()), true);         // JUNGLE_PLANKS
    public static final Block f_50744_ = register("acacia_planks", new Block(props()), true);         // ACACIA_PLANKS
    public static final Block f_50745_ = register("dark_oak_planks", new Block(props()), true);       // DARK_OAK_PLANKS
    public static final Block f_49992_ = register("sand", new Block(props()), true);                  // SAND
    public static final Block f_49993_ = register("red_sand", new Block(props()), true);              // RED_SAND
    public static final Block f_49994_ = register("gravel", new Block(props()), true);                // GRAVEL
    public static final Block f_49995_ = register("gold_ore", new Block(props()), true);              // GOLD_ORE
    public static final Block f_49996_ = register("iron_ore", new Block(props()), true);              // IRON_ORE
    public static final Block f_49997_ = register("coal_ore", new Block(props()), true);              // COAL_ORE
    public static final Block f_49998_ = register("nether_gold_ore", new Block(props()), true);       // NETHER_GOLD_ORE
    public static final Block f_49999_ = register("oak_log", new Block(props()), true);               // OAK_LOG
    public static final Block f_50000_ = register("spruce_log", new Block(props()), true);            // SPRUCE_LOG
    public static final Block f_50001_ = register("birch_log", new Block(props()), true);             // BIRCH_LOG
    public static final Block f_50002_ = register("jungle_log", new Block(props()), true);            // JUNGLE_LOG
    public static final Block f_50003_ = register("acacia_log", new Block(props()), true);            // ACACIA_LOG
    public static final Block f_50004_ = register("dark_oak_log", new Block(props()), true);          // DARK_OAK_LOG
    public static final Block f_50050_ = register("oak_leaves", new Block(props().m_60955_()), true);  // OAK_LEAVES
    public static final Block f_50051_ = register("spruce_leaves", new Block(props().m_60955_()), true);  // SPRUCE_LEAVES
    public static final Block f_50052_ = register("birch_leaves", new Block(props().m_60955_()), true);  // BIRCH_LEAVES
    public static final Block f_50058_ = register("glass", new Block(props().m_60955_()), true);      // GLASS
    public static final Block f_50059_ = register("lapis_ore", new Block(props()), true);             // LAPIS_ORE
    public static final Block f_50060_ = register("lapis_block", new Block(props()), true);           // LAPIS_BLOCK
    public static final Block f_50062_ = register("sandstone", new Block(props()), true);             // SANDSTONE
    public static final Block f_50041_ = register("white_wool", new Block(props()), true);            // WHITE_WOOL
    public static final Block f_50105_ = register("blue_wool", new Block(props()), true);             // BLUE_WOOL
    public static final Block f_50108_ = register("red_wool", new Block(props()), true);              // RED_WOOL
    public static final Block f_50109_ = register("black_wool", new Block(props()), true);            // BLACK_WOOL
    public static final Block f_50074_ = register("gold_block", new Block(props()), true);            // GOLD_BLOCK
    public static final Block f_50075_ = register("iron_block", new Block(props()), true);            // IRON_BLOCK
    public static final Block f_50076_ = register("bricks", new Block(props()), true);                // BRICKS
    public static final Block f_50077_ = register("tnt", new Block(props()), true);                   // TNT
    public static final Block f_50078_ = register("bookshelf", new Block(props()), true);             // BOOKSHELF
    public static final Block f_50079_ = register("mossy_cobblestone", new Block(props()), true);     // MOSSY_COBBLESTONE
    public static final Block f_50080_ = register("obsidian", new Block(props()), true);              // OBSIDIAN
    public static final Block f_50081_ = register("torch", new Block(props().m_60910_()), true);      // TORCH
    /**
     * This stair is built with a null base state, whereas each Minecraft stair is built from the
     * block state it copies.
     */
    public static final Block f_50086_ = register("oak_stairs", new StairBlock(null, props().m_60955_()), true);  // OAK_STAIRS
    public static final Block f_50087_ = register("chest", new ChestBlock(props().m_60955_()), true);  // CHEST
    public static final Block f_50089_ = register("diamond_ore", new Block(props()), true);           // DIAMOND_ORE
    public static final Block f_50090_ = register("diamond_block", new Block(props()), true);         // DIAMOND_BLOCK
    public static final Block f_50091_ = register("crafting_table", new Block(props()), true);        // CRAFTING_TABLE
    public static final Block f_50094_ = register("furnace", new Block(props()), true);               // FURNACE
    public static final Block f_50155_ = register("ladder", new LadderBlock(props().m_60955_()), true);     // LADDER
    public static final Block f_50158_ = register("oak_wall_sign", new WallSignBlock(props().m_60910_()), false);  // OAK_WALL_SIGN
    public static final Block f_50164_ = register("lever", new Block(props().m_60910_()), true);      // LEVER
    public static final Block f_50173_ = register("redstone_ore", new Block(props()), true);          // REDSTONE_ORE
    public static final Block f_50126_ = register("ice", new Block(props().m_60955_()), true);        // ICE
    public static final Block f_50127_ = register("snow_block", new Block(props()), true);            // SNOW_BLOCK
    public static final Block f_50129_ = register("clay", new Block(props()), true);                  // CLAY
    public static final Block f_50133_ = register("pumpkin", new Block(props()), true);               // PUMPKIN
    public static final Block f_50134_ = register("netherrack", new Block(props()), true);            // NETHERRACK
    public static final Block f_50135_ = register("soul_sand", new Block(props()), true);             // SOUL_SAND
    public static final Block f_50136_ = register("soul_soil", new Block(props()), true);             // SOUL_SOIL
    public static final Block f_50137_ = register("basalt", new Block(props()), true);                // BASALT
    public static final Block f_50141_ = register("glowstone", new Block(props()), true);             // GLOWSTONE
    public static final Block f_50214_ = register("red_stained_glass", new Block(props().m_60955_()), true);  // RED_STAINED_GLASS
    public static final Block f_50222_ = register("stone_bricks", new Block(props()), true);          // STONE_BRICKS
    public static final Block f_50180_ = register("brown_mushroom_block", new Block(props()), true);  // BROWN_MUSHROOM_BLOCK
    public static final Block f_50181_ = register("red_mushroom_block", new Block(props()), true);    // RED_MUSHROOM_BLOCK
    public static final Block f_50183_ = register("iron_bars", new Block(props().m_60955_()), true);  // IRON_BARS
    public static final Block f_50184_ = register("chain", new Block(props().m_60955_()), true);      // CHAIN
    public static final Block f_50185_ = register("glass_pane", new Block(props().m_60955_()), true);  // GLASS_PANE
    public static final Block f_50186_ = register("melon", new Block(props()), true);                 // MELON
    public static final Block f_50197_ = register("nether_bricks", new Block(props()), true);         // NETHER_BRICKS
    public static final Block f_50201_ = register("enchanting_table", new EnchantmentTableBlock(props().m_60955_()), true);  // ENCHANTING_TABLE
    public static final Block f_50255_ = register("brewing_stand", new Block(props().m_60955_()), true);  // BREWING_STAND
    public static final Block f_50259_ = register("end_stone", new Block(props()), true);             // END_STONE
    public static final Block f_50261_ = register("redstone_lamp", new Block(props()), true);         // REDSTONE_LAMP
    public static final Block f_50264_ = register("emerald_ore", new Block(props()), true);           // EMERALD_ORE
    public static final Block f_50268_ = register("emerald_block", new Block(props()), true);         // EMERALD_BLOCK
    public static final Block f_50322_ = register("anvil", new Block(props().m_60955_()), true);      // ANVIL
    public static final Block f_50323_ = register("chipped_anvil", new Block(props().m_60955_()), true);  // CHIPPED_ANVIL
    public static final Block f_50324_ = register("damaged_anvil", new Block(props().m_60955_()), true);  // DAMAGED_ANVIL
    public static final Block f_50330_ = register("redstone_block", new Block(props()), true);        // REDSTONE_BLOCK
    public static final Block f_50331_ = register("nether_quartz_ore", new Block(props()), true);     // NETHER_QUARTZ_ORE
    public static final Block f_50333_ = register("quartz_block", new Block(props()), true);          // QUARTZ_BLOCK
    public static final Block f_50283_ = register("quartz_pillar", new Block(props()), true);         // QUARTZ_PILLAR
    public static final Block f_50284_ = register("quartz_stairs", new StairBlock(null, props().m_60955_()), true);  // QUARTZ_STAIRS
    public static final Block f_50374_ = register("slime_block", new Block(props().m_60955_()), true);  // SLIME_BLOCK
    public static final Block f_50377_ = register("prismarine", new Block(props()), true);            // PRISMARINE
    public static final Block f_50386_ = register("sea_lantern", new Block(props()), true);           // SEA_LANTERN
    public static final Block f_50335_ = register("hay_block", new Block(props()), true);             // HAY_BLOCK
    public static final Block f_50352_ = register("terracotta", new Block(props()), true);            // TERRACOTTA
    public static final Block f_50354_ = register("packed_ice", new Block(props()), true);            // PACKED_ICE
    public static final Block f_50428_ = register("red_banner", new Block(props().m_60910_()), true);  // RED_BANNER
    public static final Block f_50394_ = register("red_sandstone", new Block(props()), true);         // RED_SANDSTONE
    public static final Block f_50398_ = register("oak_slab", new Block(props().m_60955_()), true);   // OAK_SLAB
    public static final Block f_50404_ = register("stone_slab", new Block(props().m_60955_()), true);  // STONE_SLAB
    public static final Block f_50411_ = register("stone_brick_slab", new Block(props().m_60955_()), true);  // STONE_BRICK_SLAB
    public static final Block f_50470_ = register("smooth_stone", new Block(props()), true);          // SMOOTH_STONE
    public static final Block f_50483_ = register("dark_oak_fence", new Block(props().m_60955_()), true);  // DARK_OAK_FENCE
    public static final Block f_50489_ = register("end_rod", new Block(props().m_60955_()), true);    // END_ROD
    public static final Block f_50450_ = register("magma_block", new Block(props()), true);           // MAGMA_BLOCK
    public static final Block f_50542_ = register("white_concrete", new Block(props()), true);        // WHITE_CONCRETE
    public static final Block f_50497_ = register("gray_concrete", new Block(props()), true);         // GRAY_CONCRETE
    public static final Block f_50609_ = register("stone_brick_wall", new Block(props().m_60955_()), true);  // STONE_BRICK_WALL
    public static final Block f_50618_ = register("barrel", new BarrelBlock(props()), true);          // BARREL
    public static final Block f_50619_ = register("smoker", new Block(props()), true);                // SMOKER
    public static final Block f_50620_ = register("blast_furnace", new Block(props()), true);         // BLAST_FURNACE
    public static final Block f_50624_ = register("lectern", new Block(props().m_60955_()), true);    // LECTERN
    public static final Block f_50682_ = register("soul_lantern", new Block(props().m_60955_()), true);  // SOUL_LANTERN
    public static final Block f_50701_ = register("shroomlight", new Block(props()), true);           // SHROOMLIGHT
    public static final Block f_50719_ = register("honey_block", new Block(props().m_60955_()), true);  // HONEY_BLOCK
    public static final Block f_50721_ = register("netherite_block", new Block(props()), true);       // NETHERITE_BLOCK
    public static final Block f_50722_ = register("ancient_debris", new Block(props()), true);        // ANCIENT_DEBRIS
    public static final Block f_50723_ = register("crying_obsidian", new Block(props()), true);       // CRYING_OBSIDIAN
    public static final Block f_50729_ = register("lodestone", new Block(props()), true);             // LODESTONE
    public static final Block f_50730_ = register("blackstone", new Block(props()), true);            // BLACKSTONE
    public static final Block f_50734_ = register("polished_blackstone", new Block(props()), true);   // POLISHED_BLACKSTONE
    public static final Block f_50735_ = register("polished_blackstone_bricks", new Block(props()), true);  // POLISHED_BLACKSTONE_BRICKS
    public static final Block f_152467_ = register("deepslate_gold_ore", new Block(props()), true);   // DEEPSLATE_GOLD_ORE
    public static final Block f_152468_ = register("deepslate_iron_ore", new Block(props()), true);   // DEEPSLATE_IRON_ORE
    public static final Block f_152469_ = register("deepslate_coal_ore", new Block(props()), true);   // DEEPSLATE_COAL_ORE
    public static final Block f_152472_ = register("deepslate_lapis_ore", new Block(props()), true);  // DEEPSLATE_LAPIS_ORE
    public static final Block f_152473_ = register("deepslate_redstone_ore", new Block(props()), true);  // DEEPSLATE_REDSTONE_ORE
    public static final Block f_152474_ = register("deepslate_diamond_ore", new Block(props()), true);  // DEEPSLATE_DIAMOND_ORE
    public static final Block f_152479_ = register("deepslate_emerald_ore", new Block(props()), true);  // DEEPSLATE_EMERALD_ORE
    public static final Block f_152490_ = register("amethyst_block", new Block(props()), true);       // AMETHYST_BLOCK
    public static final Block f_152496_ = register("tuff", new Block(props()), true);                 // TUFF
    public static final Block f_152497_ = register("calcite", new Block(props()), true);              // CALCITE
    public static final Block f_152504_ = register("copper_block", new Block(props()), true);         // COPPER_BLOCK
    public static final Block f_152505_ = register("copper_ore", new Block(props()), true);           // COPPER_ORE
    public static final Block f_152506_ = register("deepslate_copper_ore", new Block(props()), true);  // DEEPSLATE_COPPER_ORE
    public static final Block f_152544_ = register("moss_block", new Block(props()), true);           // MOSS_BLOCK
    public static final Block f_152550_ = register("deepslate", new Block(props()), true);            // DEEPSLATE
    public static final Block f_152555_ = register("polished_deepslate", new Block(props()), true);   // POLISHED_DEEPSLATE
    public static final Block f_152559_ = register("deepslate_tiles", new Block(props()), true);      // DEEPSLATE_TILES
    public static final Block f_152589_ = register("deepslate_bricks", new Block(props()), true);     // DEEPSLATE_BRICKS
    public static final Block f_152599_ = register("raw_copper_block", new Block(props()), true);     // RAW_COPPER_BLOCK
    public static final Block f_152600_ = register("raw_gold_block", new Block(props()), true);       // RAW_GOLD_BLOCK
    public static final Block f_220832_ = register("mangrove_log", new Block(props()), true);         // MANGROVE_LOG
    public static final Block f_220859_ = register("ochre_froglight", new Block(props()), true);      // OCHRE_FROGLIGHT
    public static final Block f_220861_ = register("pearlescent_froglight", new Block(props()), true);  // PEARLESCENT_FROGLIGHT
    public static final Block f_220864_ = register("mud", new Block(props()), true);                  // MUD
    public static final Block f_220865_ = register("mangrove_planks", new Block(props()), true);      // MANGROVE_PLANKS
    public static final Block f_244299_ = register("chiseled_bookshelf", new Block(props()), true);   // CHISELED_BOOKSHELF
    public static final Block f_244477_ = register("bamboo_planks", new Block(props()), true);        // BAMBOO_PLANKS
    public static final Block f_256831_ = register("bamboo_block", new Block(props()), true);         // BAMBOO_BLOCK
    public static final Block f_271170_ = register("cherry_log", new Block(props()), true);           // CHERRY_LOG
    public static final Block f_271304_ = register("cherry_planks", new Block(props()), true);        // CHERRY_PLANKS

    /**
     * Every block starts from this bare properties object, with only the one flag some blocks
     * chain onto it, so hardness, sound, light and similar values stay at their defaults instead
     * of the per-block settings Minecraft gives them.
     */
    private static BlockBehaviour.Properties props() { return BlockBehaviour.Properties.m_284310_(); }

    /**
     * Blocks are put straight into ForgeRegistries.BLOCKS as the class initialises, with no
     * registry event or freeze step around it as a running Forge game has.
     */
    private static Block register(String id, Block block, boolean withItem) {
        ResourceLocation key = new ResourceLocation("minecraft", id);
        ForgeRegistries.BLOCKS.register(key, block);
        // In Minecraft, block items are created and registered in the Items class, not alongside
        // the block here; so in this stub, loading Blocks alone fills ITEMS with one plain
        // BlockItem per block passed true.
        if (withItem) ForgeRegistries.ITEMS.register(key, new BlockItem(block, new Item.Properties()));
        return block;
    }

    /**
     * For the host, before the mod registers: calling it initialises this class, which registers
     * every block above and its item, then registers the vanilla block entity types.
     */
    public static void bootstrap() {
        BlockEntityType.bootstrap();
    }
}
