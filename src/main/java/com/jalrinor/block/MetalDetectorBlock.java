/*
 * Scans a server player's inventory for item IDs that the saved data lists as banned tools or
 * banned blocks. On a hit it records one violation, plays an alert sound at the block and sends
 * the player two chat lines. A static map keyed by player UUID holds the game time of each
 * player's last scan and is shared by every detector block. cleanupOnLogout is the only place that
 * removes entries from it.
 */
package com.jalrinor.block;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.init.ModSounds;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.ForgeRegistries;

public class MetalDetectorBlock extends Block {

    /**
     * Minimum game-time gap between two scans of the same player; with a last scan at 1000, a
     * touch at 1150 gives 150 < 200 and is ignored, while one at 1200 scans again.
     */
    private static final int COOLDOWN_TICKS = 200;
    /**
     * Keyed by player, not by block, so a player just scanned by one detector is skipped by every
     * other detector until the cooldown ends.
     */
    private static final Map<UUID, Long> lastScanned = new ConcurrentHashMap<>();

    public MetalDetectorBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(3.0f)
                .m_60918_(SoundType.f_56743_)
                .m_60910_());
    }

    /**
     * Does nothing when the level's f_46443_ flag is set or the entity is not a ServerPlayer, so
     * the shared map and saved data are only touched on the server player path.
     */
    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.f_46443_) return;

        if (entity instanceof ServerPlayer sp) {
            UUID uuid = sp.m_20148_();
            long gameTime = level.m_46467_();

            Long last = lastScanned.get(uuid);
            if (last != null && gameTime - last < COOLDOWN_TICKS) return;
            // The time is stored before scanning, so a player carrying nothing banned also waits
            // out the full cooldown before the next scan.
            lastScanned.put(uuid, gameTime);

            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            boolean found = false;

            // Stops at the first banned item, so a player carrying several banned items still gets
            // a single violation per scan.
            for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                ItemStack stack = sp.m_150109_().m_8020_(i);
                if (!stack.m_41619_()) {
                    ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                    // Items with no registry key are skipped rather than counted.
                    if (key != null) {
                        String itemId = key.toString();
                        if (data.isToolBanned(itemId) || data.isBlockBanned(itemId)) {
                            found = true;
                            break;
                        }
                    }
                }
            }

            if (found) {
                data.addViolation(uuid, 1);
                level.m_5594_(null, pos, ModSounds.VIOLATION_ALERT.get(),
                        SoundSource.BLOCKS, 1.5f, 1.0f);
                sp.m_213846_(
                        Component.m_237113_("§c⚠ МЕТАЛЛОДЕТЕКТОР: Обнаружен запрещённый предмет!"));
                // The total is read after addViolation, so it already includes this scan's
                // violation.
                sp.m_213846_(
                        Component.m_237113_("§c+1 нарушение. Нарушений всего: " + data.getViolations(uuid)));
            }
        }
    }

    /** Вызывать при выходе игрока с сервера чтобы не утекала память */
    public static void cleanupOnLogout(java.util.UUID uuid) {
        // Removing the entry also clears the cooldown, so a player who rejoins is scanned on their
        // first touch.
        lastScanned.remove(uuid);
    }
}
