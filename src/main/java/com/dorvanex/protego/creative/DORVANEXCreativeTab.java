/*
 * Registers one creative tab on the mod event bus and fills it with every registered item whose
 * namespace is "dorvanex". Items are ordered first by category (blocks, materials, wands, other,
 * records, spawn eggs), then by a rank within that category, then alphabetically by registry path.
 * The icon uses the Plimpy eye item when it exists and falls back to a vanilla item otherwise.
 */
package com.dorvanex.protego.creative;

import com.dorvanex.protego.plimpy.PlimpyBootstrap;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class DORVANEXCreativeTab {
    private static final ResourceLocation TAB_ID = new ResourceLocation("dorvanex", "dorvanex");
    private static final List<String> MATERIAL_ORDER = List.of(
            "unicorn_tail_hair", "phoenix_feather", "dragon_heartstring", "thestral_heartstring", "plimpy_eye");
    private static final List<String> WAND_ORDER = List.of(
            "phoenix_feather_wand", "dragon_heartstring_wand", "unicorn_tail_hair_wand", "elder_wand");
    private static final Map<String, Integer> MISC_ORDER = Map.of(
            "empty_monster_can", 0,
            "monster_energy", 1,
            "monster_ultra_white", 2,
            "monster_mango_loco", 3,
            "monster_pipeline_punch", 4
    );

    private DORVANEXCreativeTab() {
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // RegisterEvent fires once for each registry, so every registry other than creative tabs
        // is ignored.
        if (!event.getRegistryKey().equals(Registries.f_279569_)) {
            return;
        }

        event.register(Registries.f_279569_, TAB_ID, () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup.dorvanex"))
                .m_257737_(() -> new ItemStack(PlimpyBootstrap.PLIMPY_EYE != null ? PlimpyBootstrap.PLIMPY_EYE : Items.f_42591_))
                .m_257501_((parameters, output) -> ForgeRegistries.ITEMS.getValues().stream()
                        .filter(DORVANEXCreativeTab::isDORVANEXItem)
                        .sorted(Comparator
                                .comparingInt(DORVANEXCreativeTab::category)
                                .thenComparingInt(DORVANEXCreativeTab::withinCategory)
                                .thenComparing(DORVANEXCreativeTab::path))
                        .forEach(output::m_246326_))
                .m_257652_());
    }

    private static boolean isDORVANEXItem(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id != null && "dorvanex".equals(id.m_135827_());
    }

    /**
     * The order of the checks matters: a BlockItem always lands in 0 even if its path is in a
     * list, and records and spawn eggs only count when their path is in neither list.
     */
    private static int category(Item item) {
        String path = path(item);
        if (item instanceof BlockItem) {
            return 0;
        }
        if (MATERIAL_ORDER.contains(path)) {
            return 1;
        }
        if (WAND_ORDER.contains(path)) {
            return 2;
        }
        if (item instanceof RecordItem) {
            return 4;
        }
        if (item instanceof SpawnEggItem) {
            return 5;
        }
        return 3;
    }

    /**
     * Ranks use list positions for materials and wands and the map values for the listed cans; for
     * example, "monster_mango_loco" ranks 3.
     */
    private static int withinCategory(Item item) {
        String path = path(item);
        int material = MATERIAL_ORDER.indexOf(path);
        if (material >= 0) {
            return material;
        }
        int wand = WAND_ORDER.indexOf(path);
        if (wand >= 0) {
            return wand;
        }
        // Unlisted items rank 1000, so within a category they follow the listed ones and are then
        // sorted by path.
        return MISC_ORDER.getOrDefault(path, 1000);
    }

    private static String path(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        // An unregistered item yields an empty path.
        return id == null ? "" : id.m_135815_();
    }
}
