/*
 * Boots the mod through Host.start() and checks it end to end: registry counts, entity attributes
 * and renderers, the creative tabs, particle providers, the command tree, the first-join kit, data
 * surviving death, offline auction returns, cooldown clearing, New Game Plus multipliers, and the
 * reset of static state between worlds and by /rkn_reset. Host's act method takes a command-like
 * string and returns the lines it reports, such as entries prefixed with "chat: ". The class has
 * no fields, and each test starts its own Host.
 */
package com.jalrinor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import com.jalrinor.client.PhoneScreen;
import com.jalrinor.client.particle.CensorshipParticle;
import com.jalrinor.client.particle.DocumentParticle;
import com.jalrinor.client.particle.FreedomParticle;
import com.jalrinor.client.particle.SurveillanceEyeParticle;
import com.jalrinor.data.RKNSavedData;
import com.jalrinor.event.InflationHandler;
import com.jalrinor.event.NewGamePlusHandler;
import com.jalrinor.event.ResourceExchangeHandler;
import com.jalrinor.init.ModEntities;
import com.jalrinor.init.ModItems;
import com.jalrinor.init.ModParticles;

import host.Host;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

class StartTest {

    /**
     * Counts only keys whose m_135827_() equals "jalrinor", so entries from vanilla or other mods
     * never change the expected totals below.
     */
    private static long count(IForgeRegistry<?> registry) {
        return ((ForgeRegistry<?>) registry).getKeys().stream().filter(k -> k.m_135827_().equals("jalrinor")).count();
    }

    /**
     * Scans slots 0 to 40, skips stacks for which m_41619_ is true, and returns item ids in slot
     * order. The expected lists below therefore depend on where items sit, not only on what is
     * held.
     */
    private static List<String> inventory(Host host) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 41; i++) {
            ItemStack s = host.player.m_150109_().m_8020_(i);
            if (!s.m_41619_()) ids.add(ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString());
        }
        return ids;
    }

    @Test
    void theModLoadsThroughTheHostAndFillsEveryRegistry() {
        Host host = Host.start();
        // These counts are exact, so adding or removing any registered item, block, sound, effect
        // or other entry means updating the matching number here.
        assertEquals(37, count(ForgeRegistries.ITEMS));
        assertEquals(7, count(ForgeRegistries.BLOCKS));
        assertEquals(1, count(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(9, count(ForgeRegistries.ENTITY_TYPES));
        assertEquals(57, count(ForgeRegistries.SOUND_EVENTS));
        assertEquals(4, count(ForgeRegistries.PARTICLE_TYPES));
        assertEquals(4, count(ForgeRegistries.ENCHANTMENTS));
        assertEquals(5, count(ForgeRegistries.MOB_EFFECTS));
        // Seven of the nine registered entity types are checked here. Each must have both a
        // default attribute table and a registered renderer, and the failure message names the
        // type's id.
        for (var type : List.of(ModEntities.INSPECTOR, ModEntities.TAX_INSPECTOR, ModEntities.KOMMANDANT,
                ModEntities.RKN_CHIEF, ModEntities.COLLECTOR, ModEntities.HACKER, ModEntities.DRONE)) {
            assertTrue(DefaultAttributes.table().containsKey(type.get()), type.getId().toString());
            assertTrue(EntityRenderersEvent.RegisterRenderers.renderers().containsKey(type.get()), type.getId().toString());
        }

        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("jalrinor", "rkn_tab"));
        assertEquals("RKN_2028", tab.m_40786_().getString());
        // The mod's own tab lists 30 items. Posting the build event for CreativeModeTabs.f_256869_
        // on the mod bus must add the same number of entries, and the phone must be among them.
        assertEquals(30, tab.displayItems(new CreativeModeTab.ItemDisplayParameters(false)).size());
        BuildCreativeModeTabContentsEvent tools = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256869_);
        FMLJavaModLoadingContext.get().getModEventBus().post(tools);
        assertEquals(30, tools.getEntries().size());
        assertTrue(tools.getEntries().stream().anyMatch(s -> s.m_41720_() == ModItems.PHONE_ITEM.get()));

        // Each mod particle type has its provider on the client, making the mod's own particle.
        Map<Class<?>, RegistryObject<SimpleParticleType>> particles = Map.of(
                CensorshipParticle.class, ModParticles.CENSORSHIP, SurveillanceEyeParticle.class, ModParticles.SURVEILLANCE_EYE,
                DocumentParticle.class, ModParticles.DOCUMENT, FreedomParticle.class, ModParticles.FREEDOM);
        // Each particle is spawned at y 70 with zero velocity through host.mc.f_91061_, and the
        // returned object's class must match the mod's particle class for that type.
        particles.forEach((type, particle) ->
                assertInstanceOf(type, host.mc.f_91061_.m_107370_(particle.get(), 0, 70, 0, 0, 0, 0)));

        // The phone's round trip crosses the channel both ways: screen packet out, action packet back.
        host.act("use");
        // Using the held item must open PhoneScreen. Clicking "Баланс" must then report the same
        // 100₽ starting balance that the first-join test checks.
        assertInstanceOf(PhoneScreen.class, host.mc.f_91080_);
        assertTrue(host.act("click Баланс").contains("chat: §b📱 Баланс: 100₽"));
    }

    @Test
    void theDispatcherHoldsEveryCommandTheModRegisters() {
        Host host = Host.start();
        // A TreeSet is used so a failing comparison prints missing or extra command names in
        // sorted order. Set equality ignores both order and duplicate names.
        Set<String> literals = new TreeSet<>();
        host.server.m_129892_().m_82094_().getRoot().getChildren().forEach(n -> literals.add(n.getName()));
        assertEquals(new TreeSet<>(List.of("accept", "answer", "approve", "archive", "auction", "balance",
                "blackmarket", "bugconfirm", "censor", "crossword", "decline", "denounce", "exchange", "faction",
                "form", "jump", "mine", "phone_balance", "phone_crossword", "phone_flappy", "phone_games",
                "phone_hotline", "phone_max", "phone_minesweeper", "quest", "quiz", "reject", "report", "rkn_captcha_pass", "rkn_give",
                "rkn_help", "rkn_konami", "rkn_reset", "rkn_test_ban_block", "rkn_test_inspector", "rkn_test_items",
                "rkn_test_max", "rkn_test_money", "rkn_test_rating", "rkn_test_reset_violations", "rkn_test_shop",
                "rkn_test_violation", "rkn_test_vpn", "rkn_test_vpn_activate", "selldata", "shop", "tv", "verdict",
                "vote")), literals);
        // /archive reaches the job handler: with no archive round it says so instead of doing nothing.
        assertFalse(host.act("/archive stone").isEmpty());
    }

    @Test
    void aNewPlayerGetsTheFirstJoinKitOnce() {
        Host host = Host.start();
        // A fresh player holds exactly the phone and a written book and has 100 in saved money.
        // After logout and login, the welcome heading must not reappear and the inventory and
        // money must be unchanged, which shows the kit is granted only once.
        assertEquals(List.of("jalrinor:phone_item", "minecraft:written_book"), inventory(host));
        assertEquals(100, RKNSavedData.get(host.server).getMoney(host.player.m_20148_()));
        host.act("logout");
        List<String> seen = host.act("login");
        assertFalse(seen.stream().anyMatch(s -> s.contains("РОСКОМНАДЗОР: СУВЕРЕННЫЙ РУНЕТ")), seen.toString());
        assertEquals(List.of("jalrinor:phone_item", "minecraft:written_book"), inventory(host));
        assertEquals(100, RKNSavedData.get(host.server).getMoney(host.player.m_20148_()));
    }

    @Test
    void modDataOnThePlayerOutlivesDeath() {
        Host host = Host.start();
        // One key with the jalrinor_ prefix and one foreign key are set. After a 1000-point hit
        // and a tick that reports "respawned", only the mod's key is expected to survive, still
        // holding 640.
        host.player.getPersistentData().m_128405_("jalrinor_social_rating", 640);
        host.player.getPersistentData().m_128405_("other_mod_key", 1);
        host.player.m_6469_(host.player.m_269291_().m_287172_(), 1000f);
        assertTrue(host.act("tick").contains("respawned"));
        assertEquals(640, host.player.getPersistentData().m_128451_("jalrinor_social_rating"));
        assertFalse(host.player.getPersistentData().m_128441_("other_mod_key"));
    }

    @Test
    void aLotThatExpiresWhileTheSellerIsAwayComesBackAtLogin() {
        Host host = Host.start();
        // Three diamonds are given and "hold 2" is issued before listing at 40. The seller then
        // logs out, and the lot has to expire during the 12100 ticks that pass offline.
        host.act("give minecraft:diamond 3");
        host.act("hold 2");
        assertTrue(host.act("/auction sell 40").stream().anyMatch(s -> s.contains("выставил")));
        host.act("logout");
        host.act("tick 12100");
        // The return happens at login rather than during the offline ticks. The message counts one
        // returned item, and a diamond must be back in the inventory.
        assertTrue(host.act("login").contains("chat: §e[Аукцион] §7Возвращено 1 предмет(ов) с истекших лотов."));
        assertTrue(inventory(host).contains("minecraft:diamond"));
    }

    @Test
    void logoutClearsThePlayersCooldowns() {
        Host host = Host.start();
        host.act("/selldata");
        // A second sale straight after the first must hit the five-minute wait message. After
        // logout and login the same command must pay +15₽, which shows logout cleared the
        // cooldown.
        assertTrue(host.act("/selldata").contains("chat: §cПодождите 5 минут перед следующей продажей данных."));
        host.act("logout");
        host.act("login");
        assertTrue(host.act("/selldata").stream().anyMatch(s -> s.contains("Получено: +15₽")));
    }

    @Test
    void newGamePlusDoublesEveryMultiplier() {
        Host host = Host.start();
        // Without New Game Plus the fine multiplier is 1.0. After setNewGamePlus(true) on the
        // saved data, all four multipliers must read 2.0 with no restart in between.
        assertEquals(1.0f, NewGamePlusHandler.getFineMultiplier(host.server));
        RKNSavedData.get(host.server).setNewGamePlus(true);
        assertEquals(2.0f, NewGamePlusHandler.getDifficultyMultiplier(host.server));
        assertEquals(2.0f, NewGamePlusHandler.getBanFrequencyMultiplier(host.server));
        assertEquals(2.0f, NewGamePlusHandler.getInspectorStrengthMultiplier(host.server));
        assertEquals(2.0f, NewGamePlusHandler.getFineMultiplier(host.server));
    }

    @Test
    void aSecondWorldInTheSameJvmStartsClean() {
        Host first = Host.start();
        first.act("op");
        RKNSavedData data = RKNSavedData.get(first.server);
        // The first world changes banned blocks and inflation, copies inflation into
        // InflationHandler's static value, and moves exchange prices through five fluctuations.
        // These changes make any leak into the next world visible.
        data.banBlock("minecraft:dirt");
        data.setInflationRate(1.5);
        InflationHandler.syncFromData(data);
        for (int i = 0; i < 5; i++) ResourceExchangeHandler.fluctuatePrices();
        assertFalse(data.getStructureProcessedChunks().isEmpty());

        // A second Host in the same JVM must start with no banned blocks, an inflation rate of 1.0
        // and every resource back at basePrice, so static handler values cannot carry over between
        // worlds.
        Host second = Host.start();
        RKNSavedData fresh = RKNSavedData.get(second.server);
        assertTrue(fresh.getBannedBlocks().isEmpty());
        // The chunks around the spawn are rolled again in the new world, not taken for done.
        assertEquals(data.getStructureProcessedChunks(), fresh.getStructureProcessedChunks());
        assertEquals(1.0, InflationHandler.getInflationRate());
        for (ResourceExchangeHandler.Resource r : ResourceExchangeHandler.Resource.values()) {
            assertEquals(r.basePrice, ResourceExchangeHandler.getCurrentPrice(r));
        }
    }

    @Test
    void rknResetLeavesNoStaticValueBehind() {
        Host host = Host.start();
        host.act("op");
        RKNSavedData data = RKNSavedData.get(host.server);
        data.setInflationRate(1.5);
        InflationHandler.syncFromData(data);
        for (int i = 0; i < 5; i++) ResourceExchangeHandler.fluctuatePrices();
        // After five fluctuations and an inflation rate of 1.5, /rkn_reset must set both the
        // static rate and the saved-data rate back to 1.0 and return every resource to its
        // basePrice.
        host.act("/rkn_reset");
        assertEquals(1.0, InflationHandler.getInflationRate());
        assertEquals(1.0, data.getInflationRate());
        for (ResourceExchangeHandler.Resource r : ResourceExchangeHandler.Resource.values()) {
            assertEquals(r.basePrice, ResourceExchangeHandler.getCurrentPrice(r));
        }
    }
}
