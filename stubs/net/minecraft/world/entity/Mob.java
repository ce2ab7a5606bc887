// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Goals are registered, never run. */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();  // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector();  // targetSelector
    private final PathNavigation navigation = new PathNavigation(this);
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        m_8099_();
    }

    // createMobAttributes: max health, knockback resistance, movement speed, armour, follow range 16
    public static AttributeSupplier.Builder m_21552_() {
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22268_(Attributes.f_22277_, 16.0);
    }

    // registerGoals
    protected void m_8099_() { }

    public PathNavigation m_21573_() { return navigation; }  // getNavigation

    public void m_21557_(boolean noAi) { this.noAi = noAi; }  // setNoAi

    @Override
    public boolean m_21515_() { return super.m_21515_() && !noAi; }  // isEffectiveAi

    // removeWhenFarAway
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }

    // setDropChance
    public void m_21409_(EquipmentSlot slot, float chance) { }

    // finalizeSpawn(level, difficulty, spawnType, spawnGroupData, tag): the group data is passed
    // back unchanged
    public Object m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType spawnType, Object spawnData, CompoundTag tag) {
        return spawnData;
    }

    // interact: the mob's own answer
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    // mobInteract
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // doHurtTarget: hurts the target by this mob's attack damage as a mob attack
    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        return target.m_6469_(m_269291_().m_269333_(this), damage);
    }
}
