// Stand-in for Iron's PortalSpell (dorvanex's Portus): declares each step its mixin replaces, doing the plain spell's work.
package io.redspace.ironsspellbooks.spells.ender;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.spells.PlainSpell;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PortalSpell extends PlainSpell {
    public PortalSpell() {
        super("portal", CastType.LONG, 20);
    }

    @Override
    public CastType getCastType() {
        return super.getCastType();
    }

    public int getRecastCount(int spellLevel, LivingEntity entity) {
        return 2;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return super.getUniqueInfo(spellLevel, caster);
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        return super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // No portal here; the mod's portal spell opens a portal at each of its two casts and links
        // them.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
