// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * An effect kind: the attribute modifiers it puts on while active. The
 * vanilla effects do nothing per tick in the stand-in; a subclass's hooks run as overridden.
 */
public class MobEffect {
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
    }

    // getDescriptionId: effect.<namespace>.<path>
    public String m_19481_() {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    // addAttributeModifier(attribute, uuid, amount, operation)
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), m_19481_(), amount, operation));
        return this;
    }

    // applyEffectTick: called on ticks isDurationEffectTick picks
    public void m_6742_(LivingEntity entity, int amplifier) { }

    // isDurationEffectTick
    public boolean m_6584_(int duration, int amplifier) { return false; }

    // addAttributeModifiers: each modifier at amount x (amplifier + 1)
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
            AttributeInstance instance = map.m_22146_(e.getKey());
            AttributeModifier m = e.getValue();
            instance.m_22120_(m.m_22209_());
            instance.m_22118_(new AttributeModifier(m.m_22209_(), m.m_22214_() + " " + amplifier,
                    m.m_22218_() * (amplifier + 1), m.m_22217_()));
        }
    }

    // removeAttributeModifiers
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
            map.m_22146_(e.getKey()).m_22120_(e.getValue().m_22209_());
        }
    }

    @Override
    public String toString() { return m_19481_(); }
}
