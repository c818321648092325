// Stand-in for Minecraft's BuiltInLootTables: the vanilla loot table ids dorvanex names.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    public static final ResourceLocation f_78712_ = new ResourceLocation("empty");
}
