/*
 * A hostile spellcasting boss that picks an Iron's Spellbooks spell, winds it up for 15 updates
 * while facing its target, then casts it through onCast with its own MagicData. The m_8119_
 * override drives this on the server: it checks for drops ahead, refreshes the boss bar, drops
 * targets failing m_6779_, and counts down either the wind-up or the cooldown, calling chooseSpell
 * once the cooldown is spent. chooseSpell writes the pending spell, level, aim flag and target
 * UUID, which the cast step consumes and clears. A linked haunter is never kept as a target and,
 * while alive, absorbs hits meant for the boss.
 */
package com.dorvanex.protego.boss;

import com.dorvanex.protego.entity.ProtegoBubbleEntity;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EzkidrisEntity extends Monster {

    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.m_5446_(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Null means no link, so only HaunterEntity instances count as haunters and no damage is
     * redirected; it is saved under the Haunter key only when set, so an entity loaded without
     * that key stays unlinked.
     */
    private UUID haunter;
    /**
     * Counted down only while castTicks is 0 and allowed to go below zero, so once spent a spell
     * starts on the first update whose target passes the checks.
     */
    private int spellCooldown = 25;
    /**
     * Set to 15 by chooseSpell; the spell fires on the update that brings it to 0, the fifteenth
     * after the choice.
     */
    private int castTicks = 0;
    /**
     * The pending fields are written together by chooseSpell and cleared together after the cast;
     * the target is kept as a UUID and resolved again on each update.
     */
    private AbstractSpell pending;
    private int pendingLevel = 1;
    private boolean pendingNeedsAim = false;
    private UUID pendingTarget;

    private final MagicData magicData = new MagicData(true);
    /**
     * Non-null only around the onCast call, during which both direction overrides return it
     * instead of the normal facing.
     */
    private Vec3 forcedCastDirection = null;

    public EzkidrisEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 80;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 250.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22268_(Attributes.f_22284_, 6.0)
                .m_22268_(Attributes.f_22278_, 0.2);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(2, new AvoidEntityGoal<>(this, Player.class, 5.0f, 1.1, 1.25));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 32f));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public void setHaunter(UUID uuid) {
        this.haunter = uuid;
    }

    public boolean isCastingVisual() {
        return this.castTicks > 0;
    }

    /**
     * Any HaunterEntity counts, not only the linked one; a null entity gives false, so damage
     * sources with no attacker are not treated as haunters.
     */
    private boolean isHaunter(Entity e) {
        return e instanceof HaunterEntity || (this.haunter != null && e != null && this.haunter.equals(e.m_20148_()));
    }

    @Override
    public boolean m_7307_(Entity other) {
        return isHaunter(other) || super.m_7307_(other);
    }

    @Override
    public boolean m_6779_(LivingEntity other) {
        return !isHaunter(other) && super.m_6779_(other);
    }

    @Override
    public void m_6710_(LivingEntity target) {
        // Replacing a haunter with null before super means a request to target one clears the
        // current target instead.
        if (target != null && isHaunter(target)) {
            target = null;
        }
        super.m_6710_(target);
    }

    @Override
    public int m_6056_() {
        return 1;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        this.avoidUnsafeDrop();

        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        LivingEntity target = this.m_5448_();
        // Re-checked every update, so a target that now fails m_6779_ is dropped before anything
        // is aimed at it.
        if (target != null && !this.m_6779_(target)) {
            this.m_6710_(null);
            target = null;
        }

        if (this.castTicks > 0) {
            this.castTicks--;
            LivingEntity t = this.getPendingTarget();
            // The target captured by chooseSpell wins; if it is gone the current target is used,
            // and with neither the wind-up continues without turning.
            if (t == null) t = target;
            if (t != null) {
                if (this.pendingNeedsAim) {
                    this.aimAt(t);
                } else {
                    this.m_21563_().m_24960_(t, 30f, 30f);
                }
            }

            if (this.castTicks == 0 && this.pending != null) {
                if (this.pendingNeedsAim && t != null) {
                    this.aimAt(t);
                    // Fixed just before onCast so any call to m_20154_ or m_20156_ during the cast
                    // returns the aimed direction; the finally block clears it even if onCast
                    // throws, so later drop checks use the real facing.
                    this.forcedCastDirection = this.computeAimDirection(t);
                }
                try {
                    this.pending.onCast(this.m_9236_(), this.pendingLevel, this, CastSource.MOB, this.magicData);
                } finally {
                    this.forcedCastDirection = null;
                }
                this.pending = null;
                this.pendingTarget = null;
                this.pendingNeedsAim = false;
                this.spellCooldown = 45 + this.f_19796_.m_188503_(35);
            }
        } else if (--this.spellCooldown <= 0 && target != null
                && target.m_6084_() && this.m_20280_(target) < 1764) {
            this.chooseSpell(target);
        }
    }

    private LivingEntity getPendingTarget() {
        if (this.pendingTarget == null || !(this.m_9236_() instanceof ServerLevel sl)) return null;
        Entity e = sl.m_8791_(this.pendingTarget);
        if (e instanceof LivingEntity le && le.m_6084_()) return le;
        return null;
    }

    private void chooseSpell(LivingEntity tgt) {
        // r below 32 gives shadow_slash, 32 to 61 blood_slash, 62 to 77 shield, otherwise
        // raise_dead; hasActiveProtego is only asked in the shield band, and when a bubble is up a
        // roll of 70 falls through to raise_dead.
        int r = this.f_19796_.m_188503_(100);
        String id;
        int level;
        if (r < 32) {
            id = "irons_spellbooks:shadow_slash";
            level = 3;
            this.pendingNeedsAim = true;
        } else if (r < 62) {
            id = "irons_spellbooks:blood_slash";
            level = 3;
            this.pendingNeedsAim = true;
        } else if (r < 78 && !hasActiveProtego()) {
            id = "irons_spellbooks:shield";
            level = 3;
            this.pendingNeedsAim = false;
        } else {
            id = "irons_spellbooks:raise_dead";
            level = 2;
            this.pendingNeedsAim = false;
        }

        this.pending = SpellRegistry.getSpell(new ResourceLocation(id));
        this.pendingLevel = level;
        this.pendingTarget = tgt.m_20148_();
        this.castTicks = 15;
        if (this.pendingNeedsAim) {
            this.aimAt(tgt);
        } else {
            this.m_21563_().m_24960_(tgt, 30f, 30f);
        }
    }

    private boolean hasActiveProtego() {
        if (!(this.m_9236_() instanceof ServerLevel sl)) return false;
        List<ProtegoBubbleEntity> nearby = sl.m_6443_(ProtegoBubbleEntity.class,
                this.m_20191_().m_82400_(12),
                b -> b.m_6084_() && b.isOwnedBy(this.m_20148_()));
        return !nearby.isEmpty();
    }

    private Vec3 computeAimDirection(LivingEntity tgt) {
        // Leads the target by 1.5 times its m_20184_ vector: with (0.2, 0, 0) the aim point moves
        // 0.3 along x.
        Vec3 intercept = tgt.m_146892_().m_82549_(tgt.m_20184_().m_82490_(1.5));
        Vec3 dir = intercept.m_82546_(this.m_146892_());
        // A near-zero vector, as when both eye points coincide, falls back to super.m_20154_, so
        // the result never comes from forcedCastDirection.
        return dir.m_82556_() > 1.0E-6 ? dir.m_82541_() : super.m_20154_();
    }

    @Override
    public Vec3 m_20154_() {
        return this.forcedCastDirection != null ? this.forcedCastDirection : super.m_20154_();
    }

    @Override
    public Vec3 m_20156_() {
        return this.forcedCastDirection != null ? this.forcedCastDirection : super.m_20156_();
    }

    private void aimAt(LivingEntity tgt) {
        Vec3 d = this.computeAimDirection(tgt);
        double h = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        float yaw = (float)(Mth.m_14136_(d.f_82481_, d.f_82479_) * 57.29577951308232) - 90.0f;
        float pitch = (float)(-(Mth.m_14136_(d.f_82480_, h) * 57.29577951308232));
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        // The same yaw goes into every rotation field and the pitch into f_19860_, so all of them
        // agree after this call.
        this.f_20883_ = yaw;
        this.f_20886_ = yaw;
        this.f_20884_ = yaw;
        this.m_146926_(Mth.m_14036_(pitch, -85.0f, 85.0f));
        this.f_19860_ = this.m_146909_();
        Vec3 lookAt = this.m_146892_().m_82549_(d.m_82490_(32.0));
        this.m_21563_().m_24950_(lookAt.f_82479_, lookAt.f_82480_, lookAt.f_82481_, 180f, 180f);
    }

    // Stops the boss when the ground ahead drops away by more than two blocks.
    private void avoidUnsafeDrop() {
        if (!this.m_20096_()) return;

        Vec3 motion = this.m_20184_();
        double mx = motion.f_82479_;
        double mz = motion.f_82481_;
        // When nearly still and m_26572_ is false nothing is checked; when nearly still and it is
        // true, the look vector scaled by 0.22 stands in for motion, and since this runs outside
        // the cast it is the normal facing.
        if (Math.abs(mx) + Math.abs(mz) < 0.015 && !this.m_21573_().m_26572_()) return;

        if (Math.abs(mx) + Math.abs(mz) < 0.015) {
            Vec3 look = this.m_20154_();
            mx = look.f_82479_ * 0.22;
            mz = look.f_82481_ * 0.22;
        }

        double horizontal = Math.sqrt(mx * mx + mz * mz);
        if (horizontal < 1.0E-4) return;

        double dx = mx / horizontal;
        double dz = mz / horizontal;
        // The nearer probe is checked first and the first unsafe one stops the boss, so the
        // farther probe only matters when the nearer passes.
        double[] probes = new double[]{0.85, 1.35};
        for (double probe : probes) {
            int floorX = (int)Math.floor(this.m_20185_() + dx * probe);
            int floorZ = (int)Math.floor(this.m_20189_() + dz * probe);
            // At a y of 64.0 floorY is 63 and the scan covers 62, 61 and 60; the first block whose
            // shape fails m_83281_ decides, passing at 62 or 61 and failing at 60, and finding
            // none also fails.
            int floorY = (int)Math.floor(this.m_20186_() - 0.05);
            boolean safe = false;
            for (int depth = 0; depth <= 2; depth++) {
                BlockPos below = new BlockPos(floorX, floorY - 1 - depth, floorZ);
                if (!this.m_9236_().m_8055_(below).m_60812_(this.m_9236_(), below).m_83281_()) {
                    safe = depth <= 1;
                    break;
                }
            }
            if (!safe) {
                this.m_21573_().m_26573_();
                this.m_20334_(0.0, motion.f_82480_, 0.0);
                return;
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource src, float amount) {
        Entity attacker = src.m_7639_();
        Entity direct = src.m_7640_();
        // Hits whose attacker or direct entity is a haunter do nothing and report false.
        if (isHaunter(attacker) || isHaunter(direct)) return false;

        // While the linked haunter lives, half of the damage is passed on to it instead.
        if (!this.m_9236_().f_46443_ && this.haunter != null
                && this.m_9236_() instanceof ServerLevel sl) {
            Entity h = sl.m_8791_(this.haunter);
            if (h instanceof HaunterEntity ha && ha.m_6084_()) {
                // An amount of 20 sends 10 to the haunter; above 10000 with the
                // dorvanex:avada_kedavra key it is first cut to 100, so the haunter gets 50, and
                // this entity takes nothing either way.
                float hauntDmg = amount;
                ResourceLocation id = src.m_269150_().m_203543_()
                        .map(k -> k.m_135782_()).orElse(null);
                if (amount > 10000.0f && id != null
                        && id.equals(new ResourceLocation("dorvanex", "avada_kedavra"))) {
                    hauntDmg = 100.0f;
                }
                ha.m_6469_(src, hauntDmg * 0.5f);
                return false;
            }
        }
        return super.m_6469_(src, amount);
    }

    @Override
    public void m_6667_(DamageSource src) {
        // Drops 64 plus 28 arcane essence and one journal where f_46443_ is false, before super
        // runs.
        if (!this.m_9236_().f_46443_) {
            this.m_19983_(new ItemStack(ItemRegistry.ARCANE_ESSENCE.get(), 64));
            this.m_19983_(new ItemStack(ItemRegistry.ARCANE_ESSENCE.get(), 28));
            this.m_19983_(new ItemStack(BossBootstrap.EZKIDRIS_JOURNAL.get()));
        }
        super.m_6667_(src);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.haunter != null) tag.m_128362_("Haunter", this.haunter);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Haunter")) this.haunter = tag.m_128342_("Haunter");
    }
}
