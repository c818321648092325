// Stand-in for Forge's BrewingRecipeRegistry: the brewing recipes a brewing stand consults for a potion and an ingredient.
package net.minecraftforge.common.brewing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class BrewingRecipeRegistry {
    private record Recipe(Ingredient input, Ingredient ingredient, ItemStack output) {
    }

    private static final List<Recipe> RECIPES = new ArrayList<>();

    public static boolean addRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {
        return RECIPES.add(new Recipe(input, ingredient, output));
    }

    // What the stand brews from the potion and the ingredient: the first recipe's output, or nothing.
    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        for (Recipe recipe : RECIPES) {
            if (recipe.input.test(input) && recipe.ingredient.test(ingredient)) {
                return recipe.output.m_41777_();
            }
        }
        return ItemStack.f_41583_;
    }
}
