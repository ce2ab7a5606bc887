/*
 * A persistent, armed pathfinding mob that exchanges a Donos item for one SEAL_NETHER per player
 * and also drops a Seal when killed. On a server-side right-click it scans the player's inventory
 * for the first Donos stack, removes one item on a first visit, and uses the player's
 * "jalrinor_visited_deputy" persistent-data flag to choose between granting the Seal and refusing
 * a repeat. The flag lives on the player, not on the deputy, so a visit to any deputy counts for
 * all of them.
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
import net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Депутат — принимает донос и выдаёт Печать Нижнего мира.
 * Не исчезает со временем.
 */
public class DeputyEntity extends PathfinderMob {

    /**
     * Every instance gets the same name; the §6 prefix is a Minecraft formatting code that colors
     * it gold.
     */
    public DeputyEntity(EntityType<? extends DeputyEntity> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§6Депутат"));
        this.m_20340_(true);
    }

    /**
     * Starts from the base mob attribute set and overrides five values; the fourth, 32.0, equals
     * the range given to MoveTowardsTargetGoal below.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 5.0)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22284_, 8.0);
    }

    /**
     * Lower numbers take priority: FloatGoal at 0 wins over everything, attacking and moving
     * toward a target come next, and strolling and looking around only fill idle time. The false
     * passed to MeleeAttackGoal means it does not keep chasing a target it cannot see.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2, false));
        this.f_21345_.m_25352_(2, new MoveTowardsTargetGoal(this, 1.0, 32.0f));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
    }

    // ─── При ПКМ — принимает донос и выдаёт Печать Нижнего мира ─────────

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Only the server handles the exchange; on the client, or for a player that is not a
        // ServerPlayer, the call falls through to the default interaction.
        if (!this.m_9236_().f_46443_ && player instanceof ServerPlayer sp) {
            boolean hasDonos = false;
            // Walks every slot, skipping empty ones, and stops at the first Donos, so at most one
            // item is removed even if the player holds several stacks.
            for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
                ItemStack s = sp.m_150109_().m_8020_(i);
                if (!s.m_41619_() && s.m_150930_(ModItems.DONOS.get())) {
                    hasDonos = true;
                    // The flag is read here before the branch below sets it, so on a first visit
                    // the item is removed and the Seal is granted in the same call.
                    if (!sp.getPersistentData().m_128471_("jalrinor_visited_deputy")) {
                        s.m_41774_(1);
                    }
                    break;
                }
            }
            // The Donos is consumed above only when the visited flag is not set, so a repeat
            // visit keeps it.
            if (hasDonos) {
                // Одна Печать на игрока — флаг в PersistentData
                if (sp.getPersistentData().m_128471_("jalrinor_visited_deputy")) {
                    sp.m_213846_(Component.m_237113_("§e📋 Депутат уже принял ваш донос ранее."));
                } else {
                    // The flag is set before the Seal is handed over, so every later click, at any
                    // deputy, takes the already-visited branch.
                    sp.getPersistentData().m_128379_("jalrinor_visited_deputy", true);
                    ItemUtil.safeGive(sp,
                        new ItemStack(ModItems.SEAL_NETHER.get()));
                    sp.m_213846_(Component.m_237113_("§a✓ Донос принят. Получена Печать Нижнего мира."));
                }
            } else {
                // Reached when no slot holds a Donos; nothing is removed or set, so the player can
                // come back and retry.
                sp.m_213846_(Component.m_237113_("§c⛔ Требуется Донос. Получите в /shop."));
            }
            // SUCCESS is returned for all three outcomes, including the refusal, so the click
            // counts as handled and goes no further.
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Super runs first. The drop does not check "jalrinor_visited_deputy", so every kill yields
        // one Seal and kills are not limited per player.
        super.m_6667_(source);
        // Дроп Печати Нижнего мира при смерти
        if (!this.m_9236_().f_46443_) {
            // Spawned only on the server side, so exactly one Seal item appears per death.
            ItemStack seal = new ItemStack(ModItems.SEAL_NETHER.get());
            this.m_19983_(seal);
        }
    }

    /**
     * Returns false for every distance passed in, in line with the class note that deputies do not
     * vanish over time.
     */
    @Override public boolean m_6785_(double dist) { return false; }
}
