// Stand-in for Iron's MagicMissileSpell: an instant spell firing a magic missile that carries getDamage's damage.
package io.redspace.ironsspellbooks.spells.ender;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.entity.spells.magic_missile.MagicMissileProjectile;
import io.redspace.ironsspellbooks.spells.PlainSpell;

import java.util.List;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class MagicMissileSpell extends PlainSpell {
    public MagicMissileSpell() {
        super("magic_missile", CastType.INSTANT, 0);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Gives the plain spell's info here; the mod's magic missile lists its damage.
        return super.getUniqueInfo(spellLevel, caster);
    }

    // The missile leaves the caster's eyes along its look, two blocks a tick.
    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        MagicMissileProjectile missile = new MagicMissileProjectile(level, entity);
        missile.m_20256_(entity.m_20154_().m_82490_(2.0D));
        missile.setDamage(getDamage(spellLevel, entity));
        level.m_7967_(missile);
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    private float getDamage(int spellLevel, LivingEntity caster) {
        return getSpellPower(spellLevel, caster);
    }
}
