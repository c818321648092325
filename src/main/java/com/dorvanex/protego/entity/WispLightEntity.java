/*
 * A small floating light that follows a living owner and keeps a light block at its own position.
 * On the client, m_8119_ only draws particles. On the server, it counts down a synced lifetime,
 * moves the wisp along an orbit above the owner and calls updateLight, which moves the placed
 * block along with the wisp. Owner, lifetime and last light position survive saving, and
 * clearLight runs both when the wisp ends itself and from m_142687_, so a removed wisp does not
 * leave its block behind.
 */
package com.dorvanex.protego.entity;

import com.dorvanex.protego.registry.DORVANEXEntities;

import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class WispLightEntity extends Entity {
    /**
     * Kept alongside the UUID because an entity id can be resolved on either side, while the UUID
     * lookup in getOwnerLiving works only on a ServerLevel; it is -1 until an owner is set.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(WispLightEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(WispLightEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Integer> LIFE = SynchedEntityData.m_135353_(WispLightEntity.class, EntityDataSerializers.f_135028_);
    /**
     * In ticks: 20 * 300 = 6000, which at 20 ticks per second is five minutes.
     */
    public static final int DEFAULT_LIFETIME = 20 * 300;

    private BlockPos lastLightPos;

    public WispLightEntity(EntityType<? extends WispLightEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    public WispLightEntity(Level level, LivingEntity owner) {
        this(DORVANEXEntities.WISP_LIGHT.get(), level);
        this.setOwner(owner);
        this.f_19804_.m_135381_(LIFE, DEFAULT_LIFETIME);
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() + 0.6D, owner.m_20189_());
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(LIFE, DEFAULT_LIFETIME);
    }

    public void setOwner(LivingEntity owner) {
        this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
        this.f_19804_.m_135381_(OWNER_UUID, Optional.of(owner.m_20148_()));
    }

    public boolean isOwnedBy(UUID uuid) {
        return uuid != null && this.f_19804_.m_135370_(OWNER_UUID).map(uuid::equals).orElse(false);
    }

    private LivingEntity getOwnerLiving() {
        // This fast path uses the synced entity id, but only the UUID is saved, so after loading
        // the id stays at -1 and the server falls back to the UUID lookup.
        Entity entity = this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
        if (entity instanceof LivingEntity living) {
            return living;
        }

        Optional<UUID> owner = this.f_19804_.m_135370_(OWNER_UUID);
        if (owner.isPresent() && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity byUuid = serverLevel.m_8791_(owner.get());
            if (byUuid instanceof LivingEntity living) {
                return living;
            }
        }
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // Particles are drawn on even ticks only; the return below keeps the client from
            // running the lifetime and movement code.
            if ((this.f_19797_ & 1) == 0) {
                double bob = Math.sin(this.f_19797_ * 0.22D) * 0.04D;
                this.m_9236_().m_7106_(ParticleHelper.WISP, this.m_20185_(), this.m_20186_() + bob, this.m_20189_(), 0.0D, 0.008D, 0.0D);
                this.m_9236_().m_7106_(ParticleTypes.f_123810_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 0.18D,
                        this.m_20186_() + (this.f_19796_.m_188500_() - 0.5D) * 0.18D,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 0.18D,
                        0.0D, 0.006D, 0.0D);
            }
            return;
        }

        LivingEntity owner = getOwnerLiving();
        // The lifetime drops by one on each server tick and is written back to synced data; the
        // third check ends the wisp once it reaches 0.
        int life = this.f_19804_.m_135370_(LIFE) - 1;
        this.f_19804_.m_135381_(LIFE, life);
        if (owner == null || !owner.m_6084_() || life <= 0) {
            this.clearLight();
            this.m_146870_();
            return;
        }

        // At 0.045 rad per tick the wisp completes a circle about every 140 ticks (2π / 0.045 ≈
        // 139.6), on a radius of 0.8 around the owner.
        double angle = this.f_19797_ * 0.045D;
        double bob = Math.sin(this.f_19797_ * 0.1D) * 0.15D;
        Vec3 desired = owner.m_20182_().m_82520_(Math.cos(angle) * 0.8D, owner.m_20206_() + 0.55D + bob, Math.sin(angle) * 0.8D);
        // Each tick the wisp moves 28% of the remaining distance to the orbit point, so it trails
        // behind the point instead of snapping to it.
        Vec3 next = this.m_20182_().m_165921_(desired, 0.28D);
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        this.updateLight();
    }

    private void updateLight() {
        // Coordinates are floored to the containing block, e.g. (10.7, 64.2, -3.4) becomes (10,
        // 64, -4).
        BlockPos current = BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        // If the wisp's block is occupied, fall back to the block above; give up if that is occupied too.
        if (!this.m_9236_().m_8055_(current).m_60795_() && !this.m_9236_().m_8055_(current).m_60713_(Blocks.f_152480_)) {
            BlockPos above = current.m_7494_();
            if (this.m_9236_().m_8055_(above).m_60795_() || this.m_9236_().m_8055_(above).m_60713_(Blocks.f_152480_)) {
                current = above;
            } else {
                // Returning here leaves any previous light block in place and lastLightPos
                // unchanged.
                return;
            }
        }

        // The old spot is cleared only if it still holds a light block, so a different block
        // placed there since is not removed.
        if (this.lastLightPos != null && !this.lastLightPos.equals(current) && this.m_9236_().m_8055_(this.lastLightPos).m_60713_(Blocks.f_152480_)) {
            this.m_9236_().m_7471_(this.lastLightPos, false);
        }
        // The write is skipped when a level-15 light block is already there, so a wisp standing
        // still does not set the block on every tick.
        if (!this.m_9236_().m_8055_(current).m_60713_(Blocks.f_152480_) || this.m_9236_().m_8055_(current).m_61143_(LightBlock.f_153657_) != 15) {
            this.m_9236_().m_7731_(current, Blocks.f_152480_.m_49966_().m_61124_(LightBlock.f_153657_, 15), 3);
        }
        this.lastLightPos = current;
    }

    private void clearLight() {
        // Removal happens only on the server and only where a light block still stands;
        // lastLightPos is dropped either way.
        if (!this.m_9236_().f_46443_ && this.lastLightPos != null && this.m_9236_().m_8055_(this.lastLightPos).m_60713_(Blocks.f_152480_)) {
            this.m_9236_().m_7471_(this.lastLightPos, false);
        }
        this.lastLightPos = null;
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        this.clearLight();
        super.m_142687_(reason);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.f_19804_.m_135381_(OWNER_UUID, Optional.of(tag.m_128342_("Owner")));
        }
        // A tag without Life reads as 0, so the next server tick ends the wisp.
        this.f_19804_.m_135381_(LIFE, tag.m_128451_("Life"));
        // An unload leaves the light block in the chunk, so its place is kept to clear it later.
        if (tag.m_128441_("LightPos")) {
            this.lastLightPos = BlockPos.m_122022_(tag.m_128454_("LightPos"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        this.f_19804_.m_135370_(OWNER_UUID).ifPresent(uuid -> tag.m_128362_("Owner", uuid));
        tag.m_128405_("Life", this.f_19804_.m_135370_(LIFE));
        if (this.lastLightPos != null) {
            tag.m_128356_("LightPos", this.lastLightPos.m_121878_());
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet lets the client build this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
