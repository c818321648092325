// Stand-in for Iron's UniqueSpellBook: a spellbook that comes with fixed spells.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.capabilities.magic.SpellContainer;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class UniqueSpellBook extends SpellBook {
    private final SpellDataRegistryHolder[] spells;

    public UniqueSpellBook(SpellDataRegistryHolder[] spells, int maxSpells, Item.Properties properties) {
        super(maxSpells, properties);
        this.spells = spells;
    }

    public List<SpellData> getSpells() {
        return Arrays.stream(spells).map(SpellDataRegistryHolder::getSpellData).toList();
    }

    public void initializeSpellContainer(ItemStack stack) {
        SpellContainer container = new SpellContainer(maxSpellSlots);
        getSpells().forEach(data -> container.addSpell(data.getSpell(), data.getLevel()));
        container.save(stack);
    }
}
