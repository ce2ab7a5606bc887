/*
 * Turns flags in the local player's persistent data into client-side effects across three event
 * handlers. On the END phase of each client tick, the one-shot flags jalrinor_fake_crash and
 * jalrinor_trigger_bsod are cleared and, when f_91080_ is null, a FakeCrashScreen or a BSODScreen
 * is passed to m_91152_. A static countdown then moves toward the next MaxAdScreen. Key events
 * swap the left and right mappings while jalrinor_mirror_controls is set, and sound events drop
 * the sound while jalrinor_silence is set.
 */
package com.jalrinor.client;

import java.util.Random;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "jalrinor", value = Dist.CLIENT)
public class ClientEventHandler {

    private static final Random RANDOM = new Random();
    /**
     * Static and set once when the class loads, so the countdown is shared by every tick and
     * carries across player changes.
     */
    private static int adCountdown = getNextAdDelay();

    /**
     * Picks a delay within 30% either side of 14400 ticks, roughly 10080 to 18720. nextInt(max -
     * min + 1) makes both ends reachable.
     */
    private static int getNextAdDelay() {
        int base = 12 * 60 * 20; // 12 минут в тиках
        int min = (int)(base * 0.7);
        int max = (int)(base * 1.3);
        return min + RANDOM.nextInt(max - min + 1);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event also fires in the START phase, so without this check each tick would
        // count twice.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // With no f_91074_ nothing is checked and the countdown does not move.
        if (player == null) return;

        // Проверяем флаг фейкового краша
        if (player.getPersistentData().m_128471_("jalrinor_fake_crash")) {
            // The flag is cleared before f_91080_ is checked, so a trigger that arrives while
            // f_91080_ is set is used up without showing anything.
            player.getPersistentData().m_128379_("jalrinor_fake_crash", false);
            if (mc.f_91080_ == null) {
                mc.m_91152_(new FakeCrashScreen());
            }
        }

        // Синий экран смерти
        if (player.getPersistentData().m_128471_("jalrinor_trigger_bsod")) {
            player.getPersistentData().m_128379_("jalrinor_trigger_bsod", false);
            // The reason is read only when the flag fires and is passed to the screen as it
            // stands.
            String reason = player.getPersistentData().m_128461_("jalrinor_bsod_reason");
            if (mc.f_91080_ == null) {
                mc.m_91152_(new BSODScreen(reason));
            }
        }

        // Таймер окна MAX — только когда нет другого экрана
        if (mc.f_91080_ != null) return;
        // From here the countdown advances only while f_91080_ is null and jalrinor_has_max is
        // false. Paused ticks are not counted.
        boolean hasMax = player.getPersistentData().m_128471_("jalrinor_has_max");
        if (hasMax) return;

        // Only one tick is taken off per END phase, and the next delay is drawn before the screen
        // is created.
        adCountdown--;
        if (adCountdown <= 0) {
            adCountdown = getNextAdDelay();
            // Both static fields are set before MaxAdScreen is built, so the new screen sees the
            // player's current counters.
            MaxAdScreen.bannedBlockCount = player.getPersistentData().m_128451_("jalrinor_banned_count");
            MaxAdScreen.playerFines = player.getPersistentData().m_128451_("jalrinor_total_fines");
            mc.m_91152_(new MaxAdScreen());
        }
    }

    // Перехватываем нажатие клавиш для зеркального управления: влево и вправо меняются местами
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !mc.f_91074_.getPersistentData().m_128471_("jalrinor_mirror_controls")) return;
        KeyMapping left = mc.f_91066_.f_92086_, right = mc.f_91066_.f_92088_;
        // Any GLFW action other than release, including press and repeat, counts as held.
        boolean down = event.getAction() != GLFW.GLFW_RELEASE;
        // The key that matched is forced up and its state goes to the opposite mapping. Because of
        // the else-if, a key bound to both mappings only takes the first branch.
        if (left.m_90832_(event.getKey(), event.getScanCode())) {
            left.m_7249_(false);
            right.m_7249_(down);
        } else if (right.m_90832_(event.getKey(), event.getScanCode())) {
            right.m_7249_(false);
            left.m_7249_(down);
        }
    }

    // Режим тишины — глушим все звуки
    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Every sound is dropped while jalrinor_silence is set. With no f_91074_ nothing is muted.
        if (mc.f_91074_ != null && mc.f_91074_.getPersistentData().m_128471_("jalrinor_silence")) {
            event.setSound(null);
        }
    }
}
