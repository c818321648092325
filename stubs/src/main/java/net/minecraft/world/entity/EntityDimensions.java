// Stand-in for Minecraft's EntityDimensions: the width and height of an entity's box.
package net.minecraft.world.entity;

public record EntityDimensions(float f_20377_, float f_20378_) {
    public static EntityDimensions m_20395_(float width, float height) {
        return new EntityDimensions(width, height);
    }
}
