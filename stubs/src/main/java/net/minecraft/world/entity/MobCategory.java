// Stand-in for Minecraft's MobCategory: the spawn groups dorvanex uses.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, WATER_AMBIENT, MISC
}
