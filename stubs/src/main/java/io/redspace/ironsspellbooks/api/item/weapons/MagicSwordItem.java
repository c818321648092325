// Stand-in for Iron's MagicSwordItem: a sword that comes with fixed spells.
package io.redspace.ironsspellbooks.api.item.weapons;

import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.Item;

/**
 * A plain Item with no tier or damage; Iron's is a sword.
 */
public class MagicSwordItem extends Item {
    private final SpellDataRegistryHolder[] spells;

    public MagicSwordItem(SpellDataRegistryHolder[] spells, Item.Properties properties) {
        super(properties);
        this.spells = spells;
    }

    public List<SpellData> getSpells() {
        return Arrays.stream(spells).map(SpellDataRegistryHolder::getSpellData).toList();
    }
}
