// Stand-in for Minecraft's Potions: the vanilla potions dorvanex names.
package net.minecraft.world.item.alchemy;

public class Potions {
    public static final Potion f_43602_ = new Potion("minecraft:awkward");
    public static final Potion f_43621_ = new Potion("minecraft:water_breathing");
}
