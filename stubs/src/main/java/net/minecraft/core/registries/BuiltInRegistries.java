// Stand-in for Minecraft's BuiltInRegistries: the entity type registry, the one Forge fills on registration.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class BuiltInRegistries {
    public static final Registry<EntityType<?>> f_256780_ = (MappedRegistry<EntityType<?>>) ForgeRegistries.ENTITY_TYPES;
}
