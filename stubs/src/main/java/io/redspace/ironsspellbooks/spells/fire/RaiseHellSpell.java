// Stand-in for Iron's RaiseHellSpell: a spell held for 5 seconds, declaring the methods that Fiendfyre's mixin replaces.
package io.redspace.ironsspellbooks.spells.fire;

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

public class RaiseHellSpell extends PlainSpell {
    public RaiseHellSpell() {
        super("raise_hell", CastType.CONTINUOUS, 100);
    }

    @Override
    public CastType getCastType() {
        return super.getCastType();
    }

    @Override
    public int getEffectiveCastTime(int spellLevel, LivingEntity entity) {
        return super.getEffectiveCastTime(spellLevel, entity);
    }

    @Override
    public int getRecastCount(int spellLevel, LivingEntity entity) {
        return super.getRecastCount(spellLevel, entity);
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return super.getCastStartSound();
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return super.getCastFinishSound();
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return super.getUniqueInfo(spellLevel, caster);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // onCast here only runs the base cast, while Iron's RaiseHellSpell also carries out the
        // spell's effect.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
