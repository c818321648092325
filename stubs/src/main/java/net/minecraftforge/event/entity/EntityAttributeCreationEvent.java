// Stand-in for Forge's EntityAttributeCreationEvent: collects the attributes of the mods' living types.
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map = new LinkedHashMap<>();

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        // Throws when this event already holds the type; Forge checks vanilla's defaults instead.
        if (map.put(type, supplier) != null) {
            throw new IllegalStateException("Duplicate DefaultAttributes entry: " + EntityType.m_20613_(type));
        }
    }

    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> getMap() {
        return map;
    }
}
