/*
 * Checks structure generation for world seed 42. Each test teleports the player near a known roll,
 * ticks so the pending build runs, then reads blocks, chests, signs and entities at fixed
 * coordinates. Two helpers turn a block query and a 27-slot chest into strings to compare. Other
 * tests call the checkpoint and office generators directly and check that a reloaded chunk is not
 * rolled twice. The locator items are also tested: they find a structure, build it, or report
 * failure by dimension and search radius.
 */
package com.jalrinor.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Structures rolled on chunk load and built on the tick. World seed 42 rolls a server room in chunk
 * (-2,-5) at y 24, a bunker in (-16,9) at y 31 (and a deputy mansion there in the nether), a
 * voenkomat in (13,32), an altar in (-4,-8) and a secret room in (2,8) at y 23.
 */
class StructureGeneratorTest {

    static String block(Host host, int x, int y, int z) {
        // The first line of the reply is the one compared with the Block{...} form.
        return host.act("block " + x + " " + y + " " + z).get(0);
    }

    /** "count id" of each stack in the chest there. */
    static List<String> chest(Host host, int x, int y, int z) {
        // The cast is unchecked, so a missing chest makes the test fail with an exception rather
        // than an empty list.
        ChestBlockEntity chest = (ChestBlockEntity) host.player.m_284548_().m_7702_(new BlockPos(x, y, z));
        List<String> stacks = new ArrayList<>();
        // 27 slots are read in order and empty ones skipped, so a list compares the filled stacks
        // in slot order.
        for (int i = 0; i < 27; i++) {
            ItemStack s = chest.m_8020_(i);
            // The expected values show ids without a namespace, for both mod items and vanilla
            // ones (e.g. "5 emerald").
            if (!s.m_41619_()) stacks.add(s.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_());
        }
        return stacks;
    }

    @Test
    void theServerRoomIsRolledOnLoadBuiltOnTheTickAndOpensOnItsCorridor() {
        Host host = Host.start();
        // -24,-72 lies in chunk (-2,-5), since -24>>4 is -2 and -72>>4 is -5, the server room's
        // chunk.
        host.act("tp -24 64 -72");
        // Before any tick the chest position is still stone, so the roll on load only schedules
        // the build.
        assertEquals("Block{minecraft:stone}", block(host, -24, 25, -69));
        host.act("tick");
        List<String> loot = chest(host, -24, 25, -69);
        assertTrue(loot.containsAll(List.of("2 vpn_item", "2 tor_item", "1 freedom_declaration")), loot.toString());
        assertEquals("Block{minecraft:air}", block(host, -25, 26, -76));
        assertEquals("Block{minecraft:air}", block(host, -24, 26, -77));
    }

    @Test
    void aChunkLoadedAgainIsNotRolledAgain() {
        Host host = Host.start();
        host.act("tp -24 64 -72");
        host.act("tick");
        // Removes the chest so that a second build would show by putting it back.
        host.act("setblock -24 25 -69 minecraft:air");
        ServerLevel level = host.player.m_284548_();
        // Posts a fresh load event by hand for chunk (-2,-5); the spot staying air after the tick
        // shows there was no second roll.
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(level.m_7726_().m_7131_(-2, -5), level));
        host.act("tick");
        assertEquals("Block{minecraft:air}", block(host, -24, 25, -69));
    }

    @Test
    void theBunkerLadderRunsFromTheSurfaceIntoTheRoom() {
        Host host = Host.start();
        // -250,150 is in chunk (-16,9): -250>>4 is -16 and 150>>4 is 9.
        host.act("tp -250 64 150");
        host.act("tick");
        // The ladder faces north from y 63 down to 35; only the three cells above the floor at 32
        // face south.
        assertEquals("Block{minecraft:ladder}[facing=north]", block(host, -249, 63, 148));
        assertEquals("Block{minecraft:ladder}[facing=north]", block(host, -249, 35, 148));
        // The opening is ladder down to the floor, leaning on the earth and climbed from the room.
        for (int y = 32; y <= 34; y++) {
            assertEquals("Block{minecraft:ladder}[facing=south]", block(host, -249, y, 148));
            assertEquals("Block{minecraft:air}", block(host, -249, y, 149));
        }
        assertTrue(chest(host, -247, 32, 153).containsAll(List.of("1 vpn_item", "1 tor_item")));
    }

    @Test
    void theVoenkomatHasItsSignAndItsKommandantStandsOnTheCarpet() {
        Host host = Host.start();
        // 212,520 lies in chunk (13,32), the voenkomat's.
        host.act("tp 212 64 520");
        host.act("tick");
        assertEquals(" | Военкомат |  | ", String.valueOf(((net.minecraft.world.level.block.entity.SignBlockEntity)
                host.player.m_284548_().m_7702_(new BlockPos(217, 67, 515))).m_277142_()));
        // The kommandant stands at y 65, one above the red wool at 64.
        assertTrue(host.act("entities").stream().anyMatch(s -> s.contains("kommandant") && s.contains("[217, 65, 522]")));
        assertEquals("Block{minecraft:red_wool}", block(host, 217, 64, 522));
        // In through the door, into the open cell inside it, then up onto the carpet.
        for (int y = 64; y <= 65; y++) assertEquals("Block{minecraft:air}", block(host, 217, y, 516));
        for (int y = 64; y <= 67; y++) assertEquals("Block{minecraft:air}", block(host, 217, y, 517));
        assertEquals("Block{minecraft:red_wool}", block(host, 217, 64, 518));
    }

    @Test
    void theDeputyMansionIsRolledInTheNetherWhereTheOverworldChunkWasSeen() {
        Host host = Host.start();
        host.act("tp -250 64 150");
        host.act("tick");
        host.act("give foreign_visa_item");
        host.act("hold 2");
        host.act("use");
        // The visa was used first, and the mansion is then expected at the same x and z as the
        // overworld chunk (-16,9).
        host.act("tp -250 64 150 nether");
        host.act("tick");
        assertTrue(host.act("entities").stream().anyMatch(s -> s.contains("entity.jalrinor.deputy")));
        // The entrance (x -247..-246) leads past the bookshelf strip, which stands on either side.
        for (int x = -247; x <= -246; x++) assertEquals("Block{minecraft:air}", block(host, x, 66, 149));
        assertEquals("Block{minecraft:chiseled_bookshelf}", block(host, -248, 66, 149));
    }

    @Test
    void theAltarHasItsCentreBlockAndCornerPillars() {
        Host host = Host.start();
        host.act("tp -56 64 -120");
        host.act("tick");
        // The lodestone sits at the teleport point, in chunk (-4,-8), and the crying obsidian
        // corners are 3 blocks off on each axis.
        assertEquals("Block{minecraft:lodestone}", block(host, -56, 64, -120));
        assertEquals("Block{minecraft:crying_obsidian}", block(host, -59, 64, -123));
        assertEquals("Block{minecraft:crying_obsidian}", block(host, -53, 66, -117));
    }

    @Test
    void theSecretRoomHoldsTheManifestUnderground() {
        Host host = Host.start();
        host.act("tp 36 64 132");
        host.act("tick");
        // An exact list, so order matters: the book is the fourth filled stack, which is read from
        // slot 3 below.
        assertEquals(List.of("3 vpn_item", "1 tor_item", "5 emerald", "1 written_book"), chest(host, 36, 22, 132));
        ItemStack book = ((ChestBlockEntity) host.player.m_284548_().m_7702_(new BlockPos(36, 22, 132))).m_8020_(3);
        assertEquals("§a§lМанифест свободного интернета", book.m_41783_().m_128461_("title"));
    }

    @Test
    void theCheckpointAndTheOfficeKeepTheirVisasAndPapers() {
        Host host = Host.start();
        // Built directly at 10,64,10 without ticking; the chest is expected one block further on
        // both x and z, as with the office below.
        CheckpointStructure.generate(host.player.m_284548_(), new BlockPos(10, 64, 10));
        assertEquals(List.of("2 nether_visa", "3 biome_visa_item", "5 paper"), chest(host, 11, 64, 11));
        RKNOfficeStructure.generate(host.player.m_284548_(), new BlockPos(20, 64, 20));
        assertTrue(chest(host, 21, 64, 21).containsAll(List.of("1 passport_item", "1 inspector_id")));
    }

    @Test
    void theLocatorFindsABuiltStructureInItsOwnDimensionOnly() {
        Host host = Host.start();
        host.act("tp 212 64 520");
        host.act("tick");
        host.act("tp 0 64 0");
        host.act("give povestka");
        host.act("give donos");
        host.act("hold 2");
        // X=212 Z=516 is the voenkomat, and ~557 matches its distance from 0,0: the square root of
        // 212² + 516² = 311200 is about 557.8.
        assertTrue(host.act("use").contains("chat: §a🗺 Военкомат найден: X=212 Z=516 (~557 бл.)"));
        host.act("hold 3");
        // The item in slot 3 targets a nether structure, so from the overworld it only tells the
        // player to go there.
        assertTrue(host.act("use").contains("chat: §e⚠ Эта структура находится в Незере. Переместитесь туда."));
    }

    @Test
    void theLocatorReplaysTheRollsAndBuildsWhatItFinds() {
        Host host = Host.start();
        host.act("give povestka");
        host.act("hold 2");
        // The chunk was never visited, yet the red wool is there afterwards, so finding the
        // structure also builds it.
        assertTrue(host.act("use").contains("chat: §a🗺 Военкомат найден: X=212 Z=516 (~557 бл.)"));
        assertEquals("Block{minecraft:red_wool}", block(host, 217, 64, 522));
    }

    @Test
    void theLocatorSaysHowFarItSearched() {
        Host host = Host.start();
        // 88,-184 is chunk (5,-12). The voenkomat's chunk (13,32) is 44 chunks away in z, beyond
        // the 40 reported.
        host.act("tp 88 64 -184");
        host.act("give povestka");
        host.act("hold 2");
        assertTrue(host.act("use").contains("chat: §cСтруктура не найдена в радиусе 40 чанков."));
    }
}
