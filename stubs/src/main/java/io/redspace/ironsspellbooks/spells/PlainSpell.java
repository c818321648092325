// Stand-in for the Iron's spells that no dorvanex mixin targets, "none" among them: one plain spell class for them all, casting with no effect of its own (and the base of targeted spells with no values of their own).
package io.redspace.ironsspellbooks.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;

import net.minecraft.resources.ResourceLocation;

public class PlainSpell extends AbstractSpell {
    private final ResourceLocation spellId;
    private final CastType castType;
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setSchoolResource(SchoolRegistry.EVOCATION_RESOURCE)
            .setMaxLevel(5)
            .setCooldownSeconds(10)
            .build();

    public PlainSpell(String id, CastType castType, int castTime) {
        this.spellId = new ResourceLocation("irons_spellbooks", id);
        this.castType = castType;
        this.baseManaCost = 20;
        this.manaCostPerLevel = 5;
        this.baseSpellPower = 5;
        this.spellPowerPerLevel = 1;
        this.castTime = castTime;
    }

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
        return castType;
    }
}
