// Stand-in for Minecraft's Block: its behaviour and its default state's property values.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    protected final Map<IntegerProperty, Integer> defaults = new LinkedHashMap<>();

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * This stub builds a new BlockState on each call, unlike Minecraft, which returns one shared
     * default state, so == between two calls is false.
     */
    public BlockState m_49966_() {
        return new BlockState(this, defaults);
    }

    public boolean hasCollision() {
        return f_60443_;
    }

    @Override
    public Item m_5456_() {
        return ForgeRegistries.ITEMS.getValue(ForgeRegistries.BLOCKS.getKey(this));
    }
}
