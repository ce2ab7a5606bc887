// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/** A block and the values of its properties; setValue returns the block's one state for the new values. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block m_60734_() { return owner; }                              // getBlock
    public boolean m_60713_(Block block) { return owner == block; }        // is
    public boolean m_60795_() { return owner.properties().isAir(); }       // isAir
    public boolean m_278721_() { return owner.properties().isLiquid(); }   // liquid

    // Forge: whether the player's break yields drops; the stand-in's blocks need no tool for them
    public boolean canHarvestBlock(BlockGetter level, BlockPos pos, Player player) { return true; }

    // isSolidRender: a full, opaque block (not air, not liquid, not marked noOcclusion)
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        BlockBehaviour.Properties p = owner.properties();
        return !p.isAir() && !p.isLiquid() && !p.isNoOcclusion();
    }

    // getValue
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.m_61709_().cast(value);
    }

    // setValue
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return owner.m_49965_().state(changed);
    }

    @Override
    public String toString() {
        String s = "Block{" + ForgeRegistries.BLOCKS.getKey(owner) + "}";
        if (values.isEmpty()) return s;
        return s + values.entrySet().stream().map(e -> e.getKey().m_61708_() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.m_6940_((T) value);
    }
}
