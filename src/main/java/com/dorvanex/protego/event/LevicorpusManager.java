/*
 * Lifts a living entity into the air and holds it there for a set number of ticks, then restores
 * it, keeping all state in the entity's persistent data under three keys. hang starts or refreshes
 * the effect: it saves the prior m_20068_ value only on the first call and applies a
 * MobEffects.f_19591_ instance tagged by MARKER_AMPLIFIER. onLivingTick then counts the ticks down
 * on each server tick and sets vertical motion by age. release puts the saved value back and
 * clears the keys once time runs out, the entity fails m_6084_, or the marker effect is gone.
 */
package com.dorvanex.protego.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class LevicorpusManager {
    /**
     * Amplifier that tags the f_19591_ effect as the hang marker; an instance with another
     * amplifier does not keep a hang alive and is not removed by release.
     */
    public static final int MARKER_AMPLIFIER = 31;

    private static final String KEY_TICKS = "dorvanex_levicorpus_ticks";
    private static final String KEY_AGE = "dorvanex_levicorpus_age";
    private static final String KEY_OLD_NO_GRAVITY = "dorvanex_levicorpus_old_no_gravity";

    private LevicorpusManager() {
    }

    public static void hang(LivingEntity target, int durationTicks) {
        CompoundTag data = target.getPersistentData();
        // Only the first hang stores the original value; a repeat hang while KEY_TICKS exists
        // keeps it, so release restores the pre-hang state rather than the forced true.
        if (!data.m_128441_(KEY_TICKS)) {
            data.m_128379_(KEY_OLD_NO_GRAVITY, target.m_20068_());
        }
        // Clamped to at least 1, so a duration of 0 or below still hangs for one tick.
        data.m_128405_(KEY_TICKS, Math.max(1, durationTicks));
        data.m_128405_(KEY_AGE, 0);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19591_, Math.max(1, durationTicks), MARKER_AMPLIFIER, false, false, false));
        target.m_20242_(true);
        target.m_20334_(0.0D, 0.42D, 0.0D);
        target.f_19789_ = 0.0F;
        target.f_19864_ = true;
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        CompoundTag data = entity.getPersistentData();
        if (!data.m_128441_(KEY_TICKS)) {
            return;
        }

        int remaining = data.m_128451_(KEY_TICKS);
        MobEffectInstance marker = entity.m_21124_(MobEffects.f_19591_);
        boolean markerPresent = marker != null && marker.m_19564_() == MARKER_AMPLIFIER;

        // Releasing when the marker is missing means stripping or replacing the effect ends the
        // hang early.
        if (remaining <= 0 || !entity.m_6084_() || !markerPresent) {
            release(entity);
            return;
        }

        int age = data.m_128451_(KEY_AGE);
        entity.m_20242_(true);
        // Age sets the lift: ticks 0 to 9 move up at 0.24, ticks 10 to 13 at 0.08, then motion is
        // zeroed; a 40-tick hang rises for 14 ticks and hovers for the other 26.
        if (age < 10) {
            entity.m_20256_(new Vec3(0.0D, 0.24D, 0.0D));
        } else if (age < 14) {
            entity.m_20256_(new Vec3(0.0D, 0.08D, 0.0D));
        } else {
            entity.m_20256_(Vec3.f_82478_);
        }
        entity.f_19789_ = 0.0F;
        entity.f_19864_ = true;

        // Both counters move each tick; a KEY_TICKS value of 1 becomes 0 here and the next tick
        // releases.
        data.m_128405_(KEY_AGE, age + 1);
        data.m_128405_(KEY_TICKS, remaining - 1);
    }

    private static void release(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        // When the key is absent the boolean read gives false, which becomes the restored value.
        entity.m_20242_(data.m_128471_(KEY_OLD_NO_GRAVITY));
        entity.f_19789_ = 0.0F;
        data.m_128473_(KEY_TICKS);
        data.m_128473_(KEY_AGE);
        data.m_128473_(KEY_OLD_NO_GRAVITY);
        MobEffectInstance marker = entity.m_21124_(MobEffects.f_19591_);
        // Only an effect carrying the marker amplifier is removed, so an f_19591_ effect from
        // another source stays.
        if (marker != null && marker.m_19564_() == MARKER_AMPLIFIER) {
            entity.m_21195_(MobEffects.f_19591_);
        }
    }
}
