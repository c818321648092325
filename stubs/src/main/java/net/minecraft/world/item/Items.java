// Stand-in for Minecraft's Items: the vanilla items dorvanex names, registered at bootstrap.
package net.minecraft.world.item;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /**
     * Every entry is a plain Item with only the properties shown here, unlike Minecraft, where the
     * foods carry food properties, the enchanted golden apple is epic, and potion, saddle and
     * brush have their own item classes.
     */
    public static final Item f_41852_ = register("air", new Item.Properties());
    public static final Item f_41863_ = register("cobweb", new Item.Properties());
    public static final Item f_42518_ = register("slime_ball", new Item.Properties());
    public static final Item f_42581_ = register("chicken", new Item.Properties());
    public static final Item f_42592_ = register("fermented_spider_eye", new Item.Properties());
    public static final Item f_42612_ = register("experience_bottle", new Item.Properties());
    public static final Item f_42656_ = register("name_tag", new Item.Properties());
    public static final Item f_42583_ = register("rotten_flesh", new Item.Properties());
    public static final Item f_42410_ = register("apple", new Item.Properties());
    public static final Item f_42677_ = register("golden_carrot", new Item.Properties());
    public static final Item f_42436_ = register("golden_apple", new Item.Properties());
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item.Properties());
    public static final Item f_271356_ = register("brush", new Item.Properties().m_41503_(64));
    public static final Item f_42589_ = register("potion", new Item.Properties().m_41487_(1));
    public static final Item f_42591_ = register("spider_eye", new Item.Properties());
    public static final Item f_42450_ = register("saddle", new Item.Properties().m_41487_(1));
    public static final Item f_42418_ = register("netherite_ingot", new Item.Properties());
    public static final Item f_42686_ = register("nether_star", new Item.Properties());

    private static Item register(String id, Item.Properties properties) {
        return ((MappedRegistry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation(id), new Item(properties));
    }
}
