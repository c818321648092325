// Stand-in for Iron's UniqueSpellBook: a spellbook that comes with fixed spells.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.capabilities.magic.SpellContainer;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class UniqueSpellBook extends SpellBook {
    private final SpellDataRegistryHolder[] spells;

    public UniqueSpellBook(SpellDataRegistryHolder[] spells, int maxSpells, Item.Properties properties) {
        super(maxSpells, properties);
        this.spells = spells;
    }

    public void initializeSpellContainer(ItemStack stack) {
        SpellContainer container = new SpellContainer(maxSpellSlots);
        for (SpellDataRegistryHolder holder : spells) {
            container.addSpell(holder.registryObject().get(), holder.spellLevel());
        }
        container.save(stack);
    }
}
