package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.InflationHandler;
import com.jalrinor.event.ResourceExchangeHandler;
import com.jalrinor.item.FreedomDeclarationItem;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Команда полного сброса: /rkn_reset
 * Сбрасывает все блокировки и таймеры.
 * Требует OP (permission level 2).
 */
public class RKNResetCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("rkn_reset")
            .requires(src -> src.m_6761_(2))
            .executes(ctx -> {
                // Clears everything resetAll covers in the saved data in one step, with no
                // confirmation and no per-player scope. Permission level 2 is required above.
                RKNSavedData data = RKNSavedData.get(ctx.getSource().m_81377_());
                data.resetAll();
                // The statics copied from the saved data go back with it, or they would be
                // written back over the reset.
                InflationHandler.reset();
                ResourceExchangeHandler.syncFromData(data);
                KonamiCommand.syncFromData(data);
                FreedomDeclarationItem.syncFromData(data);
                ctx.getSource().m_243053_(
                    Component.m_237113_("§a✅ Все блокировки и таймеры сброшены."));
                return 1;
            })
        );
    }
}
