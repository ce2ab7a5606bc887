/*
 * Registers a /denounce command that removes the first villager found within 5 blocks of the
 * calling player, shows particles where it stood, and rewards the player with 10 money and 5
 * rating. Each use also raises a counter in the player's persistent data. The counter is keyed by
 * the 64-block area the removed villager stood in. Once it reaches 10, every villager within 64
 * blocks of that spot is removed too.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.SocialRatingHandler;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class DenounceCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("denounce")
            .executes(ctx -> {
                var entity = ctx.getSource().m_81373_();
                if (!(entity instanceof ServerPlayer sp)) return 0;

                net.minecraft.world.level.Level level = sp.m_9236_();
                // A server level is needed both to search for entities and to spawn particles.
                if (!(level instanceof net.minecraft.server.level.ServerLevel sl)) return 0;

                net.minecraft.world.phys.AABB box =
                    sp.m_20191_().m_82400_(5.0);
                List<net.minecraft.world.entity.npc.Villager> villagers =
                    sl.m_45976_(net.minecraft.world.entity.npc.Villager.class, box);

                if (villagers.isEmpty()) {
                    sp.m_213846_(Component.m_237113_(
                        "§cРядом нет жителей для доноса."));
                    return 0;
                }

                // Each use removes only one villager, whichever the search lists first.
                net.minecraft.world.entity.npc.Villager target = villagers.get(0);
                // The position is saved before the villager is removed, because it keys the area
                // counter and is the centre of the later wide sweep.
                BlockPos vPos = target.m_20183_();

                sl.m_8767_(
                    ParticleTypes.f_123777_,
                    target.m_20185_(), target.m_20186_() + 1, target.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.02);
                target.m_146870_();

                RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                data.addMoney(sp.m_20148_(), 10);
                SocialRatingHandler.changeRating(sp, 5);

                sp.m_213846_(Component.m_237113_(
                    "§a\uD83D\uDCE3 Донос принят. Гражданин отправлен на перевоспитание. +10₽"));
                com.jalrinor.faction.FactionIntegration.onDenounce(sp);

                // Denunciations are counted per 64-block area around the villager
                int chunkKey = (vPos.m_123341_() >> 6) * 10_000 + (vPos.m_123343_() >> 6);
                String tag = "jalrinor_denounce_" + chunkKey;
                // A missing tag reads as 0, so the first denunciation in an area stores 1; the
                // counter is kept on this player, not shared by the area.
                int count = sp.getPersistentData().m_128451_(tag) + 1;
                sp.getPersistentData().m_128405_(tag, count);

                // The counter never resets, so from the tenth denunciation on, every denunciation
                // in the same area repeats the sweep.
                if (count >= 10) {
                    net.minecraft.world.phys.AABB bigBox =
                        new net.minecraft.world.phys.AABB(vPos).m_82400_(64.0);
                    List<net.minecraft.world.entity.npc.Villager> allVillagers =
                        sl.m_45976_(net.minecraft.world.entity.npc.Villager.class, bigBox);

                    for (net.minecraft.world.entity.npc.Villager v : allVillagers) {
                        sl.m_8767_(
                            ParticleTypes.f_123777_,
                            v.m_20185_(), v.m_20186_() + 1, v.m_20189_(),
                            10, 0.3, 0.3, 0.3, 0.02);
                        v.m_146870_();
                    }

                    sp.m_213846_(Component.m_237113_(
                        "§c\uD83C\uDFD8 Все жители этого поселения отправлены на перевоспитание."));
                }

                return 1;
            })
        );
    }
}
