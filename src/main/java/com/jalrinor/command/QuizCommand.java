/*
 * Registers /quiz with a choice from 1 to 3 and routes the answer to a RandomEventHandler kept in
 * a static field. setHandler must run first: until it does, both the command and callHandler drop
 * answers silently.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.jalrinor.event.RandomEventHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Команда для ответа на случайное событие-викторину.
 * /quiz <номер>
 */
public class QuizCommand {

    /**
     * Shared by all callers and replaced as a whole by setHandler; it stays null until set.
     */
    private static RandomEventHandler handler;

    public static void setHandler(RandomEventHandler h) {
        handler = h;
    }

    /** Передаёт ответ обработчику, если он установлен. */
    public static void callHandler(ServerPlayer sp, int answer) {
        if (handler != null) {
            // This route calls handleQuizScreen, while the command calls handleQuiz, so the two
            // paths reach different handler methods.
            handler.handleQuizScreen(sp, answer);
        }
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // integer(1, 3) rejects values such as 0 or 4 at parse time, so the handler only ever sees
        // 1, 2 or 3.
        dispatcher.register(Commands.m_82127_("quiz")
            .then(Commands.m_82129_("choice", IntegerArgumentType.integer(1, 3))
                .executes(ctx -> {
                    Entity e = ctx.getSource().m_81373_();
                    if (e instanceof ServerPlayer sp) {
                        if (handler != null) {
                            handler.handleQuiz(sp, IntegerArgumentType.getInteger(ctx, "choice"));
                        }
                        // A player gets 1 even when no handler is set; only non-player sources get
                        // 0.
                        return 1;
                    }
                    return 0;
                }))
        );
    }
}
