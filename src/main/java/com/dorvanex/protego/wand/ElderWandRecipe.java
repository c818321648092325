/*
 * Crafting rule for the Elder Wand that matches only until the wand has been made once in the
 * world. Matching checks a fixed 3x3 layout slot by slot against items looked up by registry name.
 * On the server it refuses once the saved record says the wand exists. The result is a fresh,
 * untagged wand, and the crafting event sets its master afterwards. The ingredient list repeats
 * the same layout for display.
 */
package com.dorvanex.protego.wand;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class ElderWandRecipe extends CustomRecipe {
    private static final ResourceLocation DIVINE_SOULSHARD = new ResourceLocation("irons_spellbooks", "divine_soulshard");
    private static final ResourceLocation THESTRAL_HEARTSTRING = new ResourceLocation("dorvanex", "thestral_heartstring");

    public ElderWandRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean m_5818_(CraftingContainer container, Level level) {
        // Grids smaller than 3 by 3 are rejected before any slot index is read.
        if (container.m_39347_() < 3 || container.m_39346_() < 3) {
            return false;
        }
        // Only a ServerLevel can reach the saved record, so on the client this check is skipped
        // and the server's answer decides.
        if (level instanceof ServerLevel serverLevel && ElderWandData.get(serverLevel).isCrafted()) {
            return false;
        }
        Item soulshard = ForgeRegistries.ITEMS.getValue(DIVINE_SOULSHARD);
        Item heartstring = ForgeRegistries.ITEMS.getValue(THESTRAL_HEARTSTRING);
        // If either named item is not registered, or the wand field is still null, the recipe
        // never matches.
        if (soulshard == null || heartstring == null || WandBootstrap.ELDER_WAND == null) {
            return false;
        }
        // Slots run row by row: top row corner item, soulshard, corner item; middle row empty,
        // heartstring, empty; bottom row corner item, the slot 7 item, corner item. Slots 3 and 5
        // must be empty.
        return
            is(container, 0, Items.f_42418_) &&
            is(container, 1, soulshard) &&
            is(container, 2, Items.f_42418_) &&
            container.m_8020_(3).m_41619_() &&
            is(container, 4, heartstring) &&
            container.m_8020_(5).m_41619_() &&
            is(container, 6, Items.f_42418_) &&
            is(container, 7, Items.f_42686_) &&
            is(container, 8, Items.f_42418_);
    }

    private static boolean is(CraftingContainer container, int slot, Item item) {
        // A null item never matches, and an unregistered lookup therefore fails the slot instead
        // of throwing.
        return item != null && container.m_8020_(slot).m_150930_(item);
    }

    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registryAccess) {
        return new ItemStack(WandBootstrap.ELDER_WAND);
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return WandBootstrap.ELDER_WAND == null ? ItemStack.f_41583_ : new ItemStack(WandBootstrap.ELDER_WAND);
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // Starts from nine empty ingredients, so slots 3 and 5, and any item that failed to
        // resolve, show as empty.
        NonNullList<Ingredient> ingredients = NonNullList.m_122780_(9, Ingredient.f_43901_);
        Item soulshard = ForgeRegistries.ITEMS.getValue(DIVINE_SOULSHARD);
        Item heartstring = ForgeRegistries.ITEMS.getValue(THESTRAL_HEARTSTRING);
        ingredients.set(0, Ingredient.m_43929_(Items.f_42418_));
        if (soulshard != null) ingredients.set(1, Ingredient.m_43929_(soulshard));
        ingredients.set(2, Ingredient.m_43929_(Items.f_42418_));
        if (heartstring != null) ingredients.set(4, Ingredient.m_43929_(heartstring));
        ingredients.set(6, Ingredient.m_43929_(Items.f_42418_));
        ingredients.set(7, Ingredient.m_43929_(Items.f_42686_));
        ingredients.set(8, Ingredient.m_43929_(Items.f_42418_));
        return ingredients;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width >= 3 && height >= 3;
    }

    @Override
    public boolean m_5598_() {
        return false;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return WandBootstrap.ELDER_WAND_RECIPE_SERIALIZER;
    }
}
