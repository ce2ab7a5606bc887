// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources the mod and the host use. */
public class DamageSources {
    public DamageSource m_269425_() { return new DamageSource("magic", null, null, false); }        // magic
    public DamageSource m_287172_() { return new DamageSource("genericKill", null, null, true); }   // genericKill
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob, false); }           // mobAttack
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player, player, false); }    // playerAttack
}
