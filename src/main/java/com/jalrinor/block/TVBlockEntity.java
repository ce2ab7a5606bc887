/*
 * Block entity that counts serverTick calls. On every 6000th call, if the level check on its
 * position passes, it sends a rating change of 2 through SocialRatingHandler.changeRating to each
 * ServerPlayer within 10 blocks.
 */
package com.jalrinor.block;

import com.jalrinor.event.SocialRatingHandler;
import com.jalrinor.init.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class TVBlockEntity extends BlockEntity {

    private int tickCounter = 0;

    public TVBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.TV_BLOCK_ENTITY.get(), pos, state);
    }

    public void serverTick() {
        Level level = this.m_58904_();
        // Returning before the increment means calls with no level, or with f_46443_ set, never
        // advance the counter.
        if (level == null || level.f_46443_) return;

        tickCounter++;

        // Каждые 300 секунд (6000 тиков)
        if (tickCounter >= 6000) {
            // The reset happens before the signal check, so an unpowered cycle is simply lost. The
            // next chance to pay out comes 6000 calls later.
            tickCounter = 0;

            // Телевизор работает только при редстоун-сигнале
            if (!level.m_276867_(f_58858_)) return;

            // Ищем игроков в радиусе 10 блоков
            AABB box = new AABB(f_58858_).m_82400_(10.0);
            List<Player> players = level.m_45976_(Player.class, box);

            for (Player player : players) {
                // Other Player instances returned by the search are skipped.
                if (player instanceof ServerPlayer sp) {
                    SocialRatingHandler.changeRating(sp, 2);
                }
            }
        }
    }
}
