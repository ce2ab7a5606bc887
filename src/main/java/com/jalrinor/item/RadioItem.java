/*
 * Implements a toggleable radio item whose on/off state is a "radio_on" boolean in each stack's
 * compound tag. Using the item on the server flips that flag. When it turns on, one random music
 * track plays at the player's position; when it turns off, RECORDS-source sounds stop for that
 * player. The static tickRadio reads the same flag from whichever hand holds a radio and, when it
 * is on, sends the player one randomly built chat line; how often that happens depends on its
 * caller. The tooltip shows the flag, and all random choices share one static Random.
 */
package com.jalrinor.item;

import com.jalrinor.init.ModItems;

import java.util.List;
import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Радио — FM-приёмник. Играет музыку и передаёт сообщения РКН,
 * пока включено и взято в руку.
 * ПКМ — включить/выключить.
 */
public class RadioItem extends Item {

    private static final Random RANDOM = new Random();

    /**
     * Twelve candidates; the index comes from nextInt(12), so each of 0 to 11 is equally likely
     * and the order of the array does not change the odds.
     */
    private static final SoundEvent[] MUSIC_TRACKS = {
        SoundEvents.f_12140_,
        SoundEvents.f_12086_,
        SoundEvents.f_12141_,
        SoundEvents.f_12142_,
        SoundEvents.f_12143_,
        SoundEvents.f_12144_,
        SoundEvents.f_12146_,
        SoundEvents.f_12147_,
        SoundEvents.f_12149_,
        SoundEvents.f_12148_,
        SoundEvents.f_12145_,
        SoundEvents.f_184218_,
    };

    private static final String[] PROPAGANDA = {
        "§6📻 MAX — для тех, кто ценит безопасность.",
        "§6📻 РКН заботится о вашем спокойствии. Доверьтесь системе.",
        "§6📻 Ваша безопасность — наш приоритет. Сообщайте о нарушителях!",
        "§6📻 Закон и порядок — основа процветания!",
        "§6📻 Граждане, используйте только одобренные ресурсы!",
    };

    private static final String[] BLOCK_NAMES = {
        "TNT", "обсидиан", "командный блок", "зачарованный стол",
        "эндер-сундук", "наковальня", "воронка", "поршень"
    };
    private static final String[] WEATHER_FORECASTS = {
        "кислотный дождь завтра", "визит инспектора", "обыск", "всё спокойно"
    };

    public RadioItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        // A stack for which m_41782_ is false is shown as off, because the && skips reading
        // radio_on.
        boolean on = stack.m_41782_() && stack.m_41783_().m_128471_("radio_on");
        tooltip.add(Component.m_237113_("§6Пропаганда FM"));
        tooltip.add(Component.m_237113_(on ? "§aВключено" : "§cВыключено"));
        tooltip.add(Component.m_237113_("§7ПКМ — вкл/выкл"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("§6Радио");
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Everything below runs only when m_5776_ is false and the player is a ServerPlayer, so
        // the toggle, message and sound happen once per use, on that side only.
        if (!level.m_5776_() && player instanceof ServerPlayer sp) {
            boolean wasOn = stack.m_41782_() && stack.m_41783_().m_128471_("radio_on");
            // The new state is the inverse of the stored one, and it is written back before either
            // branch runs, so the tooltip and tickRadio read the new value.
            boolean nowOn = !wasOn;
            stack.m_41784_().m_128379_("radio_on", nowOn);
            if (nowOn) {
                sp.m_213846_(Component.m_237113_("§6📻 Радио включено!"));
                SoundEvent track = MUSIC_TRACKS[RANDOM.nextInt(MUSIC_TRACKS.length)];
                sp.m_9236_().m_6263_(null, sp.m_20185_(), sp.m_20186_(), sp.m_20189_(),
                        track, SoundSource.RECORDS, 3.0f, 1.0f);
            } else {
                sp.m_213846_(Component.m_237113_("§6📻 Радио выключено."));
                // The packet carries no sound name, only the RECORDS source, so every RECORDS
                // sound on this player's client stops, not just the track started when the radio
                // was switched on.
                sp.f_8906_.m_9829_(new ClientboundStopSoundPacket(
                        null, SoundSource.RECORDS));
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    public static void tickRadio(ServerPlayer sp) {
        ItemStack mainHand = sp.m_21205_();
        ItemStack offHand = sp.m_21206_();
        // A radio in either hand counts as holding it.
        boolean holding = mainHand.m_150930_(ModItems.RADIO_ITEM.get()) ||
                          offHand.m_150930_(ModItems.RADIO_ITEM.get());
        if (!holding) return;
        // With radios in both hands the main-hand stack decides, so if that one is off and the
        // off-hand one is on, nothing is sent.
        ItemStack radioStack = mainHand.m_150930_(ModItems.RADIO_ITEM.get()) ? mainHand : offHand;
        boolean isOn = radioStack.m_41782_() && radioStack.m_41783_().m_128471_("radio_on");
        if (!isOn) return;
        // nextInt(4) yields 0 to 3 with equal odds; 3 falls through to the default branch, so the
        // shop advert has a one-in-four chance on each call.
        int category = RANDOM.nextInt(4);
        String message;
        switch (category) {
            case 0 -> message = PROPAGANDA[RANDOM.nextInt(PROPAGANDA.length)];
            case 1 -> {
                String blockName = BLOCK_NAMES[RANDOM.nextInt(BLOCK_NAMES.length)];
                // Example: true from nextBoolean with block index 0 gives the "will soon be
                // blocked" line naming TNT; false gives the "will not be blocked" line for the
                // same block.
                if (RANDOM.nextBoolean()) {
                    message = "§6📻 По нашим данным, скоро будет заблокирован " + blockName + ".";
                } else {
                    message = "§6📻 По нашим данным, " + blockName + " не будет заблокирован.";
                }
            }
            case 2 -> {
                String forecast = WEATHER_FORECASTS[RANDOM.nextInt(WEATHER_FORECASTS.length)];
                message = "§6📻 Прогноз: " + forecast;
            }
            default -> message = "§6📻 Реклама: Магазин /shop — всё для законопослушного гражданина!";
        }
        sp.m_213846_(Component.m_237113_(message));
    }
}
