/*
 * A block with no visible shape that creates an AragogDenCoreBlockEntity and hands server-side
 * ticks to its serverTick.
 */
package com.dorvanex.protego.aragogden;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class AragogDenCoreBlock extends BaseEntityBlock {
    public AragogDenCoreBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3_600_000.0F).m_60910_().m_60955_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // INVISIBLE means nothing is drawn for the block itself; the block entity still exists and
        // ticks.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AragogDenCoreBlockEntity(pos, state);
    }

    // Only ticks on the server, where it spawns the den.
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null gives no ticker. This happens on the client, or before the block entity
        // type has been registered.
        if (level.f_46443_ || AragogDenBootstrap.DEN_CORE_BE == null) {
            return null;
        }
        // The lambda receives the block entity already typed as AragogDenCoreBlockEntity and
        // forwards all four arguments unchanged to serverTick.
        return m_152132_(type, AragogDenBootstrap.DEN_CORE_BE,
                (tickLevel, pos, blockState, blockEntity) -> AragogDenCoreBlockEntity.serverTick(tickLevel, pos, blockState, blockEntity));
    }
}
