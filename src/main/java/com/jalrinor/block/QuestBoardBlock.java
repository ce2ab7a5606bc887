/*
 * A plain block whose interaction handler prints a quest summary to a ServerPlayer's chat. It
 * shows a header, then each active quest with its progress from QuestManager.getActiveQuests, then
 * each daily quest from QuestManager.getDailyQuests with its reward line. The handler only calls
 * those two getters and sends messages; quests are accepted through the chat command that the
 * board names.
 */
package com.jalrinor.block;

import com.jalrinor.quest.Quest;
import com.jalrinor.quest.QuestManager;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/**
 * QuestBoardBlock — Доска заданий РКН.
 *
 * При ПКМ по доске — выводит в чат список активных и доступных заданий.
 */
public class QuestBoardBlock extends Block {

    public QuestBoardBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283825_)
                .m_60978_(2.0f)
                .m_60918_(SoundType.f_56736_));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        // Returns SUCCESS here, so the chat output is sent only where f_46443_ is false.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        if (player instanceof ServerPlayer sp) {
            sp.m_213846_(Component.m_237113_("§6=== ДОСКА ЗАДАНИЙ ==="));

            // Активные задания
            Map<String, Integer> active = QuestManager.getActiveQuests(sp.m_20148_());
            // An empty map prints a single "no active quests" line instead of the heading.
            if (!active.isEmpty()) {
                sp.m_213846_(Component.m_237113_("§eАктивные задания:"));
                // Entries print in the map's own iteration order as "id: progress", e.g. "-
                // read_posters: 1".
                active.forEach((id, progress) ->
                    sp.m_213846_(Component.m_237113_("§7- " + id + ": " + progress))
                );
            } else {
                sp.m_213846_(Component.m_237113_("§7Нет активных заданий."));
            }

            // Ежедневные задания
            List<Quest> daily = QuestManager.getDailyQuests(sp.m_20148_());
            // Each daily quest takes two lines. An empty list prints the all-done line instead, so
            // the accept hint appears only when at least one quest is listed.
            if (!daily.isEmpty()) {
                sp.m_213846_(Component.m_237113_("§aДоступные задания на сегодня:"));
                for (Quest q : daily) {
                    sp.m_213846_(Component.m_237113_("§e[" + q.id + "] §f" + q.title + " §7- " + q.description));
                    // The rating part is appended only when rewardRating is above 0. For example,
                    // money 10 with rating 0 shows only "+10₽", while rating 3 adds "+3 рейтинг".
                    sp.m_213846_(Component.m_237113_("  §7Награда: §a+" + q.rewardMoney + "₽" +
                        (q.rewardRating > 0 ? " §e+" + q.rewardRating + " рейтинг" : "")));
                }
                sp.m_213846_(Component.m_237113_("§7Используйте /quest accept <id> для принятия."));
            } else {
                sp.m_213846_(Component.m_237113_("§7Все задания выполнены на сегодня!"));
            }
            // CONSUME is returned whether or not any quests were listed.
            return InteractionResult.CONSUME;
        }
        // Players that are not a ServerPlayer get PASS and receive no output.
        return InteractionResult.PASS;
    }
}
