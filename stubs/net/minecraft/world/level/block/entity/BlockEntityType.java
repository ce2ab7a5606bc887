// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** Makes the block entities of some blocks. */
public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = vanilla("chest", ChestBlockEntity::new, Blocks.f_50087_);
    public static final BlockEntityType<BarrelBlockEntity> BARREL = vanilla("barrel", BarrelBlockEntity::new, Blocks.f_50618_);
    public static final BlockEntityType<SignBlockEntity> SIGN = vanilla("sign", SignBlockEntity::new, Blocks.f_50158_);

    /** Calling it initialises this class, which registers the vanilla types above. */
    public static void bootstrap() {
    }

    /** A vanilla type, registered under minecraft:<id>. */
    private static <T extends BlockEntity> BlockEntityType<T> vanilla(String id, BlockEntitySupplier<? extends T> factory, Block... blocks) {
        BlockEntityType<T> type = Builder.<T>m_155273_(factory, blocks).m_58966_(null);
        ForgeRegistries.BLOCK_ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    @Override
    public String toString() { return String.valueOf(ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(this)); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);  // create
    }

    public static final class Builder<T extends BlockEntity> {
        // of
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>();
        }

        // build; the data fixer type is not used
        public BlockEntityType<T> m_58966_(Object dataFixerType) {
            return new BlockEntityType<>();
        }
    }
}
