/*
 * Checks what happens when the player breaks blocks: doubled drops for an approved block or inside
 * a forbidden zone, pay for a government order and for every hundredth break, and violations for
 * strategic ore, tower blocks and posters. Each test starts a fresh Host world. It places blocks
 * with setblock and breaks them through host.act. It then checks the returned chat lines, the item
 * entities in the world, or the money and violation counts in RKNSavedData. The registered helper
 * reads the Forge bus's private registered set, so tests can reach the handler instances the mod
 * put there and trigger their events directly.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;

class BlockBreakTest {

    /** The instance of a handler the mod registered on the Forge bus (MasterTickHandler drives it). */
    static <T> T registered(Class<T> type) throws Exception {
        // Reflection on EventBus's private field. findFirst returns the first instance of the type
        // in the set's iteration order. orElseThrow fails the test with NoSuchElementException if
        // no such handler is registered.
        Field f = EventBus.class.getDeclaredField("registered");
        f.setAccessible(true);
        return ((Set<?>) f.get(MinecraftForge.EVENT_BUS)).stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /**
     * Only the break's output is returned; the setblock output is dropped, so callers see just
     * what breaking produced.
     */
    private static List<String> breakAt(Host host, String pos, String block) {
        host.act("setblock " + pos + " " + block);
        return host.act("break " + pos);
    }

    private static int violations(Host host) {
        return RKNSavedData.get(host.server).getViolations(host.player.m_20148_());
    }

    /**
     * Counts entity lines that name an item entity, so it counts entities, not the number of items
     * they carry.
     */
    private static long items(Host host) {
        return host.act("entities").stream().filter(s -> s.contains("entity.minecraft.item")).count();
    }

    @Test
    void theApprovedBlockDropsTwice() throws Exception {
        Host host = Host.start();
        // The approval must be triggered before asking for the approved block id. Each call looks
        // the handler up again through reflection.
        registered(ApprovedContentHandler.class).triggerApproval();
        String id = registered(ApprovedContentHandler.class).getApprovedBlockId();
        assertTrue(breakAt(host, "5 64 5", id).contains("chat: §a✅ Импортозамещённый ресурс! Получено x2 дропа."));
        assertEquals(1, items(host));
    }

    @Test
    void theFirstToBreak32OrderedBlocksIsPaid() throws Exception {
        Host host = Host.start();
        registered(GovOrderHandler.class).triggerOrder();
        // The order announcement has to appear in this single tick's output, or orElseThrow fails
        // the test.
        String order = host.act("tick").stream().filter(s -> s.contains("ГОСЗАКАЗ")).findFirst().orElseThrow();
        // Captures the block name between the order's count and its reward text, and turns spaces
        // into underscores so it works as a setblock id. For example, a captured "oak planks"
        // becomes "oak_planks".
        String block = order.replaceAll(".*Добудьте 32 (.+?)\\. Награда.*", "$1").replace(' ', '_');
        // Thirty-one breaks at x 0 to 30, each at its own position, so only the 32nd break at x 31
        // can complete the order.
        for (int i = 0; i < 31; i++) breakAt(host, i + " 70 0", block);
        assertTrue(breakAt(host, "31 70 0", block).contains("chat: §a📋 Игрок Player выполнил госзаказ! Награда: 50₽"));
        // The starting balance of 100 plus the 50 reward in the chat line gives 150.
        assertEquals(150, RKNSavedData.get(host.server).getMoney(host.player.m_20148_()));
    }

    @Test
    void every100BreaksOfOneBlockPay5() {
        Host host = Host.start();
        // Ninety-nine breaks first, so the hundredth is the one expected to pay. The balance in
        // its line is 100 + 5 = 105.
        for (int i = 0; i < 99; i++) breakAt(host, i + " 70 0", "oak_planks");
        assertTrue(breakAt(host, "99 70 0", "oak_planks").contains("chat: §a⚒ Стахановец! Добыто 100 блоков. +5₽ (баланс: 105₽)"));
    }

    @Test
    void strategicOreWithoutAMiningLicenceIsAViolation() {
        Host host = Host.start();
        breakAt(host, "0 70 0", "deepslate_diamond_ore");
        assertEquals(1, violations(host));
        // After the licence is given, breaking ancient debris must leave the count at the single
        // violation from the unlicensed diamond ore.
        host.act("give mining_license");
        breakAt(host, "1 70 0", "ancient_debris");
        assertEquals(1, violations(host));
    }

    @Test
    void aTowerBlockIsNotBrokenAndCostsThreeViolations() {
        Host host = Host.start();
        RKNTowerHandler.triggerTowerSpawn();
        BlockPos base = RKNTowerHandler.getTowerPositions().get(0);
        // Targets the block one above the first tower's base position. After the break that block
        // must still read as obsidian, and three violations must be counted.
        String pos = base.m_123341_() + " " + (base.m_123342_() + 1) + " " + base.m_123343_();
        assertTrue(host.act("break " + pos).contains("chat: §c⚠ Повреждение гос. инфраструктуры!"));
        assertEquals("Block{minecraft:obsidian}", host.act("block " + pos).get(0));
        assertEquals(3, violations(host));
    }

    @Test
    void aPosterPaysOnceWhenReadAndIsAViolationWhenBroken() {
        Host host = Host.start();
        // Lays a 6 by 6 grid of stone at y 64, on odd x and z from -5 to 5.
        for (int x = -5; x <= 5; x += 2) for (int z = -5; z <= 5; z += 2) host.act("setblock " + x + " 64 " + z + " stone");
        BlockPos sign = null;
        // Triggers posters until some block state in x -5..5, y 62..66, z -5..5 prints as
        // containing "sign". If several match, the last one in x, y, z loop order is kept.
        while (sign == null) {
            PosterHandler.triggerPoster();
            for (int x = -5; x <= 5; x++) for (int y = 62; y <= 66; y++) for (int z = -5; z <= 5; z++) {
                if (host.server.m_129783_().m_8055_(new BlockPos(x, y, z)).toString().contains("sign")) sign = new BlockPos(x, y, z);
            }
        }
        String pos = sign.m_123341_() + " " + sign.m_123342_() + " " + sign.m_123343_();
        // The first use pays; the second use must produce no lines at all, which shows the poster
        // pays only once.
        assertTrue(host.act("useon " + pos).contains("chat: §a📜 Прочитан плакат. +2₽"));
        assertTrue(host.act("useon " + pos).isEmpty());
        assertTrue(host.act("break " + pos).contains("chat: §c⚠ Уничтожение агитационного материала!"));
        assertEquals(1, violations(host));
    }

    @Test
    void oreBrokenInAForbiddenZoneDropsTwice() {
        Host host = Host.start();
        breakAt(host, "0 70 0", "iron_ore");
        // Outside any zone, breaking iron ore leaves no item entity. Two blocks above the first
        // zone center, the same break leaves one.
        assertEquals(0, items(host));
        ForbiddenZoneHandler.triggerZone();
        BlockPos c = ForbiddenZoneHandler.getForbiddenZoneCenters(host.server).get(0);
        breakAt(host, c.m_123341_() + " " + (c.m_123342_() + 2) + " " + c.m_123343_(), "iron_ore");
        assertEquals(1, items(host));
    }
}
