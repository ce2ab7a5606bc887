// Stand-in for Minecraft 1.20.1: a plain replacement written from the mod's calls, not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A sign's front and back text. */
public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SIGN, pos, state);
    }

    public SignText m_277142_() { return frontText; }  // getFrontText

    // setText(text, isFront)
    public boolean m_276956_(SignText text, boolean front) {
        if (front) frontText = text;
        m_6596_();
        return true;
    }
}
