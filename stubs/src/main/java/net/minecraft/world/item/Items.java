// Stand-in for Minecraft's Items: the vanilla items dorvanex names, registered at bootstrap.
package net.minecraft.world.item;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item.Properties());
    public static final Item f_41863_ = register("cobweb", new Item.Properties());
    public static final Item f_42518_ = register("slime_ball", new Item.Properties());
    public static final Item f_42581_ = register("chicken", new Item.Properties());
    public static final Item f_42592_ = register("fermented_spider_eye", new Item.Properties());
    public static final Item f_42612_ = register("experience_bottle", new Item.Properties());
    public static final Item f_42656_ = register("name_tag", new Item.Properties());

    private static Item register(String id, Item.Properties properties) {
        return ((MappedRegistry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation(id), new Item(properties));
    }
}
