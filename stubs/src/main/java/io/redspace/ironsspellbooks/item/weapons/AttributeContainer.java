// Stand-in for Iron's AttributeContainer: an attribute bonus an item gives.
package io.redspace.ironsspellbooks.item.weapons;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record AttributeContainer(Supplier<Attribute> attribute, double value, AttributeModifier.Operation operation) {
    // The bonuses as the modifiers of one item, all under the item's id.
    public static Multimap<Attribute, AttributeModifier> modifiers(UUID id, List<AttributeContainer> containers) {
        ImmutableMultimap.Builder<Attribute, AttributeModifier> modifiers = ImmutableMultimap.builder();
        containers.forEach(bonus -> modifiers.put(bonus.attribute().get(), new AttributeModifier(id, "Item bonus", bonus.value(), bonus.operation())));
        return modifiers.build();
    }
}
