// Stand-in for Iron's AbstractSpell: a spell's costs and power, and Iron's cast flow (checks, events, mana, cooldown).
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractSpell {
    protected int baseManaCost;
    protected int manaCostPerLevel;
    protected int baseSpellPower;
    protected int spellPowerPerLevel;
    protected int castTime;

    public abstract ResourceLocation getSpellResource();

    public abstract DefaultConfig getDefaultConfig();

    public abstract CastType getCastType();

    public String getSpellId() {
        return getSpellResource().toString();
    }

    public ResourceLocation getSpellIconResource() {
        return new ResourceLocation(getSpellResource().m_135827_(), "textures/gui/spell_icons/" + getSpellResource().m_135815_() + ".png");
    }

    public MutableComponent getDisplayName(Player player) {
        return Component.m_237115_("spell." + getSpellResource().m_135827_() + "." + getSpellResource().m_135815_());
    }

    public String getDeathMessageId() {
        return getSpellId().replace(':', '.');
    }

    /**
     * This stub enables every spell; Iron's reads whether a spell is enabled from its server
     * config.
     */
    public boolean isEnabled() {
        return true;
    }

    public SchoolType getSchoolType() {
        return SchoolRegistry.getSchool(getDefaultConfig().schoolResource);
    }

    public int getMaxLevel() {
        return getDefaultConfig().maxLevel;
    }

    public int getMinRarity() {
        return getDefaultConfig().minRarity.getValue();
    }

    public int getMaxRarity() {
        return getRarity(getMaxLevel()).getValue();
    }

    // One tier up per level above the first, from the spell's minimum up to legendary.
    public SpellRarity getRarity(int spellLevel) {
        return SpellRarity.values()[Math.min(SpellRarity.LEGENDARY.getValue(), getMinRarity() + Math.max(0, spellLevel - 1))];
    }

    public int getMinLevelForRarity(SpellRarity rarity) {
        for (int level = 1; level <= getMaxLevel(); level++) {
            if (getRarity(level).getValue() >= rarity.getValue()) {
                return level;
            }
        }
        return 0;
    }

    public int getManaCost(int spellLevel) {
        return baseManaCost + manaCostPerLevel * (spellLevel - 1);
    }

    public int getSpellCooldown() {
        return (int) (getDefaultConfig().cooldownInSeconds * 20);
    }

    public int getCastTime(int spellLevel) {
        return castTime;
    }

    public int getEffectiveCastTime(int spellLevel, LivingEntity entity) {
        // The entity is ignored here, so the cast time is never shortened; Iron's scales it by the
        // caster's cast time reduction attribute.
        return getCastTime(spellLevel);
    }

    public int getRecastCount(int spellLevel, LivingEntity entity) {
        return 0;
    }

    // The caster's spell power attribute, held items' bonuses included.
    public float getEntityPowerMultiplier(LivingEntity entity) {
        // Only the general spell power attribute is used here; Iron's also multiplies in the
        // caster's power for the spell's school.
        return entity == null ? 1.0F : (float) entity.m_21133_(AttributeRegistry.SPELL_POWER.get());
    }

    public float getSpellPower(int spellLevel, Entity sourceEntity) {
        return (baseSpellPower + spellPowerPerLevel * (spellLevel - 1)) * (sourceEntity instanceof LivingEntity living ? getEntityPowerMultiplier(living) : 1.0F);
    }

    public boolean allowLooting() {
        return true;
    }

    public boolean requiresLearning() {
        return false;
    }

    // No research is done in the stand-in: a spell is known unless it has to be learned.
    public boolean isLearned(Player player) {
        return !requiresLearning();
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of();
    }

    public Optional<SoundEvent> getCastStartSound() {
        return Optional.empty();
    }

    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    public void playSound(Optional<SoundEvent> sound, Entity entity) {
        sound.ifPresent(s -> entity.m_9236_().m_5594_(null, entity.m_20183_(), s, SoundSource.PLAYERS, 2.0F, 1.0F));
    }

    public SpellDamageSource getDamageSource(Entity attacker) {
        return SpellDamageSource.source(attacker, attacker, this);
    }

    public SpellDamageSource getDamageSource(Entity projectile, Entity attacker) {
        return SpellDamageSource.source(projectile, attacker, this);
    }

    public CastResult canBeCastedBy(int spellLevel, CastSource castSource, MagicData magicData, Player player) {
        if (magicData.isOnCooldown(this)) {
            return new CastResult(CastResult.Type.FAILURE, Component.m_237110_("ui.irons_spellbooks.cast_error_cooldown", getSpellId()));
        }
        if (castSource.consumesMana() && !magicData.getPlayerRecasts().hasRecastForSpell(this) && magicData.getMana() < getManaCost(spellLevel)) {
            return new CastResult(CastResult.Type.FAILURE, Component.m_237115_("ui.irons_spellbooks.cast_error_mana"));
        }
        return new CastResult(CastResult.Type.SUCCESS);
    }

    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        return true;
    }

    public void onServerPreCast(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
    }

    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        playSound(getCastFinishSound(), entity);
    }

    public void onClientCast(Level level, int spellLevel, LivingEntity entity, ICastData castData) {
    }

    // A player's cast: the checks, the pre-cast event and step, then the cast now or once its cast time has passed.
    public boolean attemptInitiateCast(ItemStack stack, int spellLevel, Level level, Player player, CastSource castSource, boolean triggerCooldown, String castingEquipmentSlot) {
        MagicData magicData = MagicData.getPlayerMagicData(player);
        if (level.f_46443_ || magicData.isCasting()) {
            return false;
        }
        CastResult castResult = canBeCastedBy(spellLevel, castSource, magicData, player);
        if (!castResult.isSuccess()) {
            if (castResult.message != null) {
                player.m_5661_(castResult.message, true);
            }
            return false;
        }
        if (!checkPreCastConditions(level, spellLevel, player, magicData)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new SpellPreCastEvent(player))) {
            return false;
        }
        onServerPreCast(level, spellLevel, player, magicData);
        playSound(getCastStartSound(), player);
        if (getCastType() != CastType.INSTANT) {
            magicData.initiateCast(this, spellLevel, getEffectiveCastTime(spellLevel, player), castSource, triggerCooldown);
        }
        if (getCastType() != CastType.LONG) {
            castSpell(level, spellLevel, player, castSource, magicData, triggerCooldown);
        }
        return true;
    }

    // A cast while the spell's recast is open is free and uses one recast; the cooldown starts when no recast is open,
    // unless the cast starts none (a scroll's).
    public void castSpell(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, boolean triggerCooldown) {
        PlayerRecasts recasts = magicData.getPlayerRecasts();
        boolean recast = recasts.hasRecastForSpell(this);
        onCast(level, spellLevel, caster, castSource, magicData);
        MinecraftForge.EVENT_BUS.post(new SpellOnCastEvent(caster, getSpellId()));
        if (castSource.consumesMana() && !recast) {
            magicData.setMana(magicData.getMana() - getManaCost(spellLevel));
        }
        if (recast) {
            recasts.useRecast(this, caster, magicData);
        } else if (triggerCooldown && !recasts.hasRecastForSpell(this)) {
            // Cooldown reduction above its base of 1 shortens the cooldown by as much: 1.25 takes a quarter off.
            magicData.addCooldown(this, (int) (getSpellCooldown() * (2.0D - caster.m_21133_(AttributeRegistry.COOLDOWN_REDUCTION.get()))));
        }
        if (caster instanceof Player) {
            // Single player: the cast's client step runs on the caster's own client, here the same entity.
            onClientCast(level, spellLevel, caster, magicData.getAdditionalCastData());
        }
    }

    // A recast that ends, used up or timed out, takes the summons of its cast with it.
    public void onRecastFinished(LivingEntity caster, RecastInstance recastInstance) {
        if (recastInstance.getCastData() != null) {
            recastInstance.getCastData().unsummonAll();
        }
    }
}
