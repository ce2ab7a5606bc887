package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;
import com.jalrinor.init.ModEnchantments;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Авторская задумка: Кастомные зачарования РКН — Бюрократия (замедление при ударе),
 * Цензура (отмена урона + +1 нарушение), Импортозамещение (шанс пометить добычу для замены).
 */
@Mod.EventBusSubscriber(modid = "jalrinor")
public class EnchantmentEffectHandler {

    /**
     * Авторская задумка: Бюрократия — накладывает Медлительность II на 3 сек × уровень.
     * Цензура — отменяет урон и начисляет нарушение цели-игроку.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Damage with no living source is skipped before any other check.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        LivingEntity target = event.getEntity();
        if (target.m_9236_().m_5776_()) return;

        // Бюрократия
        int bureaucracyLevel = EnchantmentHelper.m_44836_(ModEnchantments.BUREAUCRACY.get(), attacker);
        // A level of 0 means the attacker has no Bureaucracy, so nothing happens.
        if (bureaucracyLevel > 0) {
            // Авторская задумка: длительность 3 сек * уровень, усиление медлительности
            int durationTicks = 60 * bureaucracyLevel;
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, durationTicks, 1)); // Slowness II
        }

        // Цензура
        int censorshipLevel = EnchantmentHelper.m_44836_(ModEnchantments.CENSORSHIP.get(), attacker);
        // Bureaucracy is applied first, so its slowness still lands on a hit that Censorship then
        // cancels.
        if (censorshipLevel > 0) {
            // Авторская задумка: отменяем урон ПОЛНОСТЬЮ, начисляем нарушение игроку
            event.setCanceled(true);

            if (target instanceof ServerPlayer sp && sp.m_20194_() != null) {
                RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                data.addViolation(sp.m_20148_(), 1);
                sp.m_213846_(Component.m_237113_("§cЦензура: зафиксировано нарушение!"));
            }
        }
    }

    /**
     * Авторская задумка: Импортозамещение — с шансом 30% × уровень ставит игроку
     * флаг замены добычи и сообщает об этом.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer sp)) return;
        if (sp.m_9236_().m_5776_()) return;
        
        int importSubLevel = EnchantmentHelper.m_44836_(ModEnchantments.IMPORT_SUBSTITUTION.get(), sp);
        if (importSubLevel <= 0) return;
        
        // Авторская задумка: Шанс 30% * уровень
        float chance = 0.3f * importSubLevel;
        if (sp.m_9236_().m_213780_().m_188501_() < chance) {
            // Only the flag and the message are set here. The break event itself is left
            // unchanged.
            sp.getPersistentData().m_128379_("jalrinor_import_sub_triggered", true);
            sp.m_213846_(Component.m_237113_("§6[Импортозамещение] Добыча заменена отечественным аналогом."));
        }
    }
}
