// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The enchanting table; the stand-in has no enchanting menu. */
public class EnchantmentTableBlock extends Block {
    public EnchantmentTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
