// Stand-in for Minecraft's FluidState: the stand-in's only fluid is lava, where a lava block stands; elsewhere it is empty.
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState();
    public static final FluidState LAVA = new FluidState();

    public boolean m_76178_() {
        return this == EMPTY;
    }
}
