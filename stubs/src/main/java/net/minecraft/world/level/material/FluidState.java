// Stand-in for Minecraft's FluidState: the fluid a block holds, empty for every block but water and lava.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(null);
    public static final FluidState WATER = new FluidState(TagKey.m_203882_(Registries.FLUID, new ResourceLocation("water")));
    public static final FluidState LAVA = new FluidState(TagKey.m_203882_(Registries.FLUID, new ResourceLocation("lava")));
    private final TagKey<Fluid> tag;

    private FluidState(TagKey<Fluid> tag) {
        this.tag = tag;
    }

    public boolean m_76178_() {
        return this == EMPTY;
    }

    public boolean m_205070_(TagKey<Fluid> tag) {
        return tag.equals(this.tag);
    }
}
