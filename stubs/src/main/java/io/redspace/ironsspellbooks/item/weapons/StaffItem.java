// Stand-in for Iron's StaffItem: a wand or staff whose tier's bonuses apply while it is in the main hand.
package io.redspace.ironsspellbooks.item.weapons;

import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;

public class StaffItem extends Item {
    private static final UUID BONUS = UUID.fromString("3f1c2a7e-5d04-4b8e-9a61-0c7b2e9d4f35");
    private final StaffTier tier;

    public StaffItem(Item.Properties properties, StaffTier tier) {
        super(properties);
        this.tier = tier;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? AttributeContainer.modifiers(BONUS, List.of(tier.attributes())) : super.m_7167_(slot);
    }
}
