/*
 * Creates and registers the four wand items and the Elder Wand recipe serializer on the mod event
 * bus. RegisterEvent fires once per registry, so each call handles only the recipe-serializer
 * registry or the item registry and ignores the rest. The static fields stay null until their
 * registry fires, which is why the recipe tests ELDER_WAND for null.
 */
package com.dorvanex.protego.wand;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.item.weapons.StaffItem;
import io.redspace.ironsspellbooks.item.weapons.StaffTier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class WandBootstrap {
    /**
     * Filled during item registration; the recipe, event and item code read these fields.
     */
    public static Item PHOENIX_FEATHER_WAND;
    public static Item DRAGON_HEARTSTRING_WAND;
    public static Item UNICORN_TAIL_HAIR_WAND;
    public static Item ELDER_WAND;
    public static RecipeSerializer<ElderWandRecipe> ELDER_WAND_RECIPE_SERIALIZER;

    private WandBootstrap() {
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        if (event.getRegistryKey().equals(Registries.f_256764_)) {
            // The serializer is stored in a field before it is registered, so m_7707_ returns the
            // same instance the registry holds.
            ELDER_WAND_RECIPE_SERIALIZER = new SimpleCraftingRecipeSerializer<>(ElderWandRecipe::new);
            event.register(Registries.f_256764_, new ResourceLocation("dorvanex", "elder_wand"), () -> ELDER_WAND_RECIPE_SERIALIZER);
            return;
        }

        if (!event.getRegistryKey().equals(Registries.f_256913_)) {
            return;
        }

        // Each plain wand gives one multiply-base modifier. For example, with base mana
        // regeneration of 1.0, the value 0.50 gives 1.0 + 1.0 × 0.50 = 1.5.
        PHOENIX_FEATHER_WAND = new StaffItem(
                new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE),
                new StaffTier(0.0F, -2.4F, new AttributeContainer[] {
                        new AttributeContainer(AttributeRegistry.MANA_REGEN, 0.50D, AttributeModifier.Operation.MULTIPLY_BASE)
                }));

        DRAGON_HEARTSTRING_WAND = new StaffItem(
                new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE),
                new StaffTier(0.0F, -2.4F, new AttributeContainer[] {
                        new AttributeContainer(AttributeRegistry.SPELL_POWER, 0.25D, AttributeModifier.Operation.MULTIPLY_BASE)
                }));

        UNICORN_TAIL_HAIR_WAND = new StaffItem(
                new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE),
                new StaffTier(0.0F, -2.4F, new AttributeContainer[] {
                        new AttributeContainer(AttributeRegistry.COOLDOWN_REDUCTION, 0.25D, AttributeModifier.Operation.MULTIPLY_BASE)
                }));

        // The Elder Wand combines all three plain-wand bonuses and adds a flat 300 to maximum mana
        // through the addition operation.
        StaffTier elderTier = new StaffTier(1.0F, -2.2F, new AttributeContainer[] {
            new AttributeContainer(AttributeRegistry.MANA_REGEN, 0.50D, AttributeModifier.Operation.MULTIPLY_BASE),
            new AttributeContainer(AttributeRegistry.SPELL_POWER, 0.25D, AttributeModifier.Operation.MULTIPLY_BASE),
            new AttributeContainer(AttributeRegistry.COOLDOWN_REDUCTION, 0.25D, AttributeModifier.Operation.MULTIPLY_BASE),
            new AttributeContainer(AttributeRegistry.MAX_MANA, 300.0D, AttributeModifier.Operation.ADDITION)
        });

        // Unlike the plain wands, it has epic rarity and is fire resistant; like them, it stacks
        // to one.
        ELDER_WAND = new ElderWandItem(
            new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_(),
            elderTier);

        // Each supplier hands the registry the instance already stored in its static field, so the
        // registry and the code share one object.
        event.register(Registries.f_256913_, new ResourceLocation("dorvanex", "phoenix_feather_wand"), () -> PHOENIX_FEATHER_WAND);
        event.register(Registries.f_256913_, new ResourceLocation("dorvanex", "dragon_heartstring_wand"), () -> DRAGON_HEARTSTRING_WAND);
        event.register(Registries.f_256913_, new ResourceLocation("dorvanex", "unicorn_tail_hair_wand"), () -> UNICORN_TAIL_HAIR_WAND);
        event.register(Registries.f_256913_, new ResourceLocation("dorvanex", "elder_wand"), () -> ELDER_WAND);
    }
}
