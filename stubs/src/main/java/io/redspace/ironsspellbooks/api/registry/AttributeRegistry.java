// Stand-in for Iron's AttributeRegistry: its attributes, registered on the mod bus and given to every living type.
package io.redspace.ironsspellbooks.api.registry;

import java.util.List;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AttributeRegistry {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "irons_spellbooks");
    /**
     * These are plain attributes with only a default and no bounds; Iron's uses ranged attributes
     * and has more, such as per-school power.
     */
    public static final RegistryObject<Attribute> MAX_MANA = ATTRIBUTES.register("max_mana", () -> new Attribute("attribute.irons_spellbooks.max_mana", 100.0D));
    public static final RegistryObject<Attribute> MANA_REGEN = ATTRIBUTES.register("mana_regen", () -> new Attribute("attribute.irons_spellbooks.mana_regen", 1.0D));
    public static final RegistryObject<Attribute> SPELL_POWER = ATTRIBUTES.register("spell_power", () -> new Attribute("attribute.irons_spellbooks.spell_power", 1.0D));
    public static final RegistryObject<Attribute> COOLDOWN_REDUCTION = ATTRIBUTES.register("cooldown_reduction", () -> new Attribute("attribute.irons_spellbooks.cooldown_reduction", 1.0D));

    public static void register(IEventBus bus) {
        ATTRIBUTES.register(bus);
        bus.addListener(AttributeRegistry::addToEntities);
    }

    private static void addToEntities(EntityAttributeModificationEvent event) {
        for (var type : event.getTypes()) {
            List.of(MAX_MANA, MANA_REGEN, SPELL_POWER, COOLDOWN_REDUCTION).forEach(attribute -> event.add(type, attribute.get()));
        }
    }
}
