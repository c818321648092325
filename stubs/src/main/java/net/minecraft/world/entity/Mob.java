// Stand-in for Minecraft's Mob: goals and targets, navigation and controls, melee, equipment and spawn setup.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected MoveControl f_21342_;
    protected PathNavigation f_21344_;
    protected int f_21364_;
    protected LookControl f_21365_;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean canPickUpLoot;
    private boolean noAi;
    private BlockPos restrictCenter;
    private int restrictRadius = -1;
    private float speed;
    private float yya;
    private float zza;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new MoveControl(this);
        this.f_21365_ = new LookControl(this);
        this.f_21344_ = this.m_6037_(level);
        if (level != null && !level.f_46443_) {
            this.m_8099_();
        }
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() {
    }

    protected PathNavigation m_6037_(Level level) {
        return new PathNavigation(this, level);
    }

    public PathNavigation m_21573_() {
        return f_21344_;
    }

    public MoveControl m_21566_() {
        return f_21342_;
    }

    public LookControl m_21563_() {
        return f_21365_;
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public boolean m_21525_() {
        return noAi;
    }

    public void m_21446_(BlockPos center, int radius) {
        this.restrictCenter = center;
        this.restrictRadius = radius;
    }

    public boolean isWithinRestriction(double x, double y, double z) {
        if (restrictRadius < 0) {
            return true;
        }
        double dx = x - restrictCenter.m_123341_();
        double dy = y - restrictCenter.m_123342_();
        double dz = z - restrictCenter.m_123343_();
        return dx * dx + dy * dy + dz * dz < restrictRadius * restrictRadius;
    }

    @Override
    protected void serverAiStep() {
        if (noAi) {
            return;
        }
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        travel();
    }

    // A move control that sets a speed and inputs (forward, up) rather than the motion itself: as in the game's travel, the
    // inputs turned to the mob's yaw add to its motion, by its speed on the ground and by 0.02 a tick in the air.
    private void travel() {
        Vec3 input = new Vec3(0.0D, yya, zza);
        if (input.m_82556_() < 1.0E-7D) {
            return;
        }
        input = (input.m_82556_() > 1.0D ? input.m_82541_() : input).m_82490_(m_20096_() ? speed : 0.02D);
        double yaw = Math.toRadians(m_146908_());
        m_20256_(m_20184_().m_82520_(-Math.sin(yaw) * input.f_82481_, input.f_82480_, Math.cos(yaw) * input.f_82481_));
    }

    public void m_7910_(float speed) {
        this.speed = speed;
        this.zza = speed;
    }

    public void m_21567_(float yya) {
        this.yya = yya;
    }

    public void m_21564_(float zza) {
        this.zza = zza;
    }

    // The stand-in's navigation finds no paths, so a path type's malus changes nothing.
    public void m_21441_(BlockPathTypes type, float malus) {
    }

    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        // Only the attack damage attribute counts here; Minecraft adds the weapon's enchantment
        // bonus, knockback and Fire Aspect, and can disable a shield.
        boolean hurt = target.m_6469_(m_9236_().m_269111_().mobAttack(this), damage);
        if (hurt) {
            m_19970_(this, target);
            m_21335_(target);
        }
        return hurt;
    }

    // A player's right-click on the mob.
    public InteractionResult interact(Player player, InteractionHand hand) {
        return m_6071_(player, hand);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    protected SoundEvent m_7515_() {
        return null;
    }

    public int m_5792_() {
        return 4;
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    public void m_21530_() {
        this.persistenceRequired = true;
    }

    public void m_21553_(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    public void m_21409_(EquipmentSlot slot, float chance) {
        // These chances are neither saved nor used on death here, where Minecraft drops equipment
        // by them.
        dropChances.put(slot, chance);
    }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData spawnData, CompoundTag dataTag) {
        // Returns the data unchanged; Minecraft also adds a random follow range bonus and may make
        // the mob left-handed.
        return spawnData;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
        // Minecraft also saves equipment, drop chances and the leash; this stub loses them.
        tag.m_128379_("NoAI", noAi);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        canPickUpLoot = tag.m_128471_("CanPickUpLoot");
        noAi = tag.m_128471_("NoAI");
    }
}
