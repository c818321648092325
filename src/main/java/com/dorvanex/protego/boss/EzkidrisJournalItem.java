/*
 * A unique spell book that carries Blood Slash at level 5, passes 7 to the UniqueSpellBook
 * constructor, and adds 300 MAX_MANA as an ADDITION modifier. Each initialized stack also gets a
 * Blood Slash affinity of 3, which the tooltip override lists after the spell count line.
 */
package com.dorvanex.protego.boss;

import io.redspace.ironsspellbooks.api.item.curios.AffinityData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.item.UniqueSpellBook;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;
import io.redspace.ironsspellbooks.util.TooltipsUtils;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class EzkidrisJournalItem extends UniqueSpellBook {

    private static final int BLOOD_SLASH_LEVEL = 5;

    public EzkidrisJournalItem(Item.Properties props) {
        super(SpellDataRegistryHolder.of(
                new SpellDataRegistryHolder(SpellRegistry.BLOOD_SLASH_SPELL, BLOOD_SLASH_LEVEL)),
                7, props);
        this.withSpellbookAttributes(
                new AttributeContainer(AttributeRegistry.MAX_MANA, 300.0,
                        AttributeModifier.Operation.ADDITION));
    }

    @Override
    public void initializeSpellContainer(ItemStack stack) {
        // A null stack returns before super, so neither the spell container nor the affinity is
        // written.
        if (stack == null) return;
        super.initializeSpellContainer(stack);
        AffinityData.setAffinityData(stack, SpellRegistry.BLOOD_SLASH_SPELL.get(), 3);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        AffinityData affinityData = AffinityData.getAffinityData(stack);
        // Empty affinity data adds nothing; otherwise the lines go right after the spell count
        // line when TooltipsUtils finds it, and at the end when the index is negative.
        if (!affinityData.affinityData().isEmpty()) {
            int anchor = TooltipsUtils.indexOfComponent(
                    tooltip, "tooltip.irons_spellbooks.spellbook_spell_count");
            int insertAt = anchor < 0 ? tooltip.size() : anchor + 1;
            tooltip.addAll(insertAt, affinityData.getDescriptionComponent());
        }
    }
}
