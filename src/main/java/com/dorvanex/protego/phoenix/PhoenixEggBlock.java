/*
 * Defines the egg as a block with a block entity. Each placed egg gets its own
 * PhoenixEggBlockEntity, built from its position and state. The ticker hands the game
 * PhoenixEggBlockEntity::serverTick, tied to the egg block-entity type that PhoenixBootstrap
 * registers.
 */
package com.dorvanex.protego.phoenix;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The placed phoenix egg. Its block entity counts down the hatch and hatches it.
 */
public class PhoenixEggBlock extends BaseEntityBlock {
    public PhoenixEggBlock() {
        super(BlockBehaviour.Properties.m_284310_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock draws nothing by default, so without MODEL the placed egg would be
        // invisible.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PhoenixEggBlockEntity(pos, state);
    }

    // serverTick itself ignores client levels.
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return m_152132_(type, PhoenixBootstrap.PHOENIX_EGG_BLOCK_ENTITY, PhoenixEggBlockEntity::serverTick);
    }
}
