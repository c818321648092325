// Stand-in for Iron's SchoolRegistry: the schools of magic, registered on the mod bus.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SchoolRegistry {
    private static final MappedRegistry<SchoolType> REGISTRY = ForgeRegistries.create("irons_spellbooks:schools");
    private static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(REGISTRY.getRegistryKey(), "irons_spellbooks");
    public static final ResourceLocation EVOCATION_RESOURCE = new ResourceLocation("irons_spellbooks", "evocation");
    public static final ResourceLocation ELDRITCH_RESOURCE = new ResourceLocation("irons_spellbooks", "eldritch");
    /**
     * Each school here is a bare SchoolType; Iron's builds each with its focus tag, power and
     * resistance attributes and damage type.
     */
    public static final RegistryObject<SchoolType> FIRE = SCHOOLS.register("fire", SchoolType::new);
    public static final RegistryObject<SchoolType> ICE = SCHOOLS.register("ice", SchoolType::new);
    public static final RegistryObject<SchoolType> LIGHTNING = SCHOOLS.register("lightning", SchoolType::new);
    public static final RegistryObject<SchoolType> HOLY = SCHOOLS.register("holy", SchoolType::new);
    public static final RegistryObject<SchoolType> ENDER = SCHOOLS.register("ender", SchoolType::new);
    public static final RegistryObject<SchoolType> BLOOD = SCHOOLS.register("blood", SchoolType::new);
    public static final RegistryObject<SchoolType> EVOCATION = SCHOOLS.register("evocation", SchoolType::new);
    public static final RegistryObject<SchoolType> NATURE = SCHOOLS.register("nature", SchoolType::new);
    public static final RegistryObject<SchoolType> ELDRITCH = SCHOOLS.register("eldritch", SchoolType::new);

    public static void register(IEventBus bus) {
        SCHOOLS.register(bus);
    }

    public static SchoolType getSchool(ResourceLocation id) {
        return REGISTRY.getValue(id);
    }
}
