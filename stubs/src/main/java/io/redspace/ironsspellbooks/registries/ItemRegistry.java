// Stand-in for Iron's ItemRegistry: the items of Iron's that dorvanex hands out.
package io.redspace.ironsspellbooks.registries;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ItemRegistry {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "irons_spellbooks");
    /**
     * A plain item here; the mod's scroll is its own item class that casts the spell it holds.
     */
    public static final RegistryObject<Item> SCROLL = ITEMS.register("scroll", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ARCANE_ESSENCE = ITEMS.register("arcane_essence", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> DIVINE_SOULSHARD = ITEMS.register("divine_soulshard", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PREPARED_ICE_SPIDER_EGG = ITEMS.register("prepared_ice_spider_egg", () -> new Item(new Item.Properties()));

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
