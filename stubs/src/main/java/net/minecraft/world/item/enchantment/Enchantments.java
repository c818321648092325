// Stand-in for Minecraft's Enchantments: the enchantments the host's rules read.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    public static final Enchantment f_44982_ = new Enchantment("minecraft:looting");
}
