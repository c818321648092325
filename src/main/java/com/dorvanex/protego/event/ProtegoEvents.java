/*
 * Server-side hooks that let a ProtegoBubbleEntity stop spells, summons, teleports, damage, hazard
 * entities and mob effects from sources it refuses, charging the bubble through damageShield for
 * each block. Two lookups pick the nearest relevant bubble within 8 blocks: findProtectingBubble
 * for a living target and findContainingBubble for a point. State passes between handlers through
 * persistent-data keys. onSpellCast marks an Ascendio caster so onEntityJoin cancels nearby
 * lightning for a few ticks, and onSpellSummon tags creatures appearing inside a bubble so
 * onEntityJoin cancels them on arrival. toggleProtego creates or dismisses a caster's bubble.
 */
package com.dorvanex.protego.event;

import com.dorvanex.protego.damage.DORVANEXDamageTypes;
import com.dorvanex.protego.entity.ProtegoBubbleEntity;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.events.SpellSummonEvent;
import io.redspace.ironsspellbooks.api.events.SpellTeleportEvent;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.entity.spells.AoeEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ProtegoEvents {
    private static final String ASCENDIO_ID = "irons_spellbooks:ascension";
    private static final String ASCENDIO_SUPPRESS_LIGHTNING_UNTIL = "dorvanex_ascendio_suppress_lightning_until";
    private static final String BLOCKED_SUMMON = "dorvanex_protego_blocked_summon";
    private static final String BLOCKED_BY_BUBBLE = "dorvanex_protego_blocked_bubble";

    private ProtegoEvents() {
    }

    @SubscribeEvent
    public static void onSpellCast(SpellOnCastEvent event) {
        if (!ASCENDIO_ID.equals(event.getSpellId())) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player && player.m_9236_() instanceof ServerLevel level) {
            // Stores a deadline 4 ticks ahead; a cast at tick 1000 lets onEntityJoin cancel
            // qualifying bolts through tick 1004 inclusive.
            player.getPersistentData().m_128356_(ASCENDIO_SUPPRESS_LIGHTNING_UNTIL, level.m_46467_() + 4L);
        }
    }

    public static void toggleProtego(ServerLevel level, LivingEntity caster, int spellLevel, float maxHealth) {
        List<ProtegoBubbleEntity> owned = new ArrayList<>();
        // Collects every bubble from m_8583_ that is not m_213877_ and isOwnedBy the caster; if
        // any exist, all are dismissed and none is spawned, so a repeat cast toggles the shield
        // off.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof ProtegoBubbleEntity bubble && !bubble.m_213877_() && bubble.isOwnedBy(caster.m_20148_())) {
                owned.add(bubble);
            }
        }

        if (!owned.isEmpty()) {
            owned.forEach(Entity::m_146870_);
            return;
        }

        level.m_7967_(new ProtegoBubbleEntity(level, caster, spellLevel, maxHealth));
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        Entity entity = event.getEntity();
        if (entity instanceof LightningBolt) {
            long now = level.m_46467_();
            // A bolt is cancelled if any marked player has an m_20280_ of at most 64 to it; min
            // only chooses among them.
            ServerPlayer ascendioCaster = level.m_6907_().stream()
                    .filter(player -> player.getPersistentData().m_128454_(ASCENDIO_SUPPRESS_LIGHTNING_UNTIL) >= now)
                    .filter(player -> player.m_20280_(entity) <= 64.0D)
                    .min(Comparator.comparingDouble(player -> player.m_20280_(entity)))
                    .orElse(null);
            if (ascendioCaster != null) {
                event.setCanceled(true);
                return;
            }
        }

        // Creatures tagged by onSpellSummon never join: the recorded bubble takes 8 if it still
        // resolves by id, and the join is cancelled either way.
        if (entity.getPersistentData().m_128471_(BLOCKED_SUMMON)) {
            ProtegoBubbleEntity bubble = bubbleById(level, entity.getPersistentData().m_128451_(BLOCKED_BY_BUBBLE));
            if (bubble != null) {
                bubble.damageShield(8.0F, entity.m_20182_());
            }
            event.setCanceled(true);
            return;
        }

        // A hazard inside a bubble with no resolvable owner, or an owner the bubble refuses, costs
        // 8 for lightning or 6 otherwise; lightning is absorbed but still joins, while other
        // hazards are cancelled.
        if (ProtegoBubbleEntity.isBarrierHazardEntity(entity)) {
            ProtegoBubbleEntity bubble = findContainingBubble(level, entity.m_20182_());
            if (bubble != null) {
                Entity source = ProtegoBubbleEntity.resolveAttackOwner(entity);
                if (source == null || !bubble.sourceMayPass(source)) {
                    bubble.damageShield(entity instanceof LightningBolt ? 8.0F : 6.0F, entity.m_20182_());
                    if (entity instanceof LightningBolt lightning) {
                        ProtegoBubbleEntity.absorbLightning(lightning);
                    } else {
                        event.setCanceled(true);
                        return;
                    }
                }
            }
        }

        // Spell entities are checked only when an owner resolves, so an ownerless spell entity
        // passes here, unlike an ownerless hazard; an AoeEntity costs 6, other spell entities 4.
        if (ProtegoBubbleEntity.isIronsSpellEntity(entity)) {
            Entity source = ProtegoBubbleEntity.resolveSpellOwner(entity);
            if (source != null) {
                ProtegoBubbleEntity bubble = findContainingBubble(level, entity.m_20182_());
                if (bubble != null && !bubble.sourceMayPass(source)) {
                    bubble.damageShield(entity instanceof AoeEntity ? 6.0F : 4.0F, entity.m_20182_());
                    event.setCanceled(true);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onSpellSummon(SpellSummonEvent<?> event) {
        LivingEntity caster = event.getCaster();
        LivingEntity creature = event.getCreature();
        if (!(caster.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        ProtegoBubbleEntity bubble = findContainingBubble(level, creature.m_20182_());
        // Only tags the creature; the shield damage and cancellation happen later in onEntityJoin.
        if (bubble != null && !bubble.sourceMayPass(caster)) {
            creature.getPersistentData().m_128379_(BLOCKED_SUMMON, true);
            // The bubble is recorded by its m_19879_ id for bubbleById; if that bubble is gone by
            // join time, the creature is still cancelled.
            creature.getPersistentData().m_128405_(BLOCKED_BY_BUBBLE, bubble.m_19879_());
        }
    }

    @SubscribeEvent
    public static void onSpellTeleport(SpellTeleportEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // Only the destination is tested, so teleporting out of a bubble to a point outside every
        // bubble is never blocked.
        ProtegoBubbleEntity bubble = findContainingBubble(level, event.getTarget());
        if (bubble == null) {
            return;
        }

        Entity teleporter = event.getEntity();
        if (bubble.sourceMayPass(teleporter)) {
            return;
        }

        event.setCanceled(true);
        bubble.damageShield(4.0F, event.getTarget());
    }

    /**
     * Predicts a block without touching the bubble: true only when every non-null source entity is
     * refused, including when both are null.
     */
    public static boolean willProtegoBlock(LivingEntity target, DamageSource source) {
        // Unforgivable damage is never blocked, here or in blockIncomingDamage.
        if (DORVANEXDamageTypes.isUnforgivable(source)) {
            return false;
        }
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        ProtegoBubbleEntity bubble = findProtectingBubble(level, target);
        if (bubble == null) {
            return false;
        }

        Entity caster = source.m_7639_();
        Entity direct = source.m_7640_();
        return (caster == null || !bubble.sourceMayPass(caster)) && (direct == null || !bubble.sourceMayPass(direct));
    }

    @SubscribeEvent
    public static void blockIncomingDamage(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (DORVANEXDamageTypes.isUnforgivable(event.getSource())) {
            return;
        }

        ProtegoBubbleEntity bubble = findProtectingBubble(level, target);
        if (bubble == null) {
            return;
        }
        // Three branches in order: spell damage, damage from a Mob, then any other source with a
        // resolved owner.
        if (event.getSource() instanceof SpellDamageSource) {
            Entity caster = event.getSource().m_7639_();
            Entity direct = event.getSource().m_7640_();
            // Either the caster or the direct entity being allowed lets the spell through.
            if ((caster != null && bubble.sourceMayPass(caster)) || (direct != null && bubble.sourceMayPass(direct))) {
                return;
            }

            event.setCanceled(true);
            // The shield takes at least 2, so a 0.5 hit costs 2 and a 7 hit costs 7; a spell
            // entity that is not the caster is then removed.
            bubble.damageShield(Math.max(2.0F, event.getAmount()), impactPoint(direct, caster, target));
            if (direct != null && direct != caster && ProtegoBubbleEntity.isIronsSpellEntity(direct)) {
                direct.m_146870_();
            }
            return;
        }
        if (event.getSource().m_7639_() instanceof Mob attacker && !bubble.sourceMayPass(attacker)) {
            event.setCanceled(true);
            bubble.damageShield(event.getAmount(), attacker.m_20182_());
            // The attacker is pushed horizontally away from the bubble's position at 0.95, plus
            // 0.30 upward; the 0.001 guard skips m_82541_ when the offset is near zero.
            Vec3 out = attacker.m_20182_().m_82546_(bubble.m_20182_());
            if (out.m_82556_() > 0.001D) {
                out = out.m_82541_();
                attacker.m_20334_(out.f_82479_ * 0.95D, 0.30D, out.f_82481_ * 0.95D);
                attacker.f_19812_ = true;
            }
            return;
        }

        Entity direct = event.getSource().m_7640_();
        Entity responsible = event.getSource().m_7639_();
        // With no m_7639_ entity, blame falls to the direct entity's attack owner, or to the
        // direct entity itself when none resolves.
        if (responsible == null && direct != null) {
            Entity owner = ProtegoBubbleEntity.resolveAttackOwner(direct);
            responsible = owner != null ? owner : direct;
        }
        if (responsible != null && !bubble.sourceMayPass(responsible)) {
            event.setCanceled(true);
            // The shield takes at least 1 here; a hazard that made the hit is then absorbed if it
            // is lightning, or removed otherwise.
            bubble.damageShield(Math.max(1.0F, event.getAmount()), impactPoint(direct, responsible, target));
            if (direct != null && ProtegoBubbleEntity.isBarrierHazardEntity(direct)) {
                if (direct instanceof LightningBolt lightning) {
                    ProtegoBubbleEntity.absorbLightning(lightning);
                } else {
                    direct.m_146870_();
                }
            }
        }
    }

    @SubscribeEvent
    public static void blockExternalEffects(MobEffectEvent.Added event) {
        LivingEntity target = event.getEntity();
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        Entity source = event.getEffectSource();
        // Effects with no source entity are never blocked.
        if (source == null) {
            return;
        }
        ProtegoBubbleEntity bubble = findProtectingBubble(level, target);
        if (bubble == null || bubble.sourceMayPass(source)) {
            return;
        }

        MobEffectInstance added = event.getEffectInstance();
        MobEffectInstance old = event.getOldEffectInstance();
        MobEffect effect = added.m_19544_();
        // The old instance is copied now, so the queued task restores the values it had when the
        // event fired.
        MobEffectInstance restore = old == null ? null : new MobEffectInstance(old);
        // Removal is queued on the server to run after this tick, once the effect is stored. Then
        // the previous instance is put back with the bubble owner as its source.
        level.m_7654_().m_6937_(new TickTask(level.m_7654_().m_129921_(), () -> {
            target.m_21195_(effect);
            if (restore != null && target.m_6084_()) {
                target.m_147207_(restore, bubble.getOwnerLiving());
            }
        }));
        // The 2-point shield cost is charged at once, not inside the queued task.
        bubble.damageShield(2.0F, target.m_20182_());
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
    }

    private static ProtegoBubbleEntity findProtectingBubble(ServerLevel level, LivingEntity target) {
        // Candidates are bubbles within 8 of the target's box that report protects(target); the
        // nearest by m_20280_ wins, or null if none.
        return level.m_6443_(ProtegoBubbleEntity.class, target.m_20191_().m_82400_(8.0D), bubble -> bubble.protects(target)).stream()
                .min(Comparator.comparingDouble(bubble -> bubble.m_20280_(target)))
                .orElse(null);
    }

    private static ProtegoBubbleEntity findContainingBubble(ServerLevel level, Vec3 point) {
        // A zero-size box at the point, grown by 8, bounds the search; contains uses a 0.2 margin,
        // and the bubble whose position is nearest the point wins.
        AABB search = new AABB(point, point).m_82400_(8.0D);
        return level.m_6443_(ProtegoBubbleEntity.class, search, bubble -> bubble.contains(point, 0.2D)).stream()
                .min(Comparator.comparingDouble(bubble -> bubble.m_20182_().m_82557_(point)))
                .orElse(null);
    }

    private static ProtegoBubbleEntity bubbleById(ServerLevel level, int id) {
        // Null when the id is unknown or belongs to a non-bubble entity.
        return level.m_6815_(id) instanceof ProtegoBubbleEntity bubble ? bubble : null;
    }

    /**
     * Gives the shield hit position: the direct entity's position, else one unit from the target
     * toward the caster, else the target's own position when there is no caster or both share a
     * spot.
     */
    private static Vec3 impactPoint(Entity direct, Entity caster, LivingEntity target) {
        if (direct != null) {
            return direct.m_20182_();
        }
        if (caster != null) {
            Vec3 dir = caster.m_20182_().m_82546_(target.m_20182_());
            if (dir.m_82556_() > 0.001D) {
                return target.m_20182_().m_82549_(dir.m_82541_());
            }
        }
        return target.m_20182_();
    }
}
