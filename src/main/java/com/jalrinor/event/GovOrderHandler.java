package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Manages the "Government Order" — a random block to mine, with a time limit
 * and a fixed reward for the player who first completes 32 such blocks.
 *
 * Only one order can be active at a time.
 */
public class GovOrderHandler {

    private static final Random RANDOM = new Random();

    // Blocks that can be ordered
    private static final List<Block> ORDER_BLOCKS = Arrays.asList(
        Blocks.f_50652_, Blocks.f_49999_, Blocks.f_50493_,
        Blocks.f_49992_, Blocks.f_49996_, Blocks.f_49997_,
        Blocks.f_50069_, Blocks.f_49994_, Blocks.f_50705_,
        Blocks.f_50001_, Blocks.f_50000_
    );

    // State — accessed only from server thread
    private String activeOrderBlockId = null;
    /**
     * The game tick after which the order expires; checkExpiry sets it back to 0 when clearing.
     */
    private long   orderExpire        = 0L;
    /**
     * Once true, further breaks are ignored and no second player can be paid. A completed order
     * stays active until it expires, so no new order starts before then.
     */
    private boolean orderCompleted    = false; // true once someone completes it
    private final Map<UUID, Integer> orderProgress = new HashMap<>(); // UUID → blocks broken

    // ── Public API ────────────────────────────────────────────────────────────

    public void triggerOrder() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        long gameTime = server.m_129783_().m_46467_();

        // If old order expired, announce and clean up
        if (activeOrderBlockId != null && gameTime > orderExpire) {
            // The announcement is only for an order nobody finished; a completed order is cleared
            // without a message.
            if (!orderCompleted) {
                for (ServerPlayer p : server.m_6846_().m_11314_()) {
                    p.m_213846_(Component.m_237113_("§c📋 Госзаказ истёк. Никто не выполнил задание."));
                }
            }
            activeOrderBlockId = null;
            orderCompleted = false;
            orderProgress.clear();
            EventQueueManager.endMajorEvent();
        }

        // Only one order at a time
        if (activeOrderBlockId != null) return;

        // Pick a random block and register it
        Block chosen = ORDER_BLOCKS.get(RANDOM.nextInt(ORDER_BLOCKS.size()));
        ResourceLocation rl = ForgeRegistries.BLOCKS.getKey(chosen);
        if (rl == null) return;

        activeOrderBlockId = rl.toString();
        // 6000 ticks is 5 minutes at 20 ticks per second, matching the limit in the announcement.
        orderExpire        = gameTime + 6000; // 5 minutes to complete
        OneTimeEventHandler.notifyAction(server, "first_gov_order");
        orderCompleted     = false;
        orderProgress.clear();

        // The announcement shows the id path, with underscores turned into spaces.
        String blockName = rl.m_135815_().replace("_", " ");
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            p.m_213846_(Component.m_237113_(
                "§e📋 ГОСЗАКАЗ: Добудьте 32 " + blockName + "." +
                " Награда: 50₽. Время: 5 минут."
            ));
        }
    }

    public void checkExpiry(MinecraftServer server) {
        if (activeOrderBlockId == null || orderExpire <= 0) return;
        // The order expires at the exact expiry tick, not one tick later.
        if (server.m_129783_().m_46467_() < orderExpire) return;

        if (!orderCompleted) {
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                p.m_213846_(Component.m_237113_(
                    "§c📋 Госзаказ истёк. Никто не выполнил задание."
                ));
            }
        }
        activeOrderBlockId = null;
        orderExpire        = 0;
        orderCompleted     = false;
        orderProgress.clear();
        EventQueueManager.endMajorEvent();
    }

    /** Removes a player's in-progress order count on logout. */
    public void cleanupOnLogout(UUID uuid) {
        orderProgress.remove(uuid);
    }

    // ── Block break listener ──────────────────────────────────────────────────

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (activeOrderBlockId == null || orderCompleted) return;

        if (!(event.getPlayer() instanceof ServerPlayer sp)) return;

        ResourceLocation rl = ForgeRegistries.BLOCKS.getKey(event.getState().m_60734_());
        // The block is matched by registry id string, the same form stored when the order started.
        if (rl == null || !rl.toString().equals(activeOrderBlockId)) return;

        UUID uuid = sp.m_20148_();
        // Counts are kept per player and never pooled, so the first player to reach the target
        // alone wins.
        int count = orderProgress.getOrDefault(uuid, 0) + 1;
        orderProgress.put(uuid, count);

        // 32 must stay in step with the target announced in triggerOrder.
        if (count >= 32) {
            // First player to complete wins
            orderCompleted = true;
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            data.addMoney(uuid, 50);

            for (ServerPlayer p : sp.m_20194_().m_6846_().m_11314_()) {
                p.m_213846_(Component.m_237113_(
                    "§a📋 Игрок " + sp.m_7755_().getString() +
                    " выполнил госзаказ! Награда: 50₽"
                ));
            }

            // Don't set expire — orderCompleted flag prevents double-payment
            // Will be cleaned up, and the major-event slot released, on next checkExpiry or
            // triggerOrder
        }
    }
}
