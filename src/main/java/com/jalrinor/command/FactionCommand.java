/*
 * Registers /faction, which lists every faction with the player's reputation, rank, any discount
 * and a 20-cell bar. The bar shows progress from the current rank threshold toward the next one.
 * Both threshold helpers scan FactionManager.Rank in declaration order, so the bar is only
 * meaningful when ranks are declared with ascending thresholds.
 */
package com.jalrinor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.jalrinor.faction.FactionManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class FactionCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("faction")
            .executes(ctx -> {
                Entity entity = ctx.getSource().m_81373_();
                if (entity instanceof ServerPlayer sp) {
                    sp.m_213846_(Component.m_237113_("§6§l══ РЕПУТАЦИЯ ФРАКЦИЙ ══"));
                    for (FactionManager.Faction f : FactionManager.Faction.values()) {
                        int rep = FactionManager.getReputation(sp, f);
                        FactionManager.Rank rank = FactionManager.getRank(rep);
                        float discount = FactionManager.getDiscount(sp, f);
                        // The discount is truncated to a whole percent, so 0.15 shows as -15%;
                        // nothing is appended when the discount is zero or negative.
                        sp.m_213846_(Component.m_237113_(
                            f.colorCode + f.icon + " " + f.displayName + ": §f" + rep + " " +
                            rank.color + "[" + rank.name + "]" +
                            (discount > 0 ? " §a-" + (int)(discount*100) + "% скидка" : "")
                        ));
                        // Progress bar
                        int nextThreshold = getNextThreshold(rep);
                        int prevThreshold = getPrevThreshold(rep);
                        // Example: with rep 50 between thresholds 0 and 100, progress is 0.5,
                        // which fills 10 of the 20 cells. Math.max keeps the divisor at least 1,
                        // so equal thresholds never divide by zero.
                        float progress = (float)(rep - prevThreshold) / Math.max(1, nextThreshold - prevThreshold);
                        String bar = buildBar(progress, 20);
                        sp.m_213846_(Component.m_237113_("  " + bar));
                    }
                }
                return 1;
            })
        );
    }

    private static String buildBar(float progress, int length) {
        // The cast truncates, so partial cells round down; progress of 1 or more fills every cell
        // and negative progress fills none.
        int filled = (int)(progress * length);
        StringBuilder sb = new StringBuilder("§7[");
        for (int i = 0; i < length; i++) {
            sb.append(i < filled ? "§a█" : "§8░");
        }
        sb.append("§7]");
        return sb.toString();
    }

    private static int getNextThreshold(int rep) {
        for (FactionManager.Rank r : FactionManager.Rank.values()) {
            if (r.threshold > rep) return r.threshold;
        }
        // Reached when rep meets or exceeds every rank threshold; a rep above 300 then gives
        // progress over 1 and a full bar.
        return 300;
    }

    private static int getPrevThreshold(int rep) {
        // When rep is below every threshold, the bar counts from -200.
        int prev = -200;
        for (FactionManager.Rank r : FactionManager.Rank.values()) {
            if (r.threshold <= rep) prev = r.threshold;
        }
        return prev;
    }
}
