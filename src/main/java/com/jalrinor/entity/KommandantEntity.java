/*
 * Defines a named mob that stamps a player's POVESTKA through m_6071_. On a player's first visit
 * with a POVESTKA, it takes one, sets a per-player flag, and gives a SEAL_OVERWORLD through
 * ItemUtil.safeGive; later visits only send a notice. The flag jalrinor_visited_voenkomat in the
 * player's persistent data is shared between the inventory scan and the reward branch, and both
 * read it before the reward branch writes it. The mob fights back through HurtByTargetGoal and
 * MeleeAttackGoal, returns false from m_6785_ for every distance, and also drops a SEAL_OVERWORLD
 * when it dies.
 */
package com.jalrinor.entity;

import com.jalrinor.init.ModItems;
import com.jalrinor.util.ItemUtil;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class KommandantEntity extends PathfinderMob {

    public KommandantEntity(EntityType<? extends KommandantEntity> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§4Комендант"));
        this.m_20340_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Six values, one more than InspectorEntity, including the f_22278_ entry at 0.8; like the
        // other classes' builders, these are finished in ModEntityAttributes.
        return PathfinderMob.m_21552_()
            .m_22268_(Attributes.f_22276_, 60.0)
            .m_22268_(Attributes.f_22279_, 0.28)
            .m_22268_(Attributes.f_22281_, 8.0)
            .m_22268_(Attributes.f_22277_, 40.0)
            .m_22268_(Attributes.f_22284_, 12.0)
            .m_22268_(Attributes.f_22278_, 0.8);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0, true));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        // HurtByTargetGoal, added to the separate f_21346_ selector, is the only target goal this
        // class adds, so the melee goal at priority 1 acts on whoever hurt the mob and, with its
        // true flag, runs at speed 1.0.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Runs only for a ServerPlayer where f_46443_ is false; any other player or side falls
        // through to the parent handler.
        if (!m_9236_().f_46443_ && player instanceof ServerPlayer sp) {
            // Проверить повестку
            boolean hasPovestka = false;
            // Slots are scanned in index order. One POVESTKA is taken from the first matching
            // stack, unless the visited flag is set, and the loop stops, so at most one is consumed.
            for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                ItemStack stack = sp.m_150109_().m_8020_(i);
                if (!stack.m_41619_() && stack.m_150930_(ModItems.POVESTKA.get())) {
                    hasPovestka = true;
                    if (!sp.getPersistentData().m_128471_("jalrinor_visited_voenkomat")) {
                        stack.m_41774_(1);
                    }
                    break;
                }
            }

            if (hasPovestka) {
                var data = sp.getPersistentData();
                // The flag lives in the player's persistent data, so this path gives the seal once
                // per player. A repeat visit keeps the POVESTKA.
                if (data.m_128471_("jalrinor_visited_voenkomat")) {
                    sp.m_213846_(Component.m_237113_("§e📋 Повестка уже была проштампована. Печать выдана ранее."));
                } else {
                    // The flag is written before the seal is handed out, and the scan above read
                    // the same unset flag, so a first visit has already used up one POVESTKA by
                    // this point. Example: a stack of 3 drops to 2 on the first visit and stays at
                    // 2 on every later one.
                    data.m_128379_("jalrinor_visited_voenkomat", true);
                    ItemUtil.safeGive(sp, new ItemStack(ModItems.SEAL_OVERWORLD.get()));
                    sp.m_213846_(Component.m_237113_("§a✓ Повестка проштампована. Получена Печать Верхнего мира."));
                    sp.m_213846_(Component.m_237113_("§7Теперь вы можете приобрести Заграничную визу в /shop."));
                }
            } else {
                // Reached only when no inventory slot held a non-empty POVESTKA stack; no data or
                // items change.
                sp.m_213846_(Component.m_237113_("§c⛔ Требуется Повестка. Получите в /shop (0₽)."));
            }
            // SUCCESS is returned for all three server-player outcomes, so the parent handler is
            // never called for them.
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }

    @Override
    public boolean m_6785_(double dist) {
        // Returns false for every distance, so unlike HackerEntity and InspectorEntity no
        // 128-block cut-off applies.
        return false;
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The death drop does not check the visit flag, so a seal can come from here in addition
        // to the one given for stamping.
        super.m_6667_(source);
        if (!this.m_9236_().f_46443_) {
            this.m_19983_(new ItemStack(ModItems.SEAL_OVERWORLD.get()));
        }
    }
}
