// Stand-in for Iron's RootSpell: roots the creature the caster looks at, holding it in place for a second per point of power.
package io.redspace.ironsspellbooks.spells.nature;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.entity.spells.root.RootEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class RootSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("irons_spellbooks", "root");
    /**
     * This stub files Root under the evocation school, unlike Iron's, which places Root in the
     * nature school.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setSchoolResource(SchoolRegistry.EVOCATION_RESOURCE)
            .setMaxLevel(5)
            .setCooldownSeconds(30)
            .build();

    public RootSpell() {
        this.baseManaCost = 40;
        this.manaCostPerLevel = 5;
        this.baseSpellPower = 5;
        this.spellPowerPerLevel = 1;
        this.castTime = 0;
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
        return CastType.INSTANT;
    }

    // With no creature in sight there is nothing to root, and the cast does not start.
    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        return target(level, entity) != null;
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        LivingEntity target = target(level, entity);
        if (target != null) {
            RootEntity root = new RootEntity(level, Math.round(getSpellPower(spellLevel, entity) * 20.0F));
            root.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), 0.0F);
            level.m_7967_(root);
            target.m_7998_(root, true);
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    private static LivingEntity target(Level level, LivingEntity caster) {
        return RaycastBuilder.begin(level, caster).range(24.0F).checkForBlocks(true).build() instanceof EntityHitResult hit
                && hit.m_82443_() instanceof LivingEntity living ? living : null;
    }
}
