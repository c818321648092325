// Stand-in for Minecraft's BlockItem: the item that places its block on the clicked block's top.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // The block always goes above the clicked block. Minecraft uses the clicked face and the
        // block's placement state.
        BlockPos pos = context.m_8083_().m_7494_();
        if (!context.m_43725_().m_8055_(pos).m_60795_()) {
            return InteractionResult.FAIL;
        }
        context.m_43725_().m_46597_(pos, block.m_49966_());
        if (!context.m_43723_().m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.m_19078_(context.m_43725_().f_46443_);
    }
}
