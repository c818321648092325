// Stand-in for Iron's RaiseDeadSpell: an instant summoning spell with one summon per level, dismissed on recast.
package io.redspace.ironsspellbooks.spells.blood;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.spells.PlainSpell;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class RaiseDeadSpell extends PlainSpell {
    public RaiseDeadSpell() {
        super("raise_dead", CastType.INSTANT, 0);
    }

    public int getSummonCount(int spellLevel, LivingEntity caster) {
        return spellLevel;
    }

    public int getRecastCount(int spellLevel, LivingEntity caster) {
        return 2;
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // No undead rise here; the mod's raise dead summons undead that fight for the caster.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
