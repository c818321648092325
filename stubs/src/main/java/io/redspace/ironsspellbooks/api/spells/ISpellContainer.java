// Stand-in for Iron's ISpellContainer: the spells an item holds, stored in its tag.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.capabilities.magic.SpellContainer;

import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    static ISpellContainer createScrollContainer(AbstractSpell spell, int spellLevel, ItemStack stack) {
        SpellContainer container = new SpellContainer(1);
        container.addSpell(spell, spellLevel);
        container.save(stack);
        return container;
    }
}
