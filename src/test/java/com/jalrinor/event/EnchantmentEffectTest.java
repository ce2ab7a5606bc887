/*
 * Checks the mod's enchantment effects on combat, block drops and armour. enchanted starts a
 * world, gives the item, holds slot 2 and enchants it. zombie spawns one and returns it as the
 * level's last entity.
 */
package com.jalrinor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jalrinor.data.RKNSavedData;

import host.Host;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

class EnchantmentEffectTest {

    /** A fresh world where the player holds the item enchanted as /enchant does. */
    private static Host enchanted(String item, String enchantment) {
        Host host = Host.start();
        host.act("give " + item);
        host.act("hold 2");
        host.act("enchant " + enchantment);
        return host;
    }

    private static LivingEntity zombie(Host host) {
        host.act("spawn zombie 2 64 2");
        List<Entity> all = host.player.m_9236_().entities();
        // Relies on the newly spawned zombie being last in the level's entity list.
        return (LivingEntity) all.get(all.size() - 1);
    }

    @Test
    void bureaucracySlowsTheTarget60TicksALevel() {
        Host host = enchanted("iron_sword", "bureaucracy 2");
        LivingEntity zombie = zombie(host);
        host.act("attack " + zombie.m_19879_());
        // Level 2 at 60 ticks a level gives 120 ticks of slowness.
        assertEquals(120, zombie.m_21124_(MobEffects.f_19597_).m_19557_());
    }

    @Test
    void censorshipCancelsTheHitAndFinesAPlayerTarget() {
        Host host = enchanted("stone_sword", "censorship");
        LivingEntity zombie = zombie(host);
        host.act("attack " + zombie.m_19879_());
        // A zombie has 20 health, so full health means the hit was cancelled.
        assertEquals(20f, zombie.m_21223_());
        host.act("join Bob");
        List<Entity> all = host.player.m_9236_().entities();
        // After join, Bob is the last entity. The violation is counted against his id, not the
        // attacker's.
        assertTrue(host.act("attack " + all.get(all.size() - 1).m_19879_()).contains("Bob chat: §cЦензура: зафиксировано нарушение!"));
        assertEquals(1, RKNSavedData.get(host.server).getViolations(all.get(all.size() - 1).m_20148_()));
    }

    @Test
    void importSubstitutionMarksTheDropAt90PercentOnLevelThree() {
        Host host = enchanted("iron_pickaxe", "import_substitution 3");
        int marked = 0;
        // Twenty dirt breaks at a 90% chance would give about 18 marked drops. The test accepts 12
        // or more to leave room for chance.
        for (int i = 0; i < 20; i++) {
            host.act("setblock " + i + " 64 5 dirt");
            if (host.act("break " + i + " 64 5").contains("chat: §6[Импортозамещение] Добыча заменена отечественным аналогом.")) marked++;
        }
        assertTrue(marked >= 12, "marked " + marked);
        // The player's persistent data must also carry the triggered flag.
        assertTrue(host.player.getPersistentData().m_128471_("jalrinor_import_sub_triggered"));
    }

    @Test
    void anonymityGoesOnArmourOnlyAtLevelOne() {
        Host host = enchanted("leather_chestplate", "anonymity");
        // Level 2 is rejected with a maximum of 1, and the held chestplate keeps the level-1
        // enchantment.
        assertTrue(host.act("enchant anonymity 2").contains("error: level 2 is higher than the maximum 1"));
        assertTrue(host.player.m_21205_().m_41783_().toString().contains("jalrinor:anonymity"));
    }
}
