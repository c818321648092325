// Stand-in for Iron's SpellBook: an item that holds a number of spells and gives its bonuses while held (Curios' spellbook slot is not here).
package io.redspace.ironsspellbooks.item;

import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SpellBook extends Item {
    private static final UUID BONUS = UUID.fromString("8b4e0d91-27c3-4f6a-b1d8-5e2a9c03f7b6");
    protected final int maxSpellSlots;
    private List<AttributeContainer> attributes = List.of();

    public SpellBook(int maxSpellSlots, Item.Properties properties) {
        super(properties);
        this.maxSpellSlots = maxSpellSlots;
    }

    public SpellBook withSpellbookAttributes(AttributeContainer... attributes) {
        this.attributes = List.of(attributes);
        return this;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND ? AttributeContainer.modifiers(BONUS, attributes) : super.m_7167_(slot);
    }

    // How many of its slots hold a spell, then the spells.
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        ISpellContainer spells = ISpellContainer.get(stack);
        tooltip.add(Component.m_237110_("tooltip.irons_spellbooks.spellbook_spell_count", spells.getActiveSpells().size(), spells.getMaxSpellCount()));
        spells.getActiveSpells().forEach(slot -> tooltip.add(slot.getSpell().getDisplayName(null)));
    }
}
