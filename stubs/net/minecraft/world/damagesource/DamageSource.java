// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** A cause of damage: its type name (mob, player, magic...), the entity behind it and the one that hit. */
public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;
    private final boolean bypassesInvulnerability;

    public DamageSource(String msgId, Entity causingEntity, Entity directEntity, boolean bypassesInvulnerability) {
        this.msgId = msgId;
        this.causingEntity = causingEntity;
        this.bypassesInvulnerability = bypassesInvulnerability;
    }

    public Entity m_7639_() { return causingEntity; }    // getEntity

    /** Whether it hurts invulnerable entities too (the game's bypasses_invulnerability tag). */
    public boolean bypassesInvulnerability() { return bypassesInvulnerability; }

    @Override
    public String toString() { return "DamageSource (" + msgId + ")"; }
}
