// Stand-in for Minecraft's Enchantment: a kind of enchantment, known by its id.
package net.minecraft.world.item.enchantment;

public record Enchantment(String id) {
}
