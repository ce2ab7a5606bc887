// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Extra state of one block: its type, position, level and (Forge) persistent data. */
public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_;  // worldPosition
    protected Level f_58857_;           // level
    private final CompoundTag persistentData = new CompoundTag();

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
    }

    public Level m_58904_() { return f_58857_; }              // getLevel
    public BlockPos m_58899_() { return f_58858_; }            // getBlockPos
    public BlockEntityType<?> m_58903_() { return type; }      // getType

    /** Set by the level that holds this block entity. */
    public void setLevel(Level level) { f_58857_ = level; }

    // setChanged: nothing is saved
    public void m_6596_() { }

    // Forge: data kept with the block entity
    public CompoundTag getPersistentData() { return persistentData; }

    @Override
    public String toString() { return type + " at " + f_58858_; }
}
