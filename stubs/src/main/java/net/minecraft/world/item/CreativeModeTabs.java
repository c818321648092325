// Stand-in for Minecraft's CreativeModeTabs: the vanilla tabs, registered at bootstrap.
package net.minecraft.world.item;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only five of Minecraft's vanilla tab keys exist in this stub; the real class declares more, such
 * as combat and building blocks.
 */
public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256839_ = register("food_and_drinks");
    public static final ResourceKey<CreativeModeTab> f_256869_ = register("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> f_256731_ = register("spawn_eggs");
    public static final ResourceKey<CreativeModeTab> f_256968_ = register("ingredients");
    public static final ResourceKey<CreativeModeTab> f_256776_ = register("natural_blocks");

    private static ResourceKey<CreativeModeTab> register(String id) {
        ((MappedRegistry<CreativeModeTab>) ForgeRegistries.CREATIVE_MODE_TABS).register(new ResourceLocation(id), new CreativeModeTab());
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(id));
    }
}
