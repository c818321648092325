// Stand-in for Iron's SpellDataRegistryHolder: a registered spell and the level it comes at.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraftforge.registries.RegistryObject;

public record SpellDataRegistryHolder(RegistryObject<AbstractSpell> registryObject, int spellLevel) {
    public static SpellDataRegistryHolder[] of(SpellDataRegistryHolder... holders) {
        return holders;
    }

    public SpellData getSpellData() {
        return new SpellData(registryObject.get(), spellLevel);
    }
}
