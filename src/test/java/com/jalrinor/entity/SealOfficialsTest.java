/*
 * Tests the officials who deal in seals, the altar and the two bosses, and supplies the spawn,
 * kill and drops helpers that DragonFightTest reuses. spawn gives back an entity id, and kill
 * attacks it a set number of times and gathers all the output. drops lists the item ids lying in
 * the level, so each seal check compares that list to a single id.
 */
package com.jalrinor.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.init.ModEntities;

import host.Host;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** The officials who hand out or drop the three seals, the altar and the RKN Chief. */
class SealOfficialsTest {

    /**
     * Runs the spawn command and returns the second space-separated word of its first output line,
     * the id that attack, interact and hit take.
     */
    static String spawn(Host host, String line) {
        return host.act("spawn " + line).get(0).split(" ")[1];
    }

    /**
     * Returns the lines of all hits in order, so a message from any single hit can be searched;
     * callers pass a count large enough for the mob in question.
     */
    static List<String> kill(Host host, String id, int hits) {
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < hits; i++) seen.addAll(host.act("attack " + id));
        return seen;
    }

    /** The ids of the item stacks lying in the player's level. */
    static List<String> drops(Host host) {
        // Keeps only what m_135815_ returns for each registry key, so the results compare against
        // bare names such as seal_nether.
        List<String> ids = new ArrayList<>();
        for (Entity e : host.player.m_284548_().entities()) {
            if (e instanceof ItemEntity item) ids.add(ForgeRegistries.ITEMS.getKey(item.m_32055_().m_41720_()).m_135815_());
        }
        return ids;
    }

    @Test
    void deputyTakesADonosAndGivesTheNetherSealOnce() {
        Host host = Host.start();
        String deputy = spawn(host, "jalrinor:deputy 2 64 2");
        // With no Donos in hand the first interaction is refused.
        assertTrue(host.act("interact " + deputy).contains("chat: §c⛔ Требуется Донос. Получите в /shop."));
        host.act("give donos 2");
        assertTrue(host.act("interact " + deputy).contains("chat: §a✓ Донос принят. Получена Печать Нижнего мира."));
        // The third interaction finds the seal already given and hands out no second one, which
        // leaves one seal in the inventory.
        assertTrue(host.act("interact " + deputy).contains("chat: §e📋 Депутат уже принял ваш донос ранее."));
        assertTrue(host.act("inv").stream().anyMatch(s -> s.contains("1 jalrinor:seal_nether")));
        // The repeat visit kept the second Donos.
        assertTrue(host.act("inv").stream().anyMatch(s -> s.contains("1 jalrinor:donos")));
    }

    @Test
    void deputyDropsTheNetherSealWhenKilled() {
        Host host = Host.start();
        // Sixty attacks kill the deputy, and its only drop must be the Nether seal.
        kill(host, spawn(host, "jalrinor:deputy 2 64 2"), 60);
        assertEquals(List.of("seal_nether"), drops(host));
    }

    @Test
    void kommandantStampsThePovestkaOnce() {
        Host host = Host.start();
        String kommandant = spawn(host, "jalrinor:kommandant 2 64 2");
        // Two Povestka are given, so the second interaction still has one to stamp yet refuses.
        host.act("give povestka 2");
        assertTrue(host.act("interact " + kommandant).contains("chat: §a✓ Повестка проштампована. Получена Печать Верхнего мира."));
        assertTrue(host.act("interact " + kommandant).contains("chat: §e📋 Повестка уже была проштампована. Печать выдана ранее."));
        // Stamping also leaves jalrinor_visited_voenkomat set on the player.
        assertTrue(host.player.getPersistentData().m_128471_("jalrinor_visited_voenkomat"));
    }

    @Test
    void kommandantDropsTheOverworldSealWhenKilled() {
        Host host = Host.start();
        kill(host, spawn(host, "jalrinor:kommandant 2 64 2"), 60);
        assertEquals(List.of("seal_overworld"), drops(host));
    }

    @Test
    void theAltarWantsBothSealsThenSummonsTheChief() {
        Host host = Host.start();
        // A lodestone at 5 64 5 is the block used; crying obsidian is placed at 8 64 8 before any
        // use.
        host.act("setblock 5 64 5 minecraft:lodestone");
        host.act("setblock 8 64 8 minecraft:crying_obsidian");
        host.act("give seal_overworld");
        // With only the Overworld seal, using it on the altar names the missing Nether seal.
        assertTrue(host.act("useon 5 64 5").contains("chat: §c✗ Печать Нижнего мира"));
        host.act("give seal_nether");
        assertTrue(host.act("useon 5 64 5").contains("chat: §4§l☠ Глава РКН призван! Приготовьтесь!"));
        // Success turns the altar block to air and puts the chief one block above it, at 5 65 5.
        assertEquals("Block{minecraft:air}", host.act("block 5 64 5").get(0));
        assertTrue(host.act("entities").stream().anyMatch(s -> s.contains("rkn_chief") && s.contains("[5, 65, 5]")));
    }

    @Test
    void theChiefShowsHisBarFiresAndSlamsBelowAThird() {
        Host host = Host.start();
        String chief = spawn(host, "jalrinor:rkn_chief 5 65 5");
        // Within 120 ticks the chief shows its boss bar and a small fireball is in the world.
        assertTrue(host.act("tick 120").contains("bossbar: §4§lГлава РКН"));
        assertTrue(host.act("entities").stream().anyMatch(s -> s.contains("small_fireball")));
        // 202 attacks bring the chief below a third of its health without killing it; the kill
        // test needs 300.
        kill(host, chief, 202);
        // The player stands one block off on the third coordinate, close enough for the slam to
        // land.
        host.act("tp 5 65 6");
        List<String> seen = host.act("tick 100");
        assertTrue(seen.contains("chat: §c§l⚠ ЦЕНЗОР НАКАПЛИВАЕТ УДАР! Отойдите!"), seen.toString());
        // After the slam the player's health, read through m_21223_, must be 8.0.
        assertEquals(8.0f, host.player.m_21223_());
    }

    @Test
    void theChiefDropsTheCourtSealAndTellsEveryone() {
        Host host = Host.start();
        List<String> seen = kill(host, spawn(host, "jalrinor:rkn_chief 5 65 5"), 300);
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("chat: §4§lГлава РКН повержен")), seen.toString());
        assertEquals(List.of("seal_court"), drops(host));
    }

    @Test
    void theInspectorIsSummonedAndDropsTheOverworldSeal() {
        Host host = Host.start();
        String inspector = spawn(host, "jalrinor:inspector 2 64 2");
        // The listing line must end with the type, custom name, position 2 64 2 and 40.0 health,
        // and the renderer map must hold an entry for the inspector type.
        assertTrue(host.act("entities").stream().anyMatch(s -> s.endsWith("entity.jalrinor.inspector \"§cИнспектор РКН\" at [2, 64, 2] hp 40.0")));
        assertTrue(EntityRenderersEvent.RegisterRenderers.renderers().containsKey(ModEntities.RKN_INSPECTOR.get()));
        kill(host, inspector, 40);
        assertEquals(List.of("seal_overworld"), drops(host));
    }

    @Test
    void theJudgeIsInvulnerableForAThirdOfEachCycleAndDropsTheCourtSeal() {
        Host host = Host.start();
        String judge = spawn(host, "jalrinor:judge 2 64 2");
        assertTrue(EntityRenderersEvent.RegisterRenderers.renderers().containsKey(ModEntities.JUDGE.get()));
        // The first 200 ticks bring the verdict line; one attack straight after leaves 80.0
        // health, the invulnerable third of the cycle.
        assertTrue(host.act("tick 200").contains("chat: §5ВИНОВЕН!"));
        host.act("attack " + judge);
        assertTrue(host.act("entities").stream().anyMatch(s -> s.contains("judge") && s.endsWith("hp 80.0")));
        // 100 more ticks bring the next line, and after that 80 attacks kill the judge for the
        // court seal.
        assertTrue(host.act("tick 100").contains("chat: §5ПРИГОВОР ОБЖАЛОВАНИЮ НЕ ПОДЛЕЖИТ!"));
        kill(host, judge, 80);
        assertEquals(List.of("seal_court"), drops(host));
    }
}
