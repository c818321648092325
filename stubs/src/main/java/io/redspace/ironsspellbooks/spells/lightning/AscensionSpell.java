// Stand-in for Iron's AscensionSpell (dorvanex's Ascendio): declares each step its mixin replaces, doing the plain spell's work, and its client cast launches the caster.
package io.redspace.ironsspellbooks.spells.lightning;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ICastData;
import io.redspace.ironsspellbooks.capabilities.magic.ImpulseCastData;
import io.redspace.ironsspellbooks.spells.PlainSpell;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class AscensionSpell extends PlainSpell {
    public AscensionSpell() {
        super("ascension", CastType.INSTANT, 0);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return super.getUniqueInfo(spellLevel, caster);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    // The caster's client adds the impulse that the server cast stored.
    @Override
    public void onClientCast(Level level, int spellLevel, LivingEntity entity, ICastData castData) {
        if (castData instanceof ImpulseCastData impulse) {
            entity.f_19812_ = impulse.hasImpulse;
            entity.m_20256_(entity.m_20184_().m_82520_(impulse.x, impulse.y, impulse.z));
        }
    }
}
