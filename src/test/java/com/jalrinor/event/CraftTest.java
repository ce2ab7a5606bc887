/*
 * Checks crafting and station rules driven by RandomEventHandler's static event state and by
 * RecipeBanHandler's recipe bans. The event helper writes such a state the way the random event
 * would. Tests reset these static fields in finally blocks so they do not leak into later tests.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;

class CraftTest {

    /** Sets one of RandomEventHandler's event states, as its random event would. */
    static void event(String field, Object value) throws Exception {
        Field f = RandomEventHandler.class.getDeclaredField(field);
        f.setAccessible(true);
        // Passing null as the target only works for static fields; for an instance field,
        // Field.set throws NullPointerException.
        f.set(null, value);
    }

    @Test
    void aDisabledStationCannotBeUsed() throws Exception {
        Host host = Host.start();
        host.act("setblock 3 64 3 furnace");
        event("disabledResource", "Печь");
        try {
            // The refusal line repeats the disabledResource value verbatim.
            assertTrue(host.act("useon 3 64 3").contains("chat: §c⛔ Печь временно отключён по приказу Роскомнадзора."));
        } finally {
            event("disabledResource", null);
        }
    }

    @Test
    void aRelicensedIngredientCostsAFeeOrBlocksTheCraft() throws Exception {
        Host host = Host.start();
        event("relicensedItem", "stick");
        event("relicensedExtraCount", 2);
        try {
            // With 2 sticks the craft is refused and asks for 2 more. After a second give of 2,
            // the craft goes through, and the fee line reports 2 sticks taken.
            host.act("give stick 2");
            assertTrue(host.act("craft torch stick").contains("chat: §c⛔ Крафт заблокирован! Недостаточно stick для ГОСТ-лицензии (нужно +2 шт. в инвентаре)."));
            host.act("give stick 2");
            List<String> seen = host.act("craft torch stick");
            assertTrue(seen.contains("chat: §e📋 ГОСТ-сбор: -2 stick за лицензию рецепта.") && seen.contains("crafted 1 torch"), seen.toString());
        } finally {
            event("relicensedItem", null);
        }
    }

    @Test
    void aBannedRecipeSpendsACraftLicenceOrIsUndone() {
        Host host = Host.start();
        RecipeBanHandler.triggerRecipeBan();
        // Takes whichever banned item the map iterates first.
        String item = RecipeBanHandler.getBannedRecipes().keySet().iterator().next();
        host.act("give iron_ingot 2");
        // A craft without a licence is refused and counts one violation.
        assertTrue(host.act("craft " + item + " iron_ingot").contains("chat: §c⛔ Крафт запрещён!"));
        assertEquals(1, RKNSavedData.get(host.server).getViolations(host.player.m_20148_()));
        host.act("give craft_license_item 2");
        List<String> seen = host.act("craft " + item + " iron_ingot");
        assertTrue(seen.contains("chat: §a📋 Лицензия использована.") && seen.contains("crafted 1 " + item), seen.toString());
        // Two licences were given and one was spent, so slot 3 must hold exactly one.
        assertEquals("1 craft_license_item", host.player.m_150109_().m_8020_(3).toString());
    }

    @Test
    void craftedAndSmeltedItemsGetTheGostLabel() {
        Host host = Host.start();
        host.act("give oak_planks 2");
        host.act("craft stick oak_planks oak_planks");
        host.act("smelt iron_ingot");
        // Slots 2 and 3 are the ones checked for the crafted and smelted results. Each stack's
        // display tag must carry the label text.
        for (int slot : new int[] {2, 3}) {
            assertTrue(host.player.m_150109_().m_8020_(slot).m_41783_().m_128469_("display").toString().contains("Произведено в соответствии с ГОСТом"));
        }
    }
}
