/*
 * Defines a block that carries a TVBlockEntity. m_142194_ creates one entity for each position.
 * m_142354_ hands the level a ticker that calls that entity's serverTick, or returns null so
 * nothing ticks.
 */
package com.jalrinor.block;

import com.jalrinor.init.ModBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/**
 * Телевизор. Carries a TVBlockEntity and ticks its serverTick on the server side only.
 */
public class TVBlock extends Block implements EntityBlock {

    public TVBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(2.0f)
                .m_60918_(SoundType.f_56743_));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TVBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, and only this block's own entity type is ticked.
        if (level.f_46443_ || type != ModBlocks.TV_BLOCK_ENTITY.get()) return null;
        // The cast relies on every entity ticked under TV_BLOCK_ENTITY being a TVBlockEntity,
        // which is what m_142194_ creates. The type check above is what keeps other entity types
        // away from this lambda.
        return (lvl, pos, st, be) -> ((TVBlockEntity) be).serverTick();
    }
}
