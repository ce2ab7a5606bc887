// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

/** Placing a block: the new block goes beside the clicked face, or into the clicked block if that is air or liquid. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(player.m_9236_(), player, hand, stack, hit);
        this.relativePos = place(hit);
    }

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_43718_());
        this.relativePos = place(context.m_43718_());
    }

    private BlockPos place(BlockHitResult hit) {
        BlockPos clicked = hit.m_82425_();
        var there = m_43725_().m_8055_(clicked);
        return there.m_60795_() || there.m_278721_() ? clicked : clicked.m_121945_(hit.m_82434_());
    }

    // getClickedPos: where the block goes
    public BlockPos m_8083_() { return relativePos; }
}
