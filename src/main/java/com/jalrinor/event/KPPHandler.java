/*
 * Every 40 ticks of a player's own counter, compares the biome id at the player's position with
 * the one saved in the player's persistent data. On a change, and only once the saved data lists
 * at least 25 banned blocks and TOR is off, it looks for a passport or foreign visa in the
 * inventory. A player missing both is slowed and may get an inspector through the shared
 * InspectorHandler.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.init.ModItems;
import com.jalrinor.item.TorItem;

import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

// Проверки на КПП.
// Активируются при переходе игрока из одного биома в другой (при >= 25 забаненных блоков).
// Требуют наличие паспорта или иностранной визы в инвентаре;
// без документов — замедление и 50% шанс вызвать инспектора.
// TOR полностью спасает от проверок — луковая маршрутизация.
public class KPPHandler {

    private static final Random RANDOM       = new Random();
    private static final String TAG_LAST_BIOME = "jalrinor_last_biome";
    private static final int CHECK_INTERVAL  = 40;
    private static final int BANNED_THRESHOLD = 25;

    /**
     * This field must be assigned before any player without documents reaches the 50% branch,
     * because spawnInspector is called on it directly.
     */
    public InspectorHandler inspectorHandler;

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Только когда цикл окончен
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer sp)) return;

        // Только на серверной стороне
        if (sp.m_9236_().m_5776_()) return;

        // The counter belongs to each player, so different players are checked on different ticks
        // rather than all at once.
        if (sp.f_19797_ % CHECK_INTERVAL != 0) return;

        String currentBiome = sp.m_9236_().m_204166_(sp.m_20183_())
                .m_203543_()
                .map(key -> key.m_135782_().toString())
                .orElse("unknown");

        String lastBiome = sp.getPersistentData().m_128461_(TAG_LAST_BIOME);
        // The current biome is saved before the comparison, so a check with nothing stored yet
        // only records it; a trip out of a biome and back between two checks goes unseen.
        sp.getPersistentData().m_128359_(TAG_LAST_BIOME, currentBiome);

        if (lastBiome.isEmpty() || lastBiome.equals(currentBiome)) return;

        ServerLevel serverLevel = sp.m_284548_();

        RKNSavedData data = RKNSavedData.get(serverLevel.m_7654_());
        if (data.getBannedBlocks().size() < BANNED_THRESHOLD) return;

        // TOR спасает от всех проверок
        if (TorItem.isTorActive(sp)) return;

        if (!hasItem(sp, ModItems.PASSPORT_ITEM.get())
                && !hasItem(sp, ModItems.FOREIGN_VISA.get())) {
            // Slowness lasts 100 ticks with amplifier 4, and the early return means a player
            // without documents never sees the success message.
            sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 4, false, true));
            sp.m_213846_(Component.m_237113_(
                "§c⛔ Остановитесь! Документы."
            ));
            // 50% шанс вызвать инспектора за нарушение паспортного режима
            if (RANDOM.nextFloat() < 0.5f) {
                inspectorHandler.spawnInspector(sp);
            }
            return;
        }

        sp.m_213846_(Component.m_237113_(
            "§a✓ Документы в порядке. Проходите."
        ));
    }

    /**
     * Matches on item identity in each slot, so any non-empty stack of the item counts, whatever
     * its count or tags.
     */
    private boolean hasItem(ServerPlayer sp, Item item) {
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == item) return true;
        }
        return false;
    }
}
