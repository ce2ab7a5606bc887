/*
 * Picks a random online player, records the one-time action "first_poster" and a boolean marker on
 * that player, then makes up to 20 random tries around them to place a wall sign. The sign gets
 * one of five fixed slogans, wrapped onto four lines, and a tag in its persistent data. The two
 * event handlers react only to signs carrying that tag. Right-clicking one pays the player 2, once
 * per sign position. Breaking one adds a violation. triggerPoster returns silently when there is
 * no server or no player online.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "jalrinor")
public class PosterHandler {
    /**
     * Shared by the player pick, the position offsets and the slogan pick.
     */
    private static final Random RANDOM = new Random();
    private static final String POSTER_TAG = "jalrinor_poster";
    /**
     * Key of a compound in the player's persistent data that holds one boolean entry per poster
     * position already read.
     */
    private static final String POSTER_READ_TAG = "jalrinor_posters_read";

    private static final String[] POSTER_TEXTS = {
            "MAX — выбор поколения",
            "Блокировки = безопасность",
            "Доверяй РКН",
            "Суверенный интернет — ваша защита",
            "Донесите на соседа сегодня!"
    };

    public static void triggerPoster() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return;

        // Отметка первого события с плакатом
        OneTimeEventHandler.notifyAction(server, "first_poster");

        // The one-time action is recorded before this, so it counts even when no sign ends up
        // placed.
        ServerPlayer target = players.get(RANDOM.nextInt(players.size()));
        // Маркер срабатывания плаката у выбранного игрока
        target.getPersistentData().m_128379_("jalrinor_trigger_poster", true);

        // Попробуем найти место для вывески рядом с игроком
        ServerLevel level = target.m_284548_();
        BlockPos playerPos = target.m_20183_();

        // Ищем подходящее место: рядом с игроком, в пределах 5 блоков
        for (int attempt = 0; attempt < 20; attempt++) {
            // nextInt(11) gives 0..10, so dx and dz fall in -5..5 and dy in -2..2. For example,
            // draws of 0, 4 and 10 give an offset of (-5, 2, 5).
            int dx = RANDOM.nextInt(11) - 5;
            int dy = RANDOM.nextInt(5) - 2;
            int dz = RANDOM.nextInt(11) - 5;

            BlockPos signPos = playerPos.m_7918_(dx, dy, dz);
            BlockState state = level.m_8055_(signPos);

            // Нужен воздух для вывески, и опора рядом
            if (!state.m_60795_()) continue;

            // Проверяем, есть ли стена рядом
            boolean hasWall = false;
            // Only a placeholder: the sign is placed only after a wall is found, and that
            // overwrites this value.
            Direction facing = Direction.NORTH;
            // The first horizontal neighbour that passes the check wins. The sign faces the
            // opposite way, pointing away from that wall.
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos wallPos = signPos.m_121945_(dir);
                BlockState wallState = level.m_8055_(wallPos);
                if (wallState.m_60804_(level, wallPos)) {
                    hasWall = true;
                    facing = dir.m_122424_();
                    break;
                }
            }

            if (!hasWall) continue;

            // Ставим настенную вывеску лицом от стены
            BlockState signState = Blocks.f_50158_.m_49966_()
                    .m_61124_(WallSignBlock.f_58064_, facing);

            level.m_7731_(signPos, signState, 3);

            // Записываем текст на вывеску
            if (level.m_7702_(signPos) instanceof SignBlockEntity sign) {
                String text = POSTER_TEXTS[RANDOM.nextInt(POSTER_TEXTS.length)];

                // Разбиваем текст на строки (макс. 15 символов на строку)
                String[] words = text.split(" ");
                StringBuilder[] lines = new StringBuilder[4];
                for (int i = 0; i < 4; i++) lines[i] = new StringBuilder();

                int lineIdx = 0;
                for (String word : words) {
                    // A word goes to the next line when the current length plus the word plus one
                    // space exceeds 15, but only up to the fourth line; after that every word is
                    // appended there, so that line can run past 15. "Суверенный интернет — ваша
                    // защита" gives "Суверенный", then "интернет — ваша" (exactly 15, so it
                    // stays), then "защита".
                    if (lines[lineIdx].length() + word.length() + 1 > 15 && lineIdx < 3) {
                        lineIdx++;
                    }
                    if (lines[lineIdx].length() > 0) lines[lineIdx].append(" ");
                    lines[lineIdx].append(word);
                }

                SignText frontText = sign.m_277142_();
                for (int i = 0; i < 4; i++) {
                    frontText = frontText.m_276913_(i, Component.m_237113_(lines[i].toString()));
                }
                sign.m_276956_(frontText, true);

                // Помечаем как плакат РКН
                sign.getPersistentData().m_128379_(POSTER_TAG, true);
                sign.m_6596_();
            }

            // Ends after the first usable spot. If all 20 tries fail, no sign is placed, but the
            // player marker stays set.
            return; // Успешно поставили плакат
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        BlockPos pos = event.getPos();
        ServerLevel level = player.m_284548_();
        if (!(level.m_7702_(pos) instanceof SignBlockEntity sign)) return;

        // Untagged signs are ignored, so ordinary player signs never pay out.
        if (!sign.getPersistentData().m_128471_(POSTER_TAG)) return;

        // Проверяем, читал ли уже этот плакат
        CompoundTag persistent = player.getPersistentData();
        // The key is built from coordinates only, e.g. "10,64,-3". Tagged signs at the same
        // coordinates in different dimensions therefore share one entry.
        String posKey = pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_();
        CompoundTag readPosters = persistent.m_128469_(POSTER_READ_TAG);

        if (readPosters.m_128471_(posKey)) return; // уже читал

        readPosters.m_128379_(posKey, true);
        persistent.m_128365_(POSTER_READ_TAG, readPosters);

        // Начисляем +2₽
        RKNSavedData data = RKNSavedData.get(player.m_20194_());
        data.addMoney(player.m_20148_(), 2);

        player.m_213846_(Component.m_237113_("§a📜 Прочитан плакат. +2₽"));
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        BlockPos pos = event.getPos();
        if (!(level.m_7702_(pos) instanceof SignBlockEntity sign)) return;

        // The break is not cancelled, so the poster is still destroyed after the violation is
        // counted.
        if (!sign.getPersistentData().m_128471_(POSTER_TAG)) return;

        // Разрушение плаката — нарушение
        RKNSavedData data = RKNSavedData.get(player.m_20194_());
        data.addViolation(player.m_20148_(), 1);
        player.m_213846_(Component.m_237113_("§c⚠ Уничтожение агитационного материала!"));
    }
}
