// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Health, effects, attributes and equipment. hurt fires Forge's LivingHurtEvent, LivingDamageEvent and
 * (through die) LivingDeathEvent; tick fires LivingTickEvent; the host calls tickEffects each tick.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
    }

    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }  // getAttributeValue

    public float m_21223_() { return health; }                                 // getHealth
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }  // setHealth
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }  // getMaxHealth
    public boolean m_21224_() { return health <= 0; }                          // isDeadOrDying

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }       // isAlive

    // tick: fires LivingTickEvent (cancelled: nothing more this tick), counts the tick, then travel
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        m_7023_(Vec3.f_82478_);
    }

    // travel: no physics in the stand-in
    public void m_7023_(Vec3 travelVector) { }

    /** One tick of effects: each is applied when it asks to be and counts down; run-out ones are removed. */
    public void tickEffects() {
        for (MobEffectInstance instance : List.copyOf(effects.values())) {
            if (effects.get(instance.m_19544_()) != instance) continue;  // removed by an earlier effect's hook
            if (!instance.tick(this)) {
                effects.remove(instance.m_19544_());
                instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
            }
        }
    }

    // hurt: invulnerable or dead takes nothing; LivingHurtEvent and LivingDamageEvent may change the
    // amount or cancel (then nothing is taken and false is returned); health 0 calls die
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage)) return false;
        m_21153_(health - damage.getAmount());
        if (m_21224_()) m_6667_(source);
        return true;
    }

    // die: fires LivingDeathEvent (cancelled: nothing more); then the entity is dead, its drops event
    // fires and, unless it is a player (who stays until the host respawns it), it is removed as KILLED
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this));
        if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    // addEffect: a new effect is added with its attribute modifiers; an existing one is updated
    // (stronger replaces, same strength and longer extends)
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.m_19544_());
        if (old == null) {
            effects.put(effect.m_19544_(), effect);
            effect.m_19544_().m_6385_(this, attributes, effect.m_19564_());
            return true;
        }
        int oldAmplifier = old.m_19564_();
        if (!old.m_19558_(effect)) return false;
        old.m_19544_().m_6386_(this, attributes, oldAmplifier);
        old.m_19544_().m_6385_(this, attributes, old.m_19564_());
        return true;
    }

    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }  // getEffect
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }       // getActiveEffects

    // removeEffect
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = effects.remove(effect);
        if (removed == null) return false;
        effect.m_6386_(this, attributes, removed.m_19564_());
        return true;
    }

    // removeAllEffects
    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        for (MobEffect effect : new ArrayList<>(effects.keySet())) m_21195_(effect);
        return any;
    }

    // getItemBySlot
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    // setItemSlot
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    // getItemInHand
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    // setItemInHand
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }  // getMainHandItem
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }   // getOffhandItem
}
