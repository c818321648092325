// Stand-in for Minecraft's player Abilities: the flags dorvanex reads.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_;
    public boolean f_35937_;
}
