/*
 * A spherical shield that follows its owner at mid-height and, on the server each tick, grows
 * toward a target radius and then clears nearby threats. It removes hostile Iron's Spellbooks
 * spell entities and vanilla hazards that overlap it, and pushes hostile projectiles, primed TNT
 * and mobs back out of the shell. Every removal, deflection or melee hit goes through
 * damageShield, which lowers the synced health and calls breakShield once health reaches zero or
 * below. Owner, radii, health and spell level live in synced entity data so clients see them, and
 * are copied to NBT on save and read back on load. isFriendlyToOwner decides who passes or is
 * protected, and protects and sourceMayPass let other code ask the same questions.
 */
package com.dorvanex.protego.entity;

import com.dorvanex.protego.registry.DORVANEXEntities;

import io.redspace.ironsspellbooks.entity.spells.AoeEntity;
import io.redspace.ironsspellbooks.entity.spells.black_hole.BlackHole;
import io.redspace.ironsspellbooks.entity.spells.wall_of_fire.WallOfFireEntity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.network.NetworkHooks;

public class ProtegoBubbleEntity extends Entity {
    /**
     * Entity ids can change after a reload, so the id is stored together with OWNER_UUID and
     * getOwnerLiving trusts it only when the UUID matches; the default of -1 marks a bubble with
     * no owner yet.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(ProtegoBubbleEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(ProtegoBubbleEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.m_135353_(ProtegoBubbleEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TARGET_RADIUS = SynchedEntityData.m_135353_(ProtegoBubbleEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HEALTH = SynchedEntityData.m_135353_(ProtegoBubbleEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> MAX_HEALTH = SynchedEntityData.m_135353_(ProtegoBubbleEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> SPELL_LEVEL = SynchedEntityData.m_135353_(ProtegoBubbleEntity.class, EntityDataSerializers.f_135028_);

    private static final int EXPAND_TICKS = 12;
    /**
     * Added to the radius when scanning for spell entities, so a large field whose centre is far
     * off but whose edge reaches the shell is still found.
     */
    private static final double SPELL_SCAN_EXTRA = 12.0D;
    // Set on a lightning bolt once a bubble has charged for it.
    private static final String ABSORBED_LIGHTNING = "dorvanex_protego_absorbed";

    public ProtegoBubbleEntity(EntityType<? extends ProtegoBubbleEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_20331_(true);
    }

    /**
     * The target radius grows by 0.1 per level above 1: level 1 gives 3.0 and level 6 gives 3.5.
     * The bubble starts at 0.45 and grows toward the target in the tick, and both health and max
     * health start at shieldHealth.
     */
    public ProtegoBubbleEntity(Level level, LivingEntity owner, int spellLevel, float shieldHealth) {
        this(DORVANEXEntities.PROTEGO_BUBBLE.get(), level);
        this.setOwner(owner);
        this.setSpellLevel(spellLevel);
        this.setTargetRadius(3.0F + 0.1F * Math.max(0, spellLevel - 1));
        this.setRadius(0.45F);
        this.setHealth(shieldHealth);
        this.setMaxHealth(shieldHealth);
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.5D, owner.m_20189_());
    }

    @Override
    protected void m_8097_() {
        // Defaults apply until the spawning constructor or a load sets real values; they match the
        // starting radius and a level 1 target.
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(RADIUS, 0.45F);
        this.f_19804_.m_135372_(TARGET_RADIUS, 3.0F);
        this.f_19804_.m_135372_(HEALTH, 20.0F);
        this.f_19804_.m_135372_(MAX_HEALTH, 20.0F);
        this.f_19804_.m_135372_(SPELL_LEVEL, 1);
    }

    public void setOwner(LivingEntity owner) {
        this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
        this.f_19804_.m_135381_(OWNER_UUID, Optional.of(owner.m_20148_()));
    }

    public LivingEntity getOwnerLiving() {
        // A saved id may belong to another entity once the bubble is loaded again, so the entity
        // found by id counts only if its UUID is the owner's.
        Entity byId = this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
        if (byId instanceof LivingEntity living && this.isOwnedBy(living.m_20148_())) {
            return living;
        }
        // Fallback when the id finds nothing or finds an entity with another UUID. A null result
        // makes the tick treat the bubble as ownerless.
        Optional<UUID> uuid = this.f_19804_.m_135370_(OWNER_UUID);
        if (uuid.isPresent()) {
            Entity byUuid = this.m_9236_().m_46003_(uuid.get());
            if (byUuid instanceof LivingEntity living) {
                return living;
            }
        }
        return null;
    }

    public int getSpellLevel() {
        return this.f_19804_.m_135370_(SPELL_LEVEL);
    }

    public void setSpellLevel(int spellLevel) {
        this.f_19804_.m_135381_(SPELL_LEVEL, spellLevel);
    }

    public float getRadius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    public void setRadius(float radius) {
        this.f_19804_.m_135381_(RADIUS, radius);
    }

    public float getTargetRadius() {
        return this.f_19804_.m_135370_(TARGET_RADIUS);
    }

    public void setTargetRadius(float targetRadius) {
        this.f_19804_.m_135381_(TARGET_RADIUS, targetRadius);
    }

    public float getShieldHealth() {
        return this.f_19804_.m_135370_(HEALTH);
    }

    public void setHealth(float value) {
        this.f_19804_.m_135381_(HEALTH, value);
    }

    public float getMaxShieldHealth() {
        return this.f_19804_.m_135370_(MAX_HEALTH);
    }

    public void setMaxHealth(float value) {
        this.f_19804_.m_135381_(MAX_HEALTH, value);
    }

    public boolean isExpanding() {
        // The 0.01 slack means a radius within a hair of the target no longer counts as growing;
        // pushThreats pushes harder while this is true.
        return this.getRadius() + 0.01F < this.getTargetRadius();
    }

    public boolean isOwnedBy(UUID uuid) {
        // Returns false for a null uuid and whenever no owner UUID is stored.
        return uuid != null && this.f_19804_.m_135370_(OWNER_UUID).map(uuid::equals).orElse(false);
    }

    public boolean contains(Vec3 pos, double epsilon) {
        // epsilon widens the sphere, or narrows it if negative, and the radius is clamped at zero.
        // Squared distances are compared, so no square root is needed.
        double r = Math.max(0.0D, this.getRadius() + epsilon);
        return this.m_20182_().m_82557_(pos) <= r * r;
    }

    /**
     * Protection needs a resolvable owner, a mid-height point within radius + 0.35, and
     * friendliness to the owner. DementorEntity is rejected first, because isFriendlyToOwner would
     * otherwise call it friendly.
     */
    public boolean protects(Entity entity) {
        if (entity instanceof DementorEntity) {
            return false;
        }
        LivingEntity owner = this.getOwnerLiving();
        if (owner == null || entity == null) {
            return false;
        }
        if (!this.contains(entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D), 0.35D)) {
            return false;
        }
        return this.isFriendlyToOwner(entity, owner);
    }

    /**
     * Friendly sources always pass and hostile mobs never do. Any other hostile source, such as a
     * player, passes only if its mid-height point already lies within radius + 0.1, that is,
     * inside the shell.
     */
    public boolean sourceMayPass(Entity source) {
        LivingEntity owner = this.getOwnerLiving();
        if (source == null || owner == null) {
            return false;
        }
        if (this.isFriendlyToOwner(source, owner)) {
            return true;
        }
        if (source instanceof Mob) {
            return false;
        }
        return this.contains(source.m_20182_().m_82520_(0.0D, source.m_20206_() * 0.5D, 0.0D), 0.1D);
    }

    /**
     * Works only on the server and only while the bubble is still present. Negative amounts count
     * as zero, so the shield never heals here. Example: health 10 and a hit of 6 leaves 4; a
     * second hit of 6 gives -2 and breaks it.
     */
    public void damageShield(float amount, Vec3 hitPos) {
        if (this.m_9236_().f_46443_ || this.m_213877_()) {
            return;
        }
        float next = this.getShieldHealth() - Math.max(0.0F, amount);
        this.setHealth(next);

        // Particles need a hit position, but the sound plays for every hit.
        if (this.m_9236_() instanceof ServerLevel serverLevel && hitPos != null) {
            serverLevel.m_8767_(ParticleTypes.f_175830_, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, 14, 0.16D, 0.16D, 0.16D, 0.13D);
        }
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144245_, SoundSource.PLAYERS, 0.8F, 1.45F);

        if (next <= 0.0F) {
            this.breakShield();
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        LivingEntity owner = this.getOwnerLiving();
        // An ownerless bubble waits until more than 100 ticks have passed before it removes
        // itself, so an owner that is not yet loaded can still be found.
        if (owner == null) {
            if (this.f_19797_ > 100) {
                this.m_146870_();
            }
            return;
        }

        // The move happens before the client return, so both sides keep the bubble centred on the
        // owner.
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.5D, owner.m_20189_());

        // Growth, scanning and damage run only on the server; the client reads the synced values.
        if (this.m_9236_().f_46443_) {
            return;
        }

        float currentRadius = this.getRadius();
        float currentTarget = this.getTargetRadius();
        if (currentRadius < currentTarget) {
            // Each tick closes 34% of the gap, with a step of at least 0.1, and is clamped to the
            // target. From 0.45 toward 3.0 the first step is 0.867, giving 1.317, and the next
            // reaches 1.889.
            float step = Math.max(0.1F, (currentTarget - currentRadius) * 0.34F);
            this.setRadius(Math.min(currentTarget, currentRadius + step));
        } else if (currentRadius > currentTarget) {
            // A lower target is applied at once, with no gradual shrink.
            this.setRadius(currentTarget);
        }

        // Each of these steps may charge damageShield and so break the shield.
        neutralizeSpellFields(owner);
        neutralizeVanillaHazards(owner);
        pushThreats(owner);

        // This catches health lowered through setHealth without going through damageShield, which
        // has already broken the shield otherwise.
        if (!this.m_213877_() && this.getShieldHealth() <= 0.0F) {
            this.breakShield();
        }
    }

    private void neutralizeSpellFields(LivingEntity owner) {
        double r = this.getRadius();
        AABB spellArea = new AABB(this.m_20182_(), this.m_20182_()).m_82400_(r + SPELL_SCAN_EXTRA);
        List<Entity> spellEntities = this.m_9236_().m_6249_(this, spellArea,
                e -> e.m_6084_() && isIronsSpellEntity(e));

        for (Entity spellEntity : spellEntities) {
            Entity source = resolveSpellOwner(spellEntity);
            // Spells whose owner cannot be resolved, whose owner is friendly, or whose caster
            // stands inside the shell are left alone.
            if (source == null || this.isFriendlyToOwner(source, owner) || this.contains(source.m_20182_(), 0.1D)) {
                continue;
            }

            boolean overlaps = false;
            if (spellEntity instanceof AoeEntity aoeEntity) {
                // AoE fields are treated as spheres, with a 0.5 floor so tiny or zero radii still
                // register. With a shell of 3.0 and an AoE radius of 2.0, they overlap when the
                // centres are within 5.0 of each other.
                double combined = r + Math.max(0.5D, aoeEntity.getRadius());
                overlaps = this.m_20182_().m_82557_(aoeEntity.m_20182_()) <= combined * combined;
            } else if (spellEntity instanceof BlackHole blackHole) {
                double combined = r + Math.max(0.5D, blackHole.getRadius());
                overlaps = this.m_20182_().m_82557_(blackHole.m_20182_()) <= combined * combined;
            } else if (spellEntity instanceof WallOfFireEntity wall) {
                // Walls of fire are tested against radius + 0.2, first on the main box and then on
                // each part's box until one hits.
                overlaps = sphereIntersectsAabb(this.m_20182_(), r + 0.2D, wall.m_20191_());
                if (!overlaps) {
                    for (PartEntity<?> part : wall.getParts()) {
                        if (part != null && sphereIntersectsAabb(this.m_20182_(), r + 0.2D, part.m_20191_())) {
                            overlaps = true;
                            break;
                        }
                    }
                }
            } else if (spellEntity instanceof Projectile) {
                // Spell projectiles are not removed here; pushThreats deflects them like any other
                // projectile.
                overlaps = false;
            } else {
                overlaps = sphereIntersectsAabb(this.m_20182_(), r + 0.25D, spellEntity.m_20191_());
            }

            if (overlaps) {
                // Every overlapping spell costs a flat 6 at the point of its box nearest the
                // centre, and is then removed.
                Vec3 impact = closestPointOnAabb(this.m_20182_(), spellEntity.m_20191_());
                this.damageShield(6.0F, impact);
                spellEntity.m_146870_();
            }
        }
    }

    private void neutralizeVanillaHazards(LivingEntity owner) {
        double r = this.getRadius();
        AABB area = new AABB(this.m_20182_(), this.m_20182_()).m_82400_(r + 4.0D);
        List<Entity> hazards = this.m_9236_().m_6249_(this, area,
                e -> e.m_6084_() && isBarrierHazardEntity(e) && !e.getPersistentData().m_128471_(ABSORBED_LIGHTNING));

        for (Entity hazard : hazards) {
            Entity source = resolveAttackOwner(hazard);
            // A hazard with no resolvable owner is always treated as hostile.
            if (source != null && this.sourceMayPass(source)) {
                continue;
            }

            boolean overlaps;
            if (hazard instanceof AreaEffectCloud cloud) {
                // Clouds are treated as spheres in the same way as the AoE case, with the same 0.5
                // floor.
                double combined = r + Math.max(0.5D, cloud.m_19743_());
                overlaps = this.m_20182_().m_82557_(cloud.m_20182_()) <= combined * combined;
            } else {
                // Other hazards overlap when their box comes within radius + 0.3 or their position
                // lies inside that distance.
                overlaps = sphereIntersectsAabb(this.m_20182_(), r + 0.3D, hazard.m_20191_())
                        || this.contains(hazard.m_20182_(), 0.3D);
            }
            if (!overlaps) {
                continue;
            }

            Vec3 impact = closestPointOnAabb(this.m_20182_(), hazard.m_20191_());
            // Lightning costs 8, evoker fangs 6, and anything else, here the clouds, 4.
            float damage = hazard instanceof LightningBolt ? 8.0F : hazard instanceof EvokerFangs ? 6.0F : 4.0F;
            this.damageShield(damage, impact);
            // Lightning isn't discarded. It goes through absorbLightning instead.
            if (hazard instanceof LightningBolt bolt) {
                absorbLightning(bolt);
            } else {
                hazard.m_146870_();
            }
        }
    }

    private void pushThreats(LivingEntity owner) {
        double radius = this.getRadius();
        Vec3 center = this.m_20182_();
        // Scans 2 blocks beyond the shell so that threats about to enter are caught too.
        AABB area = new AABB(center, center).m_82400_(radius + 2.0D);
        List<Entity> nearby = this.m_9236_().m_6249_(this, area,
            e -> e.m_6084_() && e != owner && !(e instanceof ProtegoBubbleEntity));

        for (Entity entity : nearby) {
            Vec3 offset = entity.m_20182_().m_82546_(center);
            double distance = offset.m_82553_();
            // An entity at the exact centre has no direction, so the owner's flattened look
            // direction is used instead.
            Vec3 outward = distance < 0.001D ? horizontalFallback(owner) : offset.m_82490_(1.0D / distance);

            if (entity instanceof Projectile projectile) {
                Entity projectileOwner = projectile.m_19749_();
                if (projectileOwner != null && this.isFriendlyToOwner(projectileOwner, owner)) {
                    continue;
                }

                Vec3 motion = projectile.m_20184_();
                double speed = motion.m_82553_();
                // A negative dot product with the outward direction means the projectile is
                // heading toward the centre.
                boolean movingInward = motion.m_82526_(outward) < 0.0D;
                boolean inside = distance <= radius + 0.45D;

                // A projectile within radius + 0.45 is flung out if it is moving inward, if the
                // shell is still growing, or if its speed is below 0.05. Projectiles already
                // leaving are ignored.
                if (inside && (movingInward || this.isExpanding() || speed < 0.05D)) {
                    // Outward speed is at least 0.95 and otherwise 1.2 times the incoming speed,
                    // plus a 0.10 lift: an incoming speed of 2.0 leaves at 2.4.
                    double pushSpeed = Math.max(0.95D, speed * 1.2D);
                    projectile.m_20256_(outward.m_82490_(pushSpeed).m_82520_(0.0D, 0.10D, 0.0D));
                    projectile.f_19812_ = true;

                    // Each projectile wears the shield down only once per bubble
                    CompoundTag data = projectile.getPersistentData();
                    // The flag lives in the projectile's persistent data, so a projectile that
                    // keeps drifting back in is pushed each time but charges this bubble 4 only
                    // once.
                    String key = "dorvanex_protego_" + this.m_19879_();
                    if (!data.m_128471_(key)) {
                        data.m_128379_(key, true);
                        this.damageShield(4.0F, projectile.m_20182_());
                    }
                }
            } else if (entity instanceof PrimedTnt tnt) {
                // TNT within radius + 0.55 is launched out with extra lift, harder while the shell
                // is growing.
                if (distance <= radius + 0.55D) {
                    tnt.m_20256_(outward.m_82490_(this.isExpanding() ? 1.2D : 0.85D).m_82520_(0.0D, 0.24D, 0.0D));
                    tnt.f_19812_ = true;
                }
            } else if (entity instanceof Mob mob && !this.isFriendlyToOwner(mob, owner)) {
                // The allowance is half the mob's width, with a 0.35 floor. With radius 3.0 and
                // width 0.6, the allowance is 0.35 and the shell distance 3.35, so mobs beyond 3.7
                // are skipped.
                double allowance = Math.max(0.35D, mob.m_20205_() * 0.5D);
                double shellDistance = radius + allowance;
                if (distance > shellDistance + 0.35D) {
                    continue;
                }

                Vec3 existing = mob.m_20184_();
                // While the shell is growing, mobs are shoved out at 1.25 horizontally with at
                // least 0.34 upward speed, and no melee attempt is made that tick.
                if (this.isExpanding()) {
                    mob.m_20334_(outward.f_82479_ * 1.25D, Math.max(existing.f_82480_, 0.34D), outward.f_82481_ * 1.25D);
                    mob.f_19812_ = true;
                    continue;
                }

                // Otherwise only the inward part of the velocity is cancelled, so sideways motion
                // stays, and a 0.055 outward nudge is added. A velocity of -0.2 along outward
                // becomes +0.055. Downward speed is limited to 0.08.
                double inwardSpeed = existing.m_82526_(outward);
                Vec3 corrected = existing;
                if (inwardSpeed < 0.0D) {
                    corrected = existing.m_82546_(outward.m_82490_(inwardSpeed));
                }
                corrected = corrected.m_82549_(outward.m_82490_(0.055D));
                mob.m_20334_(corrected.f_82479_, Math.max(corrected.f_82480_, -0.08D), corrected.f_82481_);
                mob.f_19812_ = true;

                tryMeleeAttackShield(mob, owner, center, outward, distance, shellDistance);
            }
        }
    }

    /**
     * A hostile mob whose target is protected by this bubble hits the shell instead, once per
     * 20-tick cooldown kept per bubble in the mob's persistent data. The hit uses the mob's attack
     * value, at least 1, at the shell point facing the mob, and then nudges the mob outward.
     */
    private void tryMeleeAttackShield(Mob mob, LivingEntity owner, Vec3 center, Vec3 outward, double distance, double shellDistance) {
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_() || !this.protects(target)) {
            return;
        }

        if (distance > shellDistance + 0.30D) {
            return;
        }

        long now = this.m_9236_().m_46467_();
        CompoundTag data = mob.getPersistentData();
        String cooldownKey = "dorvanex_protego_melee_next_" + this.m_19879_();
        // A missing long reads as zero from CompoundTag, so a mob's first attack is never blocked.
        if (data.m_128454_(cooldownKey) > now) {
            return;
        }

        // The cooldown is written before any damage is dealt, so even a hit that breaks the shield
        // still counts toward it.
        data.m_128356_(cooldownKey, now + 20L);
        mob.m_6674_(InteractionHand.MAIN_HAND);

        float damage = (float) Math.max(1.0D, mob.m_21133_(Attributes.f_22281_));
        // The impact point lies on the shell toward the mob, at least 0.2 from the centre while
        // the radius is still tiny.
        Vec3 impact = center.m_82549_(outward.m_82490_(Math.max(0.2D, this.getRadius())));
        this.damageShield(damage, impact);

        Vec3 motion = mob.m_20184_();
        mob.m_20256_(motion.m_82520_(outward.f_82479_ * 0.08D, 0.02D, outward.f_82481_ * 0.08D));
        mob.f_19812_ = true;
    }

    public static Entity resolveSpellOwner(Entity entity) {
        return resolveAttackOwner(entity);
    }

    /**
     * Tries the projectile owner, then the lightning bolt's cause, then any public no-argument
     * getOwner found by reflection. A missing method, a failed call or a result that is not an
     * entity gives null.
     */
    public static Entity resolveAttackOwner(Entity entity) {
        if (entity == null) {
            return null;
        }
        if (entity instanceof Projectile projectile && projectile.m_19749_() != null) {
            return projectile.m_19749_();
        }
        if (entity instanceof LightningBolt bolt && bolt.m_147158_() != null) {
            return bolt.m_147158_();
        }
        // Other entities may expose their caster through a public getOwner method
        try {
            Method method = entity.getClass().getMethod("getOwner");
            Object value = method.invoke(entity);
            return value instanceof Entity owner ? owner : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Makes the bolt visual-only and marks it, so that no bubble charges for it again while it
     * lasts.
     */
    public static void absorbLightning(LightningBolt bolt) {
        bolt.m_20874_(true);
        bolt.getPersistentData().m_128379_(ABSORBED_LIGHTNING, true);
    }

    /**
     * The only vanilla entity types the shell consumes; other entities are left to the spell scan
     * and the push.
     */
    public static boolean isBarrierHazardEntity(Entity entity) {
        return entity instanceof EvokerFangs
                || entity instanceof AreaEffectCloud
                || entity instanceof LightningBolt;
    }

    public static boolean isIronsSpellEntity(Entity entity) {
        // Matching by package prefix also covers subpackages; a class with no package never
        // matches.
        Package pkg = entity.getClass().getPackage();
        String name = pkg == null ? "" : pkg.getName();
        return name.startsWith("io.redspace.ironsspellbooks.entity.spells");
    }

    /**
     * Friendly means a DementorEntity, the owner itself, an ally in either direction, or a tamable
     * animal owned by the owner. A tamable that is not allied and not the owner's is hostile.
     */
    private boolean isFriendlyToOwner(Entity entity, LivingEntity owner) {
        if (entity instanceof DementorEntity) {
            return true;
        }
        if (entity == owner) {
            return true;
        }
        if (entity.m_7307_(owner) || owner.m_7307_(entity)) {
            return true;
        }
        if (entity instanceof TamableAnimal tame) {
            return tame.m_21830_(owner);
        }
        return false;
    }

    private static Vec3 horizontalFallback(LivingEntity owner) {
        Vec3 look = owner.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        // Falls back to +X when the owner looks nearly straight up or down and the flattened look
        // vector is close to zero.
        return flat.m_82556_() < 0.001D ? new Vec3(1.0D, 0.0D, 0.0D) : flat.m_82541_();
    }

    private static boolean sphereIntersectsAabb(Vec3 center, double radius, AABB box) {
        // Clamping the centre into the box gives the box's nearest point, and a centre inside the
        // box gives a distance of zero, so any containment counts as overlap.
        Vec3 closest = closestPointOnAabb(center, box);
        return closest.m_82557_(center) <= radius * radius;
    }

    private static Vec3 closestPointOnAabb(Vec3 center, AABB box) {
        return new Vec3(
                Mth.m_14008_(center.f_82479_, box.f_82288_, box.f_82291_),
                Mth.m_14008_(center.f_82480_, box.f_82289_, box.f_82292_),
                Mth.m_14008_(center.f_82481_, box.f_82290_, box.f_82293_)
        );
    }

    private void breakShield() {
        // The burst spread scales with the radius, so a shell of 3.0 scatters about 1.74 sideways
        // and 1.32 vertically.
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 32,
                    this.getRadius() * 0.58D, this.getRadius() * 0.44D, this.getRadius() * 0.58D, 0.09D);
        }
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0F, 0.85F);
        this.m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Without OwnerUUID, getOwnerLiving cannot match the id either, so the loaded bubble finds
        // no owner and removes itself after 100 ticks.
        this.f_19804_.m_135381_(OWNER_ID, tag.m_128451_("OwnerId"));
        if (tag.m_128403_("OwnerUUID")) {
            this.f_19804_.m_135381_(OWNER_UUID, Optional.of(tag.m_128342_("OwnerUUID")));
        }
        this.setRadius(tag.m_128457_("Radius"));
        this.setTargetRadius(tag.m_128457_("TargetRadius"));
        this.setHealth(tag.m_128457_("ShieldHealth"));
        this.setMaxHealth(tag.m_128457_("MaxShieldHealth"));
        this.setSpellLevel(tag.m_128451_("SpellLevel"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("OwnerId", this.f_19804_.m_135370_(OWNER_ID));
        this.f_19804_.m_135370_(OWNER_UUID).ifPresent(uuid -> tag.m_128362_("OwnerUUID", uuid));
        tag.m_128350_("Radius", this.getRadius());
        tag.m_128350_("TargetRadius", this.getTargetRadius());
        tag.m_128350_("ShieldHealth", this.getShieldHealth());
        tag.m_128350_("MaxShieldHealth", this.getMaxShieldHealth());
        tag.m_128405_("SpellLevel", this.getSpellLevel());
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet lets the client build this mod entity type along with its synced
        // data.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
