// Stand-in for Minecraft's CustomRecipe: a crafting recipe whose pattern is its own code (its id and book category only feed the recipe book).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public abstract class CustomRecipe implements CraftingRecipe {
    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
    }
}
