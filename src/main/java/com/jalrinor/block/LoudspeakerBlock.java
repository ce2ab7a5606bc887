/*
 * A directional block that plays the LOUDSPEAKER_ANNOUNCEMENT sound when a player interacts with
 * it, or when a neighbour change finds m_276867_ true at its position. The interaction path plays
 * the sound every time with no cooldown. The neighbour path is throttled to once per 100 game
 * ticks per position through the static lastSoundTick map, which is keyed by packed position
 * alone. Both paths play the sound only where f_46443_ is false.
 */
package com.jalrinor.block;

import com.jalrinor.init.ModSounds;

import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public class LoudspeakerBlock extends Block {

    /**
     * FACING is set from the placement context and otherwise only stored; no method in this class
     * reads it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    // Тик последнего объявления для каждой позиции (ключ — упакованная позиция блока)
    private static final ConcurrentHashMap<Long, Long> lastSoundTick = new ConcurrentHashMap<>();

    public LoudspeakerBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(2.0f)
                .m_60918_(SoundType.f_56743_)
                .m_60955_());
        // NORTH is only the default, because placement overrides FACING from the context.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The facing comes from the placement context, m_8125_() passed through m_122424_(),
        // rather than being a fixed value.
        return this.m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            // Plays on every interaction. The 100-tick cooldown below does not apply here and the
            // interaction does not touch lastSoundTick.
            level.m_5594_(null, pos, ModSounds.LOUDSPEAKER_ANNOUNCEMENT.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        // The result is chosen from f_46443_, so the two sides report different results while only
        // one of them plays the sound.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos,
                                Block block, BlockPos fromPos, boolean isMoving) {
        // lastSoundTick is read and written only past this check.
        if (level.f_46443_) return;

        // When m_276867_(pos) is false, the neighbour change does nothing and the stored tick
        // stays as it was.
        if (level.m_276867_(pos)) {
            long gameTime = level.m_46467_();
            // The map key holds only the coordinates, so equal positions in different levels share
            // one cooldown entry.
            long posKey = pos.m_121878_();
            Long last = lastSoundTick.get(posKey);

            // For example, with the last sound at tick 1000, tick 1099 gives 99 and is skipped,
            // while tick 1100 gives 100 and plays. With no entry yet, the first trigger always
            // plays.
            if (last == null || (gameTime - last) >= 100) { // 5 сек кулдаун
                // The tick is stored only when the sound plays, so skipped triggers do not extend
                // the cooldown.
                lastSoundTick.put(posKey, gameTime);
                level.m_5594_(null, pos, ModSounds.LOUDSPEAKER_ANNOUNCEMENT.get(),
                        SoundSource.BLOCKS, 1.0f, 1.0f);
            }
        }
    }
}
