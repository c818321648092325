// Stand-in for Minecraft's Enemy marker for hostile creatures.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
