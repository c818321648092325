// Stand-in for Iron's ISpellContainer: the spells an item holds, stored in its tag.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.capabilities.magic.SpellContainer;
import io.redspace.ironsspellbooks.item.UniqueSpellBook;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    static ISpellContainer createScrollContainer(AbstractSpell spell, int spellLevel, ItemStack stack) {
        SpellContainer container = new SpellContainer(1);
        container.addSpell(spell, spellLevel);
        container.save(stack);
        return container;
    }

    // A unique book's stack gets its preset spells the first time its container is read.
    static ISpellContainer get(ItemStack stack) {
        if (!stack.m_41784_().m_128441_(SpellContainer.SPELL_SLOT_CONTAINER) && stack.m_41720_() instanceof UniqueSpellBook book) {
            book.initializeSpellContainer(stack);
        }
        return SpellContainer.load(stack.m_41784_().m_128469_(SpellContainer.SPELL_SLOT_CONTAINER));
    }

    List<SpellSlot> getActiveSpells();

    int getMaxSpellCount();

    void save(ItemStack stack);
}
