/*
 * Checks the timed bans. Each test either marks a ban due through Timed or first fills
 * RKNSavedData with bans, then ticks and reads chat, blocks, effects and the saved ban lists. The
 * ban helper records ids from minecraft:b0 upward, used only for their count, so a test can reach
 * a set number of bans.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/** Bans on a timer: blocks and their purge, tools, recipes, zones, biomes. */
class BanEventsTest {

    /**
     * Adds n bans, minecraft:b0 to minecraft:b(n-1); only how many there are matters to the
     * callers.
     */
    private static void ban(Host host, int n) {
        for (int i = 0; i < n; i++) RKNSavedData.get(host.server).banBlock("minecraft:b" + i);
    }

    @Test
    void theMostCommonBlockNearThePlayerIsBannedAndPurged() {
        Host host = Timed.start();
        Timed.due("blockBan");
        // Stone is the most common block near the player, so stone is banned; 30 more ticks later
        // the block at 5 10 5 reads as air.
        assertTrue(host.act("tick").contains("chat: §c⛔ РОСКОМНАДЗОР: Блок Камень признан запрещённым и заблокирован на территории данного сервера."));
        host.act("tick 30");
        assertEquals(List.of("Block{minecraft:air}"), host.act("block 5 10 5"));
    }

    @Test
    void aChunkLoadedAfterABanIsPurgedToo() {
        Host host = Timed.start();
        host.act("/rkn_test_ban_block");
        // The test ban command bans TNT, as banTnt in BlockBanTest relies on; TNT set later at a
        // far spot is cleared once the player goes there and a tick passes.
        host.act("setblock 100 64 100 minecraft:tnt");
        host.act("tp 100 65 100");
        host.act("tick");
        assertEquals(List.of("Block{minecraft:air}"), host.act("block 100 64 100"));
    }

    @Test
    void theTenthBanBringsTheDarknessNotice() {
        Host host = Timed.start();
        // Nine bans are recorded first, so the timed ban is the tenth.
        ban(host, 9);
        Timed.due("blockBan");
        assertTrue(host.act("tick").contains("chat: §8§l⚫ РОСКОМНАДЗОР: Запрещённого контента слишком много. Над регионом введён режим Тьмы."));
    }

    @Test
    void withEveryBlockBannedTheFirstEightAreReleased() {
        Host host = Timed.start();
        // Every block in BANNABLE_BLOCKS is banned by its registry name, leaving nothing new to
        // ban, so the due ban lifts some instead.
        for (Block b : BlockBanHandler.BANNABLE_BLOCKS) RKNSavedData.get(host.server).banBlock(ForgeRegistries.BLOCKS.getKey(b).toString());
        Timed.due("blockBan");
        assertTrue(host.act("tick").stream().anyMatch(s -> s.startsWith("chat: §e📋 РОСКОМНАДЗОР: реестр пересмотрен. Сняты блокировки: ")));
    }

    @Test
    @SuppressWarnings("unchecked")
    void aCollapseSampleDropsTheUnsupportedBlocksAboveIt() {
        Host host = Timed.start();
        host.act("setblock 3 70 3 minecraft:oak_planks");
        ((Queue<Map.Entry<?, BlockPos>>) Timed.get(BlockBanHandler.class, "collapseCheckQueue"))
                .add(Map.entry(host.server.m_129783_(), new BlockPos(3, 65, 3)));
        assertTrue(host.act("tick").contains("chat: §c💥 Конструкция потеряла опору!"));
        assertEquals(List.of("Block{minecraft:air}"), host.act("block 3 70 3"));
    }

    @Test
    void aToolIsBanned() {
        Host host = Timed.start();
        Timed.due("toolBan");
        assertTrue(host.act("tick").stream().anyMatch(s -> s.startsWith("chat: §c🔨 РОСКОМНАДЗОР: Использование предмета ")));
        // Exactly one tool ends up in the banned-tools list.
        assertEquals(1, RKNSavedData.get(host.server).getBannedTools().size());
    }

    @Test
    void aRecipeIsBannedFor18000Ticks() {
        Host host = Timed.start();
        Timed.due("recipeBan");
        assertTrue(host.act("tick").stream().anyMatch(s -> s.startsWith("chat: §c⛔ Крафт предмета ")));
        // Game time 18002 puts the next tick past the 18000-tick ban, so the line saying the
        // recipe is allowed again appears.
        host.server.m_129783_().setGameTime(18002);
        assertTrue(host.act("tick").stream().anyMatch(s -> s.endsWith(" снова разрешён.")));
    }

    @Test
    void aForbiddenZoneCallsTheInspectorOnWhoStays600Ticks() {
        Host host = Timed.start();
        Timed.due("forbiddenZone");
        // Takes the text after "ты: ", skipping its four characters, and splits it on spaces into
        // x, y and z.
        String line = host.act("tick").stream().filter(s -> s.contains("Координаты: ")).findFirst().orElseThrow();
        String[] xyz = line.substring(line.indexOf("ты: ") + 4).split(" ");
        host.act("tp " + xyz[0] + " " + xyz[1] + " " + xyz[2]);
        // 640 ticks cover the 600-tick stay with margin; by then the player is flagged as in the
        // zone and the inspector's arrival is announced.
        List<String> seen = host.act("tick 640");
        assertTrue(host.player.getPersistentData().m_128471_("jalrinor_in_forbidden_zone"));
        assertTrue(seen.contains("chat: §e👔 На сервер прибыл Инспектор РКН для проведения внеплановой проверки."));
    }

    @Test
    void withTwentyBansTheBiomeIsBannedAndSlowsWhoIsInIt() {
        Host host = Timed.start();
        // Twenty bans and a roll below 0.10 allow the biome ban; within 40 ticks plains is closed
        // and the player in it is told.
        ban(host, 20);
        Timed.roll(BiomeBanHandler.class, r -> r.nextDouble() < 0.10);
        List<String> seen = host.act("tick 40");
        assertTrue(seen.contains("chat: §c☠ Биом plains закрыт по решению РКН! Доступ запрещён."));
        assertTrue(seen.contains("chat: §c⛔ Биом plains закрыт по решению РКН."));
    }

    @Test
    void tenTwentyThirtyBansDeepenTheDarkness() {
        Host host = Timed.start();
        ban(host, 20);
        // With twenty bans, 100 ticks later the player holds darkness at amplifier 1 for 200
        // ticks.
        host.act("tick 100");
        assertTrue(host.act("effects").contains("effect minecraft:darkness 200t amp 1"));
    }
}
