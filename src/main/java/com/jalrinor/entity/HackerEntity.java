/*
 * Defines a named mob that, on each update where the level's f_46443_ flag is false, steers toward
 * the nearest player within 24 blocks and, every 600 updates, either hits one nearby end crystal
 * or sends a chat line to players close by. The update method m_8119_ does both jobs: it picks the
 * target again on every call and counts calls in crystalTimer. Both the crystal branch and the
 * plain-message branch end in sendNearbyMessage, and the goals added in m_8099_ handle the rest of
 * its movement.
 */
package com.jalrinor.entity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowMobGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class HackerEntity extends PathfinderMob {

    /**
     * One entry is picked with an index from f_19796_ between 0 and length minus one, so with two
     * entries each has a one-in-two chance; the first entry is also the text sent after a crystal
     * is hit.
     */
    private static final String[] MESSAGES = {
        "§aЕщё один сервер отключён!",
        "§aСистема падает..."
    };
    /**
     * Counts the calls to m_8119_ that pass the side check; it starts at 0 for each new instance.
     */
    private int crystalTimer = 0;

    public HackerEntity(EntityType<? extends HackerEntity> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§aХакер"));
        this.m_20340_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
            .m_22268_(Attributes.f_22276_, 60.0)
            .m_22268_(Attributes.f_22279_, 0.3)
            .m_22268_(Attributes.f_22277_, 32.0)
            .m_22268_(Attributes.f_22284_, 2.0);
    }

    @Override
    protected void m_8099_() {
        // Goals are added with priorities 0 to 4: FloatGoal first, then FollowMobGoal with speed
        // 1.0 and the 6.0 and 20.0 distance arguments, then wandering at 0.8 and looking at
        // players within 8.0.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new FollowMobGoal(this, 1.0, 6.0F, 20.0F));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // The nearest player is searched for again on every call, so the target switches as
            // soon as another player is closer; with no player within 24 blocks the current path
            // is left alone.
            Player nearest = this.m_9236_().m_45930_(this, 24.0);
            if (nearest != null) {
                this.m_21573_().m_5624_(nearest, 1.0);
            }

            crystalTimer++;
            // Fires on the 600th counted call and then resets to 0, so every cycle is exactly 600
            // calls long.
            if (crystalTimer >= 600) {
                crystalTimer = 0;
                // The box grows by 32 on every side, so it reaches 32 blocks along each axis and
                // about 55 blocks at its corners; the filter matches on the type's string form and
                // accepts either crystal id spelling.
                AABB searchBox = this.m_20191_().m_82400_(32.0);
                List<Entity> candidates = this.m_9236_().m_6249_(this, searchBox, e ->
                    e.m_6095_().toString().contains("end_crystal") ||
                    e.m_6095_().toString().contains("ender_crystal"));

                if (!candidates.isEmpty()) {
                    // Only the first entity in the returned list is hit per cycle; any others are
                    // left for later cycles.
                    Entity crystal = candidates.get(0);
                    crystal.m_6469_(this.m_9236_().m_269111_().m_287172_(), Float.MAX_VALUE);
                    sendNearbyMessage("§aЕщё один сервер отключён!");
                } else {
                    sendNearbyMessage(MESSAGES[this.f_19796_.m_188503_(MESSAGES.length)]);
                }
            }
        }
    }

    /**
     * The box grows by 24 around this mob and is a cube, so a player at a corner about 41.6 blocks
     * away still gets the line; the predicate keeps every player.
     */
    private void sendNearbyMessage(String message) {
        this.m_9236_().m_6443_(Player.class, this.m_20191_().m_82400_(24.0), p -> true)
            .forEach(p -> p.m_213846_(Component.m_237113_(message)));
    }

    @Override
    public boolean m_6785_(double dist) {
        // The caller passes the squared distance: only players over 128 blocks away give true.
        return dist > 128.0 * 128.0;
    }
}
