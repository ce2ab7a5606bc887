/*
 * Defines a camera block with a FACING state value. FACING is added to the state definition in
 * m_7926_. The constructor then defaults it to NORTH, and m_5573_ sets it from the placement
 * context. m_5940_ uses FACING to pick one of four fixed shapes.
 */
package com.jalrinor.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SurveillanceCameraBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * All four shapes share the span 5 to 11 on two axes and differ only in a 6-deep slab at one
     * end. North takes z 10 to 16, south z 0 to 6, west x 10 to 16 and east x 0 to 6, so each pair
     * mirrors the other.
     */
    private static final VoxelShape SHAPE_NORTH = Block.m_49796_(5, 5, 10, 11, 11, 16);
    private static final VoxelShape SHAPE_SOUTH = Block.m_49796_(5, 5, 0, 11, 11, 6);
    private static final VoxelShape SHAPE_WEST = Block.m_49796_(10, 5, 5, 16, 11, 11);
    private static final VoxelShape SHAPE_EAST = Block.m_49796_(0, 5, 5, 6, 11, 11);

    public SurveillanceCameraBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60978_(2.0f)
                .m_60918_(SoundType.f_56743_)
                .m_60955_()
                .m_278166_(PushReaction.DESTROY)); // Поршень разрушает блок
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Despite the @Nullable mark, this body never returns null: it always starts from the
        // default state and overwrites FACING.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(FACING)) {
            case SOUTH -> SHAPE_SOUTH;
            case WEST -> SHAPE_WEST;
            case EAST -> SHAPE_EAST;
            // Any FACING value other than SOUTH, WEST or EAST falls through to the north shape.
            default -> SHAPE_NORTH;
        };
    }
}
