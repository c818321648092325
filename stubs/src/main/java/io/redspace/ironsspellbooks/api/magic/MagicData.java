// Stand-in for Iron's MagicData: a caster's mana, cooldowns and the cast in progress.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ICastData;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

public class MagicData {
    /**
     * In this stub, data is kept in a static map by UUID that is never saved or cleared; Iron's
     * keeps it with the entity's own data.
     */
    private static final Map<UUID, MagicData> PLAYERS = new HashMap<>();
    private final boolean isMob;
    private final Map<String, Integer> cooldowns = new HashMap<>();
    private final PlayerRecasts playerRecasts = new PlayerRecasts();
    private float mana = 100.0F;
    private AbstractSpell castingSpell;
    private int castingLevel;
    private int castDuration;
    private int castTicks;
    private CastSource castSource;
    private boolean triggerCooldown;
    private ICastData additionalCastData;

    public MagicData(boolean isMob) {
        this.isMob = isMob;
    }

    public static MagicData getPlayerMagicData(LivingEntity entity) {
        return PLAYERS.computeIfAbsent(entity.m_20148_(), uuid -> new MagicData(false));
    }

    public float getMana() {
        return mana;
    }

    public void setMana(float mana) {
        this.mana = mana;
    }

    public PlayerRecasts getPlayerRecasts() {
        return playerRecasts;
    }

    public boolean isOnCooldown(AbstractSpell spell) {
        return cooldowns.containsKey(spell.getSpellId());
    }

    public void addCooldown(AbstractSpell spell, int ticks) {
        if (ticks > 0) {
            cooldowns.put(spell.getSpellId(), ticks);
        }
    }

    public ICastData getAdditionalCastData() {
        return additionalCastData;
    }

    public void setAdditionalCastData(ICastData data) {
        this.additionalCastData = data;
    }

    public boolean isCasting() {
        return castingSpell != null;
    }

    public void initiateCast(AbstractSpell spell, int spellLevel, int duration, CastSource source, boolean triggerCooldown) {
        this.castingSpell = spell;
        this.castingLevel = spellLevel;
        this.castDuration = duration;
        this.castTicks = 0;
        this.castSource = source;
        this.triggerCooldown = triggerCooldown;
    }

    // Each second a caster below its max mana gets back a hundredth of it times its mana regen. A long cast goes off
    // when its time is up; a continuous one casts again every 10 ticks until then.
    public void tick(LivingEntity caster) {
        float maxMana = (float) caster.m_21133_(AttributeRegistry.MAX_MANA.get());
        if (caster.f_19797_ % 20 == 0 && mana < maxMana) {
            mana = Math.min(maxMana, mana + maxMana * 0.01F * (float) caster.m_21133_(AttributeRegistry.MANA_REGEN.get()));
        }
        cooldowns.replaceAll((id, ticks) -> ticks - 1);
        cooldowns.values().removeIf(ticks -> ticks <= 0);
        playerRecasts.tick(caster, this);
        if (castingSpell == null) {
            return;
        }
        AbstractSpell spell = castingSpell;
        castTicks++;
        boolean continuous = spell.getCastType() == CastType.CONTINUOUS;
        if (continuous && castTicks % 10 == 0 && castTicks < castDuration) {
            spell.onCast(caster.m_9236_(), castingLevel, caster, castSource, this);
        }
        if (castTicks >= castDuration) {
            castingSpell = null;
            if (!continuous) {
                spell.castSpell(caster.m_9236_(), castingLevel, caster, castSource, this, triggerCooldown);
            }
        }
    }
}
