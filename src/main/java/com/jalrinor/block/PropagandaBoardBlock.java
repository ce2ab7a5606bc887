/*
 * Shows a server player a random poster line in chat when they use the board, then pays 2 money,
 * raises social rating by 1, reports one unit of "read_posters" quest progress and notifies
 * faction integration. A static UUID-keyed map of last-read game times, shared by every board,
 * limits this to once per 1200 ticks per player. cleanupOnLogout removes a player's entry. The
 * block also carries a horizontal FACING property that defaults to NORTH and is set from the
 * placement context.
 */
package com.jalrinor.block;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.SocialRatingHandler;
import com.jalrinor.quest.QuestManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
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

/**
 * PropagandaBoardBlock — доска с агитационными плакатами Роскомнадзора.
 *
 * ПКМ: показывает случайный плакат в чат + начисляет +2₽ и +1 соцрейтинг.
 * Кулдаун: один плакат раз в 60 секунд (нельзя фармить бесконечно).
 */
public class PropagandaBoardBlock extends Block {

    /**
     * Registered in m_7926_, which must include it for the constructor's default state and m_5573_
     * to set it.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    private static final int COOLDOWN_TICKS = 1200; // 60 секунд
    /**
     * Shared by every board, so reading one board starts the cooldown for all boards.
     */
    private static final Map<UUID, Long> lastRead = new ConcurrentHashMap<>();

    private static final String[] MESSAGES = {
        "§6Роскомнадзор заботится о вашей безопасности в сети!",
        "§6Запрещённый контент — угроза обществу. Будьте бдительны!",
        "§6Интернет без VPN — интернет без страха!",
        "§6Мы защищаем цифровой суверенитет Родины!",
        "§6Доверяйте только проверенным источникам информации.",
        "§6Ваши данные под надёжной защитой государства.",
        "§6Настоящий гражданин не нуждается в анонимности.",
        "§6Единство, безопасность, контроль — наши ценности.",
    };

    public PropagandaBoardBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283913_)
                .m_60978_(1.5f)
                .m_60918_(SoundType.f_56736_));
        // NORTH is only the default; a placed board gets its facing from m_5573_.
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
        // The stored facing is the placement context's direction passed through m_122424_, not the
        // default.
        return this.m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                  Player player, InteractionHand hand, BlockHitResult hit) {
        // Returns SUCCESS early when f_46443_ is set, so the cooldown, rewards and messages are
        // handled only on the ServerPlayer path below.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        if (player instanceof ServerPlayer sp) {
            UUID uuid = sp.m_20148_();
            long gameTime = level.m_46467_();

            Long last = lastRead.get(uuid);
            if (last != null && gameTime - last < COOLDOWN_TICKS) {
                // Integer division in seconds: last read at 1000, now 1500 gives (1200 - 500) / 20
                // = 35; with 1190 ticks elapsed it gives 10 / 20 = 0, so the message can say 0
                // seconds.
                long remaining = (COOLDOWN_TICKS - (gameTime - last)) / 20;
                sp.m_213846_(Component.m_237113_(
                    "§7Плакат уже прочитан. Повтор через " + remaining + " сек."));
                return InteractionResult.CONSUME;
            }

            // The time is stored before any reward is given, so if a later reward call throws, the
            // cooldown is already running.
            lastRead.put(uuid, gameTime);

            // Случайный плакат
            String msg = MESSAGES[(int)(Math.random() * MESSAGES.length)];
            sp.m_213846_(Component.m_237113_(msg));

            // Награда
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            // The confirmation message below states these amounts as fixed text, so changing them
            // means changing that text too.
            data.addMoney(uuid, 2);
            SocialRatingHandler.changeRating(sp, 1);
            QuestManager.reportProgress(sp, "read_posters", 1);
            com.jalrinor.faction.FactionIntegration.onReadPropaganda(sp);

            sp.m_213846_(Component.m_237113_(
                "§a+2₽ §7и §a+1 §7соц. рейтинг за изучение агитации."));
            return InteractionResult.CONSUME;
        }

        // Players that reach here are not ServerPlayer instances, and nothing is recorded for
        // them.
        return InteractionResult.PASS;
    }

    /**
     * Also resets the cooldown, so a player who rejoins can read a poster at once.
     */
    public static void cleanupOnLogout(UUID uuid) { lastRead.remove(uuid); }
}
