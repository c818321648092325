// Stand-in for Iron's EldritchBlastSpell: an instant spell, declaring the methods that Avada Kedavra's mixin replaces.
package io.redspace.ironsspellbooks.spells.eldritch;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.spells.PlainSpell;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EldritchBlastSpell extends PlainSpell {
    public EldritchBlastSpell() {
        super("eldritch_blast", CastType.INSTANT, 0);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return super.getUniqueInfo(spellLevel, caster);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // No blast here; the mod's eldritch blast damages a target along the caster's look.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
