/*
 * Declares the mod's blocks, their items and the TV block entity type in three deferred registers,
 * which register(bus) attaches to the given event bus. Every entry is a supplier. The .get() calls
 * on other RegistryObject fields sit inside those suppliers, which Forge runs during the registry
 * events rather than at class load.
 */
package com.jalrinor.init;

import com.jalrinor.block.CheckpointBarrierBlock;
import com.jalrinor.block.LoudspeakerBlock;
import com.jalrinor.block.MetalDetectorBlock;
import com.jalrinor.block.PropagandaBoardBlock;
import com.jalrinor.block.QuestBoardBlock;
import com.jalrinor.block.SurveillanceCameraBlock;
import com.jalrinor.block.TVBlock;
import com.jalrinor.block.TVBlockEntity;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All three registers use the "jalrinor" namespace. Each block gets a block item with the same id.
 */
public class ModBlocks {
    public static final DeferredRegister<Block>           BLOCKS        = DeferredRegister.create(ForgeRegistries.BLOCKS,            "jalrinor");
    /**
     * Only TV_BLOCK_ENTITY uses this register.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "jalrinor");
    public static final DeferredRegister<Item>            BLOCK_ITEMS   = DeferredRegister.create(ForgeRegistries.ITEMS,              "jalrinor");

    /**
     * The block, item and block entity type all use 'tv_block'; the ids live in separate
     * registries, so sharing one does not clash.
     */
    public static final RegistryObject<Block>                  TV_BLOCK        = BLOCKS.register("tv_block", TVBlock::new);
    /**
     * TV_BLOCK.get() is deferred into the supplier because a RegistryObject cannot be read until
     * its registry event has run; reading it at field initialisation would throw.
     */
    public static final RegistryObject<Item>                   TV_BLOCK_ITEM   = BLOCK_ITEMS.register("tv_block", () -> new BlockItem(TV_BLOCK.get(), new Item.Properties()));
    /**
     * The TVBlockEntity constructor and TV_BLOCK are handed to m_155273_, tying the type to that
     * one block; both are resolved lazily inside the supplier.
     */
    public static final RegistryObject<BlockEntityType<TVBlockEntity>> TV_BLOCK_ENTITY = BLOCK_ENTITIES.register("tv_block",
        () -> BlockEntityType.Builder.m_155273_(TVBlockEntity::new, TV_BLOCK.get()).m_58966_(null));

    // Камера слежки
    public static final RegistryObject<Block> SURVEILLANCE_CAMERA = BLOCKS.register("surveillance_camera",
            SurveillanceCameraBlock::new);
    /**
     * Each block item uses default Item.Properties, and its id must equal the block's id to keep
     * the rule in the class comment.
     */
    public static final RegistryObject<Item> SURVEILLANCE_CAMERA_ITEM = BLOCK_ITEMS.register("surveillance_camera",
            () -> new BlockItem(SURVEILLANCE_CAMERA.get(), new Item.Properties()));

    // Блок-пост
    public static final RegistryObject<Block> CHECKPOINT_BARRIER = BLOCKS.register("checkpoint_barrier",
            CheckpointBarrierBlock::new);
    public static final RegistryObject<Item> CHECKPOINT_BARRIER_ITEM = BLOCK_ITEMS.register("checkpoint_barrier",
            () -> new BlockItem(CHECKPOINT_BARRIER.get(), new Item.Properties()));

    // Громкоговоритель
    public static final RegistryObject<Block> LOUDSPEAKER = BLOCKS.register("loudspeaker",
            LoudspeakerBlock::new);
    public static final RegistryObject<Item> LOUDSPEAKER_ITEM = BLOCK_ITEMS.register("loudspeaker",
            () -> new BlockItem(LOUDSPEAKER.get(), new Item.Properties()));

    /**
     * A repeated id within one register makes DeferredRegister reject the registration, so each
     * new block needs a fresh string.
     */
    public static final RegistryObject<Block> PROPAGANDA_BOARD = BLOCKS.register("propaganda_board",
            PropagandaBoardBlock::new);
    public static final RegistryObject<Item> PROPAGANDA_BOARD_ITEM = BLOCK_ITEMS.register("propaganda_board",
            () -> new BlockItem(PROPAGANDA_BOARD.get(), new Item.Properties()));

    public static final RegistryObject<Block> QUEST_BOARD = BLOCKS.register("quest_board",
            QuestBoardBlock::new);
    public static final RegistryObject<Item> QUEST_BOARD_ITEM = BLOCK_ITEMS.register("quest_board",
            () -> new BlockItem(QUEST_BOARD.get(), new Item.Properties()));

    // Металлоискатель
    public static final RegistryObject<Block> METAL_DETECTOR = BLOCKS.register("metal_detector",
            MetalDetectorBlock::new);
    public static final RegistryObject<Item> METAL_DETECTOR_ITEM = BLOCK_ITEMS.register("metal_detector",
            () -> new BlockItem(METAL_DETECTOR.get(), new Item.Properties()));

    /**
     * Call once, during mod construction and before the registry events fire. Attaching all three
     * here keeps the blocks, items and block entity type registered together.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus); BLOCK_ENTITIES.register(bus); BLOCK_ITEMS.register(bus);
    }
}
