// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What a block does when used, entered or asked for its shape; the defaults do nothing special. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() { return properties; }

    // use: a player right-clicks the block
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    // entityInside: an entity stands in the block's space
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    // neighborChanged
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
    }

    // getShape: a full cube
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    // getCollisionShape: the shape, or nothing for a block without collision
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    public static class Properties {
        private boolean noOcclusion;
        private boolean hasCollision = true;
        private boolean air;
        private boolean liquid;

        // of
        public static Properties m_284310_() { return new Properties(); }

        public Properties m_284180_(MapColor color) { return this; }        // mapColor
        public Properties m_60918_(SoundType sound) { return this; }        // sound
        public Properties m_60955_() { noOcclusion = true; return this; }                      // noOcclusion
        public Properties m_60910_() { hasCollision = false; noOcclusion = true; return this; } // noCollission
        public Properties m_278166_(PushReaction reaction) { return this; }  // pushReaction

        // strength(destroyTime and explosion resistance)
        public Properties m_60978_(float strength) {
            return this;
        }

        /** Air: nothing there. */
        public Properties air() { air = true; hasCollision = false; return this; }

        /** A liquid (water, lava). */
        public Properties liquid() { liquid = true; hasCollision = false; return this; }

        public boolean isNoOcclusion() { return noOcclusion; }
        public boolean isAir() { return air; }
        public boolean isLiquid() { return liquid; }
    }
}
