// Stand-in for Minecraft's BlockState: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<IntegerProperty, Integer> values;

    public BlockState(Block block, Map<IntegerProperty, Integer> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public Integer m_61143_(IntegerProperty property) {
        Integer value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property.name() + " as it does not exist in " + block);
        }
        return value;
    }

    /**
     * Checks only that the property exists; vanilla also throws for a value outside the property's
     * range, which this stub stores, such as a light level of 20.
     */
    public BlockState m_61124_(IntegerProperty property, Integer value) {
        m_61143_(property);
        Map<IntegerProperty, Integer> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    /**
     * Full cube or nothing, by the collision flag; vanilla returns each block's own shape.
     */
    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return block.hasCollision() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    // A block with a collision shape is a full cube here, so each of its faces can bear weight.
    public boolean m_60783_(LevelAccessor level, BlockPos pos, Direction face) {
        return block.hasCollision();
    }

    public boolean m_60804_(Level level, BlockPos pos) {
        return block.hasCollision();
    }

    // Every solid block here is a full cube, so each of its faces can hold something up.
    public FluidState m_60819_() {
        return block instanceof LiquidBlock liquid ? liquid.fluid : FluidState.EMPTY;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }
}
