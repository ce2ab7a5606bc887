package com.jalrinor.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Обвал конструкции:
 * - Если над удалённым блоком есть блоки без опоры снизу или сбоку,
 *   они начинают "падать"
 * - Ограничено 50 блоками
 */
public class CollapseHandler {

    private static final Random RANDOM = new Random();
    private static final int MAX_COLLAPSE_BLOCKS = 50;

    /**
     * Вызывается при удалении блока.
     * Проверяет блоки сверху — если нет опоры, они "падают".
     */
    public static void checkCollapse(ServerLevel level, BlockPos removedPos) {
        // Only the column directly above the removed block is checked, and at most 20 positions.
        // Air is skipped and does not end the scan.
        List<BlockPos> toCollapse = new ArrayList<>();
        // Проверяем блоки выше на 1-20 уровней
        for (int y = 1; y <= 20; y++) {
            BlockPos above = removedPos.m_6630_(y);
            BlockState state = level.m_8055_(above);
            if (state.m_60795_()) continue; // воздух — пропускаем
            // Проверяем опору: есть ли блоки снизу или по сторонам
            boolean hasSupport = hasSupport(level, above);
            if (!hasSupport) {
                toCollapse.add(above);
                if (toCollapse.size() >= MAX_COLLAPSE_BLOCKS) break;
            } else {
                // Once a supported block is found, every block higher up stays, even if it has no
                // support of its own.
                break; // нашли опору — дальше не падает
            }
        }
        if (toCollapse.isEmpty()) return;

        // Уведомляем игроков поблизости
        for (ServerPlayer sp : level.m_6907_()) {
            if (sp.m_20183_().m_123314_(removedPos, 64)) {
                sp.m_213846_(Component.m_237113_("§c💥 Конструкция потеряла опору!"));
            }
        }
        level.m_5594_(null, removedPos, SoundEvents.f_12442_,
            SoundSource.BLOCKS, 1.0F, 0.8F);

        for (BlockPos pos : toCollapse) {
            BlockState state = level.m_8055_(pos);
            // The state is read again so positions that are now air spawn nothing.
            if (state.m_60795_()) continue;
            FallingBlockEntity falling = FallingBlockEntity.m_201971_(level, pos, state);
            if (falling != null) {
                falling.f_31942_ = 1;
            }
            // The position is cleared whether or not a falling entity was created.
            level.m_7471_(pos, false);
        }
    }

    /**
     * A block is supported if the block below is not air, or if a side neighbour is not air and
     * also has a non-air block below it. Support reaches only one block sideways: a neighbour held
     * up only by its own neighbour does not count.
     */
    private static boolean hasSupport(ServerLevel level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        if (!level.m_8055_(below).m_60795_()) return true;
        // Горизонтальная опора
        for (BlockPos neighbor : new BlockPos[]{pos.m_122012_(), pos.m_122019_(), pos.m_122029_(), pos.m_122024_()}) {
            BlockState nState = level.m_8055_(neighbor);
            if (!nState.m_60795_()) {
                // Сосед существует — но это опора только если ЭТО тоже под чем-то
                if (!level.m_8055_(neighbor.m_7495_()).m_60795_()) return true;
            }
        }
        return false;
    }
}
