// Stand-in for Minecraft's RecipeManager: the recipes in data/<namespace>/recipes, each read by the serializer its type names.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private final List<Recipe<?>> recipes = new ArrayList<>();

    // A recipe of a type no mod registered is left out, as the game skips it.
    public RecipeManager() {
        RegistryAccess.eachJson("recipes", (id, json) -> {
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
            if (serializer != null) {
                recipes.add(serializer.m_6729_(id, json));
            }
        });
    }

    public Optional<CraftingRecipe> getCraftingRecipeFor(CraftingContainer grid, Level level) {
        return recipes.stream().filter(CraftingRecipe.class::isInstance).map(CraftingRecipe.class::cast).filter(recipe -> recipe.m_5818_(grid, level)).findFirst();
    }
}
