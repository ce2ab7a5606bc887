/*
 * Shows a full-screen black page of fixed crash-style text on the client and closes itself after
 * 100 ticks. The tick hook counts up ticksShown, and the render hook reads it for the countdown
 * line. The overridden boolean hook returns false.
 */
package com.jalrinor.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FakeCrashScreen extends Screen {

    private int ticksShown = 0;

    public FakeCrashScreen() {
        super(Component.m_237113_("Crash"));
    }

    @Override
    public void m_86600_() {
        // The counter only advances while this screen receives ticks, and the close call is made
        // once the count reaches 100.
        ticksShown++;
        if (ticksShown >= 100) {
            m_7379_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);

        // y advances 20 pixels after headings and 12 between trace lines, giving a fixed top-down
        // layout that does not depend on screen height.
        int y = 20;
        gui.m_280137_(this.f_96547_, "§c§lMinecraft has crashed!", this.f_96543_ / 2, y, 0xFFFFFF);
        y += 20;

        gui.m_280137_(this.f_96547_, "§fDescription: Обнаружен незарегистрированный VPN-трафик", this.f_96543_ / 2, y, 0xFFFFFF);
        y += 20;

        // Фейковый стек-трейс
        gui.m_280488_(this.f_96547_, "§forg.roskomnadzor.BlockException: Illegal block access", 20, y, 0xAAAAAA);
        y += 12;
        gui.m_280488_(this.f_96547_, "§f  at net.minecraft.freedom.FreedomModule.think(FreedomModule.java:1984)", 20, y, 0xAAAAAA);
        y += 12;
        gui.m_280488_(this.f_96547_, "§f  at com.rkn.Censor.execute(Censor.java:149)", 20, y, 0xAAAAAA);
        y += 12;
        gui.m_280488_(this.f_96547_, "§f  at com.rkn.Surveillance.monitor(Surveillance.java:1337)", 20, y, 0xAAAAAA);
        y += 12;
        gui.m_280488_(this.f_96547_, "§f  at net.minecraft.server.Main.main(Main.java:42)", 20, y, 0xAAAAAA);
        y += 20;

        // Системная информация
        gui.m_280488_(this.f_96547_, "§f-- System Details --", 20, y, 0xAAAAAA);
        y += 12;
        gui.m_280488_(this.f_96547_, "§fDetails: Minecraft Version 1.20.1 / RKN Module v3.0", 20, y, 0xAAAAAA);
        y += 12;
        gui.m_280488_(this.f_96547_, "§fCitizen Rating: INSUFFICIENT", 20, y, 0xAAAAAA);
        y += 20;

        // The countdown assumes 20 ticks per second, and integer division truncates: at ticksShown
        // 30 it shows 70 / 20 = 3, and from tick 81 on it shows 0.
        gui.m_280137_(this.f_96547_, "§7Закрытие через " + ((100 - ticksShown) / 20) + " сек...", this.f_96543_ / 2, y, 0x888888);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
