/*
 * A door-like barrier block with one boolean OPEN property that starts closed and is toggled by
 * the interaction handler only when the hand used holds a NetherVisaItem or a BiomeVisaItem. The
 * collision shape reads OPEN: it is empty while open and falls back to the parent's shape while
 * closed. The other shape method returns Shapes.m_83144_() whatever OPEN holds. Each toggle writes
 * the flipped state and plays one of two sounds picked by the new value, only where f_46443_ is
 * false.
 */
package com.jalrinor.block;

import com.jalrinor.item.BiomeVisaItem;
import com.jalrinor.item.NetherVisaItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * CheckpointBarrierBlock — контрольно-пропускной шлагбаум.
 *
 * Работает как дверь:
 * - Закрыт по умолчанию (стена)
 * - ПКМ — открывается/закрывается, если у игрока в руке Nether Visa или Biome Visa
 */
public class CheckpointBarrierBlock extends Block {

    /**
     * OPEN must be added in m_7926_ below, because the constructor's default state and every later
     * m_61124_ call on it would throw for a property the block does not declare.
     */
    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;

    public CheckpointBarrierBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283913_)
                .m_60978_(3.0f)
                .m_60918_(SoundType.f_56743_));
        // The default state is closed, so a barrier created without a placement context still uses
        // the parent collision shape.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(OPEN, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(OPEN);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Placement ignores the context and always yields a closed barrier, the same as the
        // default state.
        return this.m_49966_().m_61124_(OPEN, false);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Когда открыт — нет коллизии
        if (state.m_61143_(OPEN)) {
            // While OPEN is true the collision shape is empty, so entities pass through the open
            // barrier.
            return Shapes.m_83040_();
        }
        // While closed, the parent's collision shape applies.
        return super.m_5939_(state, level, pos, context);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // This shape does not depend on OPEN, so it stays the same in both states.
        return Shapes.m_83144_();
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                  Player player, InteractionHand hand, BlockHitResult hit) {
        // Returns SUCCESS here without looking at the hand, so the document check, the state write
        // and the sound all run only where f_46443_ is false.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        // Проверяем наличие документа
        Item heldItem = player.m_21120_(hand).m_41720_();
        // Only the class of the item in the given hand matters. A visa in the other hand does not
        // count, and the stack is left untouched.
        boolean hasDocument = heldItem instanceof NetherVisaItem
                           || heldItem instanceof BiomeVisaItem;

        if (!hasDocument) {
            player.m_213846_(
                Component.m_237113_("§cПредъявите документы!"));
            // After the warning the state is left unchanged.
            return InteractionResult.FAIL;
        }

        // Открываем / закрываем
        boolean nowOpen = !state.m_61143_(OPEN);
        // The state is flipped from the current value, e.g. OPEN false becomes true, so the next
        // collision query returns the empty shape.
        level.m_7731_(pos, state.m_61124_(OPEN, nowOpen), 3);

        // The sound is chosen from the new value: f_11873_ when opening and f_11872_ when closing.
        SoundEvent sound = nowOpen ? SoundEvents.f_11873_ : SoundEvents.f_11872_;
        level.m_5594_(null, pos, sound, SoundSource.BLOCKS, 1.0f, 1.0f);

        // CONSUME is returned only after a successful toggle.
        return InteractionResult.CONSUME;
    }
}
