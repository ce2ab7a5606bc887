/*
 * Implements a one-use item that, for 1000 of the player's balance, clears all banned blocks and
 * tools, opens a 12000-tick freedom window and announces it to every online player. The window
 * state is kept both in public static fields and in RKNSavedData. The use handler writes both,
 * tick ends the window and switches on New Game+, and syncFromData copies the saved values back
 * into the statics. tick must be called with the current game time for the window to close, and
 * getTimerMultiplier reads the resulting New Game+ flag.
 */
package com.jalrinor.item;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.AchievementHandler;
import com.jalrinor.event.OneTimeEventHandler;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

public class FreedomDeclarationItem extends Item {

    // Global flags (static, server-wide)
    public static boolean freedomActive = false;
    /**
     * Absolute game time after which tick closes the window; 0 until a window starts or one is
     * loaded.
     */
    public static long freedomExpire = 0L;
    /**
     * Once true, getTimerMultiplier returns 0.8 instead of 1.0.
     */
    public static boolean newGamePlus = false;

    public FreedomDeclarationItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (level.f_46443_) return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        if (!(player instanceof ServerPlayer sp)) return InteractionResultHolder.m_19098_(player.m_21120_(hand));

        ItemStack stack = sp.m_21120_(hand);
        RKNSavedData data = RKNSavedData.get(sp.m_20194_());

        // Only the static flag is checked, so a window stored in saved data blocks a second use
        // only after syncFromData has run.
        if (freedomActive) {
            sp.m_213846_(Component.m_237113_("§cСвобода уже активна."));
            return InteractionResultHolder.m_19100_(stack);
        }

        if (data.getMoney(sp.m_20148_()) < 1000) {
            sp.m_213846_(Component.m_237113_("§cНедостаточно средств. Нужно 1000₽ на балансе."));
            return InteractionResultHolder.m_19100_(stack);
        }

        // The balance check above has its own message; if spendMoney still fails, the stack is not
        // consumed.
        if (!data.spendMoney(sp.m_20148_(), 1000)) {
            sp.m_213846_(Component.m_237113_("§cОшибка транзакции."));
            return InteractionResultHolder.m_19100_(stack);
        }

        // The item is consumed only after payment succeeds, and before any bans are cleared.
        stack.m_41774_(1);

        // Clear all bans (server-wide)
        data.clearBannedBlocks();
        data.clearBannedTools();

        // Start freedom window (10 minutes = 12000 ticks)
        freedomActive = true;
        // Example: used at 5000, so the window ends at 17000; tick does nothing at 17000 and
        // closes it at 17001.
        freedomExpire = level.m_46467_() + 12000L;
        data.setFreedomActive(true);
        data.setFreedomExpire(level.m_46467_() + 12000L);

        OneTimeEventHandler.notifyAction(sp.m_20194_(), "freedom_declared");
        AchievementHandler.grantAchievement(sp, "eternal");

        // Broadcast dramatic message to all players
        for (ServerPlayer p : sp.m_20194_().m_6846_().m_11314_()) {
            p.m_213846_(Component.m_237113_("§a§l🕊 ROSKOMNADZOR.EXE удалён."));
            p.m_213846_(Component.m_237113_("§a✨ Все блокировки сняты. Свобода!"));
            p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11891_, SoundSource.MASTER, 1F, 1.0F);
        }

        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * When the freedom window has expired, ends it and switches to New Game+.
     */
    public static void tick(long gameTime) {
        if (!freedomActive) return;
        if (gameTime <= freedomExpire) return;

        // The statics change before the server lookup, so with no running server the window ends
        // in memory while saved data still marks it active.
        freedomActive = false;
        newGamePlus = true;

        // Broadcast NG+ reveal
        MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        RKNSavedData data = RKNSavedData.get(server);
        data.setFreedomActive(false);
        data.setNewGamePlus(true);

        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            sp.m_213846_(Component.m_237113_("§c...перезагрузка системы..."));
            sp.m_213846_(Component.m_237113_("§c...обнаружена резервная копия..."));
            sp.m_213846_(Component.m_237113_("§c§lРОСКОМНАДЗОР v2.0 установлен. Обновлённый. Сильнее."));
            sp.m_9236_().m_5594_(null, sp.m_20183_(), SoundEvents.f_12563_, SoundSource.MASTER, 1F, 0.5F);
        }
    }

    /**
     * Sync in-memory statics from saved data.
     */
    public static void syncFromData(RKNSavedData data) {
        // Overwrites whatever the statics held, so an active window or New Game+ state survives a
        // reload only if this is called after the data loads.
        freedomActive = data.isFreedomActive();
        freedomExpire = data.getFreedomExpire();
        newGamePlus = data.isNewGamePlus();
    }

    /**
     * Timer multiplier: 0.8 in New Game+, otherwise 1.0.
     */
    public static float getTimerMultiplier() {
        return newGamePlus ? 0.8F : 1.0F;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // These lines are fixed and do not depend on the stack or the level.
        tooltip.add(Component.m_237113_("§a🕊 Символ свободы"));
        tooltip.add(Component.m_237113_("§7ПКМ: снять все блокировки"));
        tooltip.add(Component.m_237113_("§7Требуется 1000₽ на балансе"));
        tooltip.add(Component.m_237113_("§c⚠ Последствия необратимы"));
    }

}
