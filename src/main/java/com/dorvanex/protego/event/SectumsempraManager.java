/*
 * Schedules and deals delayed follow-up cuts. start records a CutSequence for the target in
 * ACTIVE, keyed by the target's UUID. onLivingTick then checks that entry on each of the target's
 * ticks and deals one cut once the game time reaches nextCutTick. After each cut it pushes
 * nextCutTick forward and counts down. ACTIVE is shared static state, and entries are removed only
 * inside onLivingTick.
 */
package com.dorvanex.protego.event;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Tracks Sectumsempra follow-up cuts: after a cast, the target takes a series of
 * blood-slash damage ticks from the caster, spaced a few game ticks apart.
 * A sequence ends early if the target or the caster dies or the caster cannot be found.
 */
public final class SectumsempraManager {

    /**
     * Each target holds at most one sequence, so calling start again for the same target replaces
     * it and resets the count to CUTS.
     */
    private static final Map<UUID, CutSequence> ACTIVE = new HashMap<>();

    public static final int CUTS = 10;
    public static final int TICKS_BETWEEN_CUTS = 3;

    private SectumsempraManager() {
    }

    /**
     * Adds 0.2 for each level above 1: level 1 gives 1.5, level 5 gives 1.5 + 0.2 * 4 = 2.3, and
     * level 0 or below is clamped to 1.5. With CUTS at 10, a level-5 cast totals 23 damage.
     */
    public static float damagePerCut(int spellLevel) {
        return 1.5f + 0.2f * Math.max(0, spellLevel - 1);
    }

    public static void start(LivingEntity target, LivingEntity caster, int spellLevel) {
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // nextCutTick starts at the current game time, so the first cut lands on the target's
        // first handled tick at or after this call.
        ACTIVE.put(target.m_20148_(), new CutSequence(
                caster.m_20148_(),
                CUTS,
                level.m_46467_(),
                damagePerCut(spellLevel)
        ));
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity target = event.getEntity();
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        CutSequence sequence = ACTIVE.get(target.m_20148_());
        if (sequence == null) {
            return;
        }

        // Drops the entry when the target fails m_6084_; the remainingCuts guard covers an entry
        // that is already spent.
        if (!target.m_6084_() || sequence.remainingCuts <= 0) {
            ACTIVE.remove(target.m_20148_());
            return;
        }

        long now = level.m_46467_();
        if (now < sequence.nextCutTick) {
            return;
        }

        // The caster is looked up by UUID in the target's level before every cut. A caster that is
        // absent there, not a LivingEntity, or failing m_6084_ ends the sequence.
        Entity caster = level.m_8791_(sequence.casterUuid);
        if (!(caster instanceof LivingEntity livingCaster) || !livingCaster.m_6084_()) {
            ACTIVE.remove(target.m_20148_());
            return;
        }

        // Damage is credited to the caster under the blood slash spell and marked indirect, with
        // setIFrames(0) so cuts only three ticks apart are each applied.
        SpellDamageSource damageSource = SpellDamageSource.source(
                livingCaster,
                livingCaster,
                SpellRegistry.BLOOD_SLASH_SPELL.get()
        ).indirect().setIFrames(0);
        DamageSources.applyDamage(target, sequence.damagePerCut, damageSource);

        // Emits 48 blood particles around the target, offset and spread in proportion to its
        // m_20205_ and m_20206_ values.
        level.m_8767_(
                ParticleHelper.BLOOD,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.55d,
                target.m_20189_(),
                48,
                target.m_20205_() * 0.55d,
                target.m_20206_() * 0.4d,
                target.m_20205_() * 0.55d,
                0.1d
        );

        sequence.remainingCuts--;
        // Ten cuts three ticks apart end 27 game ticks after the first one, given the target is
        // ticked every game tick.
        sequence.nextCutTick = now + TICKS_BETWEEN_CUTS;
        if (sequence.remainingCuts <= 0) {
            ACTIVE.remove(target.m_20148_());
        }
    }

    /**
     * Per-target state: remainingCuts counts down from CUTS and nextCutTick holds the earliest
     * game time for the next cut, while the caster and damage are fixed at start.
     */
    private static final class CutSequence {
        private final UUID casterUuid;
        private int remainingCuts;
        private long nextCutTick;
        private final float damagePerCut;

        private CutSequence(UUID casterUuid, int remainingCuts, long nextCutTick, float damagePerCut) {
            this.casterUuid = casterUuid;
            this.remainingCuts = remainingCuts;
            this.nextCutTick = nextCutTick;
            this.damagePerCut = damagePerCut;
        }
    }
}
