// Stand-in for Minecraft's SpawnEggItem: the kind of item that spawn eggs are.
package net.minecraft.world.item;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Item.Properties properties) {
        super(properties);
    }
}
