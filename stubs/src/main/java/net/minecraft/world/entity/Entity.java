// Stand-in for Minecraft's Entity: identity, position, motion, riding, synced data, removal and saving.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.network.NetworkHooks;

public abstract class Entity {
    // The last id handed out: a multipart entity reserves a block of ids from it.
    protected static final AtomicInteger f_19843_ = new AtomicInteger();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public boolean f_19794_;
    public boolean f_19811_;
    public boolean f_19812_;
    public boolean f_19864_;
    public boolean f_19863_;
    public float f_19789_;
    public float f_19860_;
    public int f_19802_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    protected boolean onGround;
    private final EntityType<?> type;
    private Level level;
    private int id = f_19843_.incrementAndGet();
    private EntityDimensions dimensions;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean glowing;
    private boolean invisible;
    private Component customName;
    private boolean customNameVisible;
    private int remainingFireTicks;
    private int ticksFrozen;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = EntityDimensions.m_20395_(type.m_20678_(), type.m_20679_());
        this.m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    // Saving and loading as a chunk does: only the entity's own data, through its overrides.
    public CompoundTag m_20240_(CompoundTag tag) {
        // Unlike vanilla, position, motion, rotation, UUID, fire time, custom name and Forge's
        // persistent data are neither written here nor read back in m_20258_.
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_7378_(tag);
    }

    /**
     * Burning only counts down here and never hurts, unlike vanilla, which deals fire damage each
     * second to a burning entity that is not fire-immune.
     */
    public void m_8119_() {
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
        if (m_20077_()) {
            m_20093_();
        }
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int m_19879_() {
        return id;
    }

    public void m_20234_(int id) {
        this.id = id;
    }

    // Forge's multipart entities: their parts are hit and hurt in their stead, but are not in the level.
    public boolean isMultipartEntity() {
        return false;
    }

    public PartEntity<?>[] getParts() {
        return null;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_());
    }

    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        this.yRot = yaw;
        this.xRot = pitch;
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20395_(type.m_20678_(), type.m_20679_());
    }

    public void m_6210_() {
        this.dimensions = m_6972_(Pose.STANDING);
    }

    public float m_20205_() {
        return dimensions.f_20377_();
    }

    public float m_20206_() {
        return dimensions.f_20378_();
    }

    public AABB m_20191_() {
        double half = m_20205_() / 2.0D;
        return new AABB(m_20185_() - half, m_20186_(), m_20189_() - half, m_20185_() + half, m_20186_() + m_20206_(), m_20189_() + half);
    }

    public Vec3 m_146892_() {
        return position.m_82520_(0.0D, m_20206_() * 0.85D, 0.0D);
    }

    public double m_20227_(double scale) {
        return m_20186_() + m_20206_() * scale;
    }

    public double m_20188_() {
        return m_146892_().f_82480_;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yaw) {
        this.yRot = yaw;
    }

    public void m_146926_(float pitch) {
        this.xRot = pitch;
    }

    public void m_5616_(float yaw) {
    }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20156_() {
        return m_20154_();
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    // The input, rotated to the entity's yaw, speeds it up by the given amount.
    public void m_19920_(float speed, Vec3 input) {
        double length = input.m_82556_();
        if (length < 1.0E-7D) {
            return;
        }
        Vec3 push = (length > 1.0D ? input.m_82541_() : input).m_82490_(speed);
        double sin = Math.sin(Math.toRadians(yRot));
        double cos = Math.cos(Math.toRadians(yRot));
        m_20256_(deltaMovement.m_82520_(push.f_82479_ * cos - push.f_82481_ * sin, push.f_82480_, push.f_82481_ * cos + push.f_82479_ * sin));
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20069_() {
        // Any fluid in the block counts, lava included, where vanilla counts only water for this.
        return !level.m_6425_(m_20183_()).m_76178_();
    }

    public boolean m_20077_() {
        return level.m_6425_(m_20183_()) == FluidState.LAVA;
    }

    // Lava sets what stands in it on fire and burns it, unless it is immune to fire.
    public void m_20093_() {
        if (!m_5825_()) {
            m_20254_(15);
            m_6469_(level.m_269111_().lava(), 4.0F);
        }
    }

    public double m_20280_(Entity other) {
        return position.m_82557_(other.position);
    }

    public double m_20238_(Vec3 point) {
        return position.m_82557_(point);
    }

    public boolean m_7307_(Entity other) {
        return false;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_6673_(DamageSource source) {
        // Unlike vanilla, fire immunity and the damage tag that gets through invulnerability are
        // not consulted here.
        return m_213877_() || invulnerable && !(source.m_7639_() instanceof Player player && player.m_150110_().f_35937_);
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
        this.f_19812_ = true;
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    public int m_6056_() {
        return 3;
    }

    public boolean m_5825_() {
        return type.m_20672_();
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean m_6087_() {
        return false;
    }

    // Nothing in the stand-in pushes entities apart, compares them as one, or saves the world, so these only answer.
    public boolean m_6094_() {
        return false;
    }

    public boolean m_7306_(Entity entity) {
        return this == entity;
    }

    public boolean m_142391_() {
        return true;
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_6097_() {
        return true;
    }

    public boolean m_20145_() {
        return invisible;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean m_142038_() {
        return glowing;
    }

    public void m_146915_(boolean glowing) {
        this.glowing = glowing;
    }

    public Component m_5446_() {
        return customName != null ? customName : Component.m_237115_(type.m_20675_());
    }

    public Component m_7770_() {
        return customName;
    }

    public void m_6593_(Component name) {
        this.customName = name;
    }

    public boolean m_20151_() {
        return customNameVisible;
    }

    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public int m_20094_() {
        return remainingFireTicks;
    }

    public void m_7311_(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void m_20254_(int seconds) {
        this.remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public void m_20095_() {
        this.remainingFireTicks = 0;
    }

    public int m_146888_() {
        return ticksFrozen;
    }

    public void m_146917_(int ticks) {
        this.ticksFrozen = ticks;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // The sound plays even from a silent entity, as the stub keeps no silent flag, and at its
        // block rather than at its exact position as in vanilla.
        level.m_5594_(null, m_20183_(), sound, m_5720_(), volume, pitch);
    }

    public net.minecraft.sounds.SoundSource m_5720_() {
        return net.minecraft.sounds.SoundSource.NEUTRAL;
    }

    public ItemStack m_142340_() {
        return null;
    }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) {
            return null;
        }
        // No pickup delay is set, unlike vanilla, which gives a dropped item a short delay before
        // it can be picked up.
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        level.m_7967_(item);
        return item;
    }

    public ItemEntity m_19998_(ItemLike item) {
        return m_19983_(new ItemStack(item));
    }

    protected void m_19970_(LivingEntity attacker, Entity target) {
    }

    public void m_7822_(byte event) {
    }

    public void m_6457_(ServerPlayer player) {
    }

    public void m_6452_(ServerPlayer player) {
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public RemovalReason m_146911_() {
        return removalReason;
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public void m_142687_(RemovalReason reason) {
        m_142467_(reason);
    }

    // Out of the level; a chunk unload calls this alone, without the m_142687_ hook.
    public void m_142467_(RemovalReason reason) {
        // Riding links are left as they are, unlike vanilla, where removal makes passengers
        // dismount and a destroyed entity leave its vehicle.
        if (removalReason == null) {
            removalReason = reason;
            level.removeEntity(this);
        }
    }

    public boolean m_7998_(Entity vehicle, boolean force) {
        // Always succeeds here: unlike vanilla, nothing refuses riding oneself, a loop of riders
        // or a vehicle that takes no passengers.
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public Entity m_146895_() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public LivingEntity m_6688_() {
        return null;
    }

    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    // The stand-in has no sprint key, so no one sprints.
    public boolean m_20142_() {
        return false;
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // Moves by the delta movement, falling unless no-gravity, and slows down; a rider sits where its vehicle is.
    protected void move() {
        if (vehicle != null) {
            m_6034_(vehicle.m_20185_(), vehicle.m_20186_(), vehicle.m_20189_());
            deltaMovement = Vec3.f_82478_;
            return;
        }
        if (f_19794_) {
            m_6034_(m_20185_() + deltaMovement.f_82479_, m_20186_() + deltaMovement.f_82480_, m_20189_() + deltaMovement.f_82481_);
            return;
        }
        Vec3 motion = noGravity ? deltaMovement : deltaMovement.m_82520_(0.0D, -0.08D, 0.0D);
        m_6478_(MoverType.SELF, motion);
        deltaMovement = onGround ? new Vec3(motion.f_82479_ * 0.6D, 0.0D, motion.f_82481_ * 0.6D)
                : new Vec3(motion.f_82479_ * 0.91D, motion.f_82480_ * 0.98D, motion.f_82481_ * 0.91D);
    }

    // Moves by the given step and lands on the first solid block it falls onto, where the fall ends (and may hurt).
    public void m_6478_(MoverType type, Vec3 motion) {
        double y = m_20186_() + motion.f_82480_;
        BlockPos floor = null;
        // Only the column under the target x and z is searched, and only on a downward step;
        // unlike vanilla, walls and ceilings never block the motion.
        for (int below = (int) Math.floor(m_20186_()); motion.f_82480_ <= 0.0D && floor == null && below >= Math.floor(y); below--) {
            BlockPos pos = BlockPos.m_274561_(m_20185_() + motion.f_82479_, below, m_20189_() + motion.f_82481_);
            floor = level.m_8055_(pos).m_60812_(level, pos).m_83281_() ? null : pos;
        }
        onGround = floor != null;
        f_19863_ = onGround;
        if (onGround) {
            y = floor.m_123342_() + 1;
            deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0D, deltaMovement.f_82481_);
            float fell = f_19789_;
            f_19789_ = 0.0F;
            if (fell > m_6056_()) {
                m_142535_(fell, 1.0F, level.m_269111_().fall());
            }
        } else if (motion.f_82480_ < 0.0D) {
            f_19789_ -= (float) motion.f_82480_;
        }
        m_6034_(m_20185_() + motion.f_82479_, y, m_20189_() + motion.f_82481_);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION
    }
}
