// Stand-in for Minecraft's Potion: a kind of potion, known by its id.
package net.minecraft.world.item.alchemy;

public record Potion(String id) {
}
