// Stand-in for Iron's NoneSpell: the "no spell" entry.
package io.redspace.ironsspellbooks.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;

import net.minecraft.resources.ResourceLocation;

public class NoneSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("irons_spellbooks", "none");
    private final DefaultConfig defaultConfig = new DefaultConfig().build();

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public CastType getCastType() {
        return CastType.NONE;
    }
}
