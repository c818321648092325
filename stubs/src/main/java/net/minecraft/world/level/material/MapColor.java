// Stand-in for Minecraft's MapColor: a block's colour on maps.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0);
    public static final MapColor f_283927_ = new MapColor(11);
    public final int f_283805_;

    private MapColor(int id) {
        this.f_283805_ = id;
    }
}
