// Stand-in for Forge's EntityAttributeModificationEvent: mods add attributes to the living types that have theirs.
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders = new LinkedHashMap<>();

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers) {
        suppliers.forEach((type, supplier) -> {
            AttributeSupplier.Builder builder = AttributeSupplier.m_22244_();
            supplier.values().forEach(builder::m_22268_);
            builders.put(type, builder);
        });
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return List.copyOf(builders.keySet());
    }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        // A type not passed to the constructor throws NullPointerException here, whereas Forge
        // creates an empty builder for it.
        builders.get(type).m_22266_(attribute);
    }

    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> getMap() {
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> map = new LinkedHashMap<>();
        builders.forEach((type, builder) -> map.put(type, builder.m_22265_()));
        return map;
    }
}
