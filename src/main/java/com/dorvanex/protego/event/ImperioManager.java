/*
 * Lets a caster take over mobs for a limited time, recorded in one static map from the controlled
 * mob's UUID to the caster's UUID and an expiry game time. control adds or replaces an entry. On
 * every fifth game tick of each server level, onLevelTick drops dead, expired or caster-less
 * entries and points each remaining mob at a target picked by chooseTarget. preventFriendlyFire
 * cancels attacks by a controlled mob on its caster or on other mobs held by the same caster.
 */
package com.dorvanex.protego.event;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

public final class ImperioManager {
    public static final String SPELL_ID = "irons_spellbooks:scapegoat";
    /**
     * 1200 ticks, one minute at 20 ticks per second, added to the level's game time in control.
     */
    public static final int DURATION_TICKS = 20 * 60;

    private static final Map<UUID, ControlData> CONTROLLED = new HashMap<>();
    private static final DustParticleOptions IMPERIO_GREEN = new DustParticleOptions(new Vector3f(0.50F, 0.95F, 0.18F), 0.85F);

    private ImperioManager() {
    }

    public static void control(ServerLevel level, LivingEntity caster, Mob target) {
        // A later call for the same mob replaces its entry, resetting both the caster and the
        // expiry.
        CONTROLLED.put(target.m_20148_(), new ControlData(caster.m_20148_(), level.m_46467_() + DURATION_TICKS));
        // Clearing the current target leaves the next tick free to pick one for the new caster.
        target.m_6710_(null);
        level.m_8767_(IMPERIO_GREEN,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.65D,
                target.m_20189_(),
                45,
                Math.max(0.22D, target.m_20205_() * 0.42D),
                Math.max(0.30D, target.m_20206_() * 0.32D),
                Math.max(0.22D, target.m_20205_() * 0.42D),
                0.04D);
    }

    public static boolean isControlledBy(Entity entity, UUID casterUuid) {
        ControlData data = CONTROLLED.get(entity.m_20148_());
        return data != null && data.casterUuid.equals(casterUuid);
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        if (level.m_46467_() % 5L != 0L) {
            return;
        }

        Iterator<Map.Entry<UUID, ControlData>> it = CONTROLLED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, ControlData> entry = it.next();
            Entity entity = level.m_8791_(entry.getKey());
            // The map is shared by all levels, so a mob in another dimension or an unloaded chunk
            // is null here and keeps its entry, even past its expiry.
            if (entity == null) {
                continue;
            }
            if (!(entity instanceof Mob controlled) || !controlled.m_6084_()) {
                it.remove();
                continue;
            }

            ControlData data = entry.getValue();
            if (level.m_46467_() >= data.expiresAt) {
                controlled.m_6710_(null);
                it.remove();
                continue;
            }

            // A caster who is dead or not found in this level releases the mob at once, which also
            // happens when the caster is in another dimension.
            Entity casterEntity = level.m_8791_(data.casterUuid);
            if (!(casterEntity instanceof LivingEntity caster) || !caster.m_6084_()) {
                controlled.m_6710_(null);
                it.remove();
                continue;
            }

            LivingEntity desired = chooseTarget(level, caster, controlled, data.casterUuid);
            LivingEntity current = controlled.m_5448_();
            // The mob is retargeted only when the choice changes; with no usable target, it drops
            // a current target that is the caster or a fellow controlled mob and keeps any other.
            if (desired != null && desired.m_6084_() && desired != controlled) {
                if (current != desired) {
                    controlled.m_6710_(desired);
                }
            } else if (current == caster || (current != null && isControlledBy(current, data.casterUuid))) {
                controlled.m_6710_(null);
            }

            // This is reached only on multiples of 5, so it fires on every fourth pass, once per
            // second.
            if (level.m_46467_() % 20L == 0L) {
                level.m_8767_(IMPERIO_GREEN,
                        controlled.m_20185_(),
                        controlled.m_20186_() + controlled.m_20206_() * 0.75D,
                        controlled.m_20189_(),
                        7,
                        controlled.m_20205_() * 0.28D,
                        controlled.m_20206_() * 0.22D,
                        controlled.m_20205_() * 0.28D,
                        0.015D);
            }
        }
    }

    /**
     * Tries, in order, the entities returned by the caster's m_21214_ and m_21188_, then the
     * caster's own target if it is a Mob, then the nearest valid Monster within 18 blocks of its
     * bounding box; returns null if none qualifies.
     */
    private static LivingEntity chooseTarget(ServerLevel level, LivingEntity caster, Mob controlled, UUID casterUuid) {
        LivingEntity target = caster.m_21214_();
        if (validTarget(target, controlled, casterUuid)) {
            return target;
        }

        target = caster.m_21188_();
        if (validTarget(target, controlled, casterUuid)) {
            return target;
        }

        if (caster instanceof Mob casterMob) {
            target = casterMob.m_5448_();
            if (validTarget(target, controlled, casterUuid)) {
                return target;
            }
        }

        return level.m_6443_(
                        Monster.class,
                        caster.m_20191_().m_82400_(18.0D),
                        candidate -> validTarget(candidate, controlled, casterUuid)
                )
                .stream()
                .min(Comparator.comparingDouble(candidate -> candidate.m_20280_(caster)))
                .orElse(null);
    }

    private static boolean validTarget(LivingEntity target, Mob controlled, UUID casterUuid) {
        // Rejects the controlled mob itself and any other mob held by the same caster.
        return target != null
                && target.m_6084_()
                && target != controlled
                && !isControlledBy(target, casterUuid);
    }

    @SubscribeEvent
    public static void preventFriendlyFire(LivingAttackEvent event) {
        if (!(event.getSource().m_7639_() instanceof Mob controlled)) {
            return;
        }
        ControlData data = CONTROLLED.get(controlled.m_20148_());
        if (data == null) {
            return;
        }

        LivingEntity victim = event.getEntity();
        // Cancelling the attack and clearing the target stop the mob from trying again at once;
        // onLevelTick will then choose a new target.
        if (victim.m_20148_().equals(data.casterUuid) || isControlledBy(victim, data.casterUuid)) {
            event.setCanceled(true);
            controlled.m_6710_(null);
        }
    }

    private record ControlData(UUID casterUuid, long expiresAt) {
    }
}
