// Stand-in for Minecraft's Blocks: the vanilla blocks dorvanex and the host name, registered at bootstrap.
package net.minecraft.world.level.block;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Every block keeps default properties except collision, so stone, dirt and sand have zero destroy
 * time and explosion resistance, unlike vanilla, where stone has strength 1.5 and 6. Air is a
 * plain Block here, not vanilla's AirBlock.
 */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50440_ = register("grass_block", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50493_ = register("dirt", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_49992_ = register("sand", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_49993_ = register("red_sand", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50546_ = register("f_50546_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50599_ = register("f_50599_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50352_ = register("f_50352_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50288_ = register("f_50288_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50291_ = register("f_50291_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50301_ = register("f_50301_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50299_ = register("f_50299_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50287_ = register("f_50287_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50295_ = register("f_50295_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50083_ = register("fire", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    public static final Block f_50084_ = register("soul_fire", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    public static final Block f_152544_ = register("moss_block", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50079_ = register("f_50079_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_49994_ = register("f_49994_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_152496_ = register("f_152496_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50334_ = register("f_50334_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_152550_ = register("f_152550_", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_49991_ = register("lava", new LiquidBlock(FluidState.LAVA, BlockBehaviour.Properties.m_284310_()));
    public static final Block f_49990_ = register("water", new LiquidBlock(FluidState.WATER, BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50131_ = register("jukebox", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_152480_ = register("light", new LightBlock(BlockBehaviour.Properties.m_284310_().m_60910_()));

    private static Block register(String id, Block block) {
        return ((MappedRegistry<Block>) ForgeRegistries.BLOCKS).register(new ResourceLocation(id), block);
    }
}
