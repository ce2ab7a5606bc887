/*
 * Runs a timed bonus for one randomly picked block type. triggerApproval picks the block,
 * announces it to online players and stores its name and expiry on each of them. checkExpiry ends
 * the bonus once game time passes the expiry, and onBlockBreak produces extra drops while the
 * bonus lasts. The chosen id and the expiry live in instance fields, so one instance must both be
 * registered for events and receive the trigger and expiry calls.
 */
package com.jalrinor.event;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ApprovedContentHandler {

    private static final Random RANDOM = new Random();

    /**
     * Fixed pool of 15 candidates; each trigger draws one uniformly, so the same block can come up
     * twice in a row.
     */
    private static final List<Block> APPROVABLE = Arrays.asList(
        Blocks.f_50069_, Blocks.f_50493_, Blocks.f_49999_,
        Blocks.f_50652_, Blocks.f_49996_, Blocks.f_49997_,
        Blocks.f_49992_, Blocks.f_49994_, Blocks.f_50705_,
        Blocks.f_50000_, Blocks.f_50001_, Blocks.f_152550_,
        Blocks.f_50122_, Blocks.f_50228_, Blocks.f_50334_
    );

    /**
     * Null means no approval is active, and the expiry and break paths check it first. When set,
     * it holds the full namespaced id, which is compared with rl.toString() on each break.
     */
    private String approvedBlockId = null;
    /**
     * Game tick after which the approval lapses; it is only read while approvedBlockId is set.
     */
    private long approvedExpire = 0;

    /**
     * Each call replaces any approval in progress with a new block and a fresh expiry. Only
     * players online at this moment get the message and the persistent copies.
     */
    public void triggerApproval() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        long gameTime = server.m_129783_().m_46467_();

        Block chosen = APPROVABLE.get(RANDOM.nextInt(APPROVABLE.size()));
        ResourceLocation rl = ForgeRegistries.BLOCKS.getKey(chosen);
        // When the block has no registry key, the call ends before any field is changed.
        if (rl == null) return;

        approvedBlockId = rl.toString();
        approvedExpire = gameTime + 6000L; // 5 минут

        // The stored copy uses the path with underscores turned into spaces, so x_y is stored as x
        // y, while the chat line shows the raw path.
        String russianPath = rl.m_135815_().replace("_", " ");
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            p.m_213846_(Component.m_237113_(
                "§a✅ РОСКОМНАДЗОР одобрил блок " + rl.m_135815_() + ". Рекомендован к использованию на территории РФ."));
            p.getPersistentData().m_128359_("jalrinor_approved_block", russianPath);
            p.getPersistentData().m_128356_("jalrinor_approved_expiry", approvedExpire);
        }
    }

    /**
     * Nothing expires unless this is called. The comparison is strict: a trigger at tick 1000
     * gives expiry 7000, the approval is still active at 7000, and it is cleared on the first call
     * after tick 7000.
     */
    public void checkExpiry() {
        if (approvedBlockId == null) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        long gameTime = server.m_129783_().m_46467_();
        if (gameTime > approvedExpire) {
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                p.m_213846_(Component.m_237113_("§7Срок действия одобрения блока " +
                    approvedBlockId.replace("minecraft:", "") + " истёк. Требуется повторная сертификация."));
                // Only the block key is reset here; the expiry key written by triggerApproval
                // stays as it was.
                p.getPersistentData().m_128359_("jalrinor_approved_block", "");
            }
            approvedBlockId = null;
        }
    }

    /**
     * LOWEST priority makes this run after other listeners, so isCanceled reflects their
     * decisions.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (approvedBlockId == null) return;
        if (!(event.getPlayer() instanceof ServerPlayer sp)) return;

        ResourceLocation rl = ForgeRegistries.BLOCKS.getKey(event.getState().m_60734_());
        if (rl == null || !rl.toString().equals(approvedBlockId)) return;
        if (!(sp.m_9236_() instanceof ServerLevel sl)) return;
        BlockPos pos = event.getPos();
        // No bonus when the break was canceled, when sp.m_7500_() holds, or when this player can't
        // harvest the block at pos.
        if (event.isCanceled() || sp.m_7500_() || !event.getState().canHarvestBlock(sl, pos, sp)) return;
        // These drops come in addition to the normal break, with null and sp.m_21205_() passed
        // along; the message below calls the result double drop.
        Block.m_49881_(event.getState(), sl, pos, null, sp, sp.m_21205_());
        sp.m_213846_(Component.m_237113_("§a✅ Импортозамещённый ресурс! Получено x2 дропа."));
    }

    public String getApprovedBlockId() { return approvedBlockId; }
}
