// Stand-in for Iron's SummonPolarBearSpell: an instant summoning spell, dismissed on recast.
package io.redspace.ironsspellbooks.spells.ice;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.spells.PlainSpell;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class SummonPolarBearSpell extends PlainSpell {
    public SummonPolarBearSpell() {
        super("summon_polar_bear", CastType.INSTANT, 0);
    }

    public int getRecastCount(int spellLevel, LivingEntity caster) {
        return 2;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return super.getCastStartSound();
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return super.getUniqueInfo(spellLevel, caster);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // onCast here only runs the base cast, unlike Iron's SummonPolarBearSpell, which also
        // summons a polar bear.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
