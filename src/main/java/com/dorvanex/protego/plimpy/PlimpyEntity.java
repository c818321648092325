/*
 * Defines a small water mob. The constructor swaps in smooth swimming move and look controls, the
 * goal override adds one random-swimming goal, and navigation is water-bound. The override taking
 * a Vec3 has its own branch that applies the input, moves, damps velocity by 0.9 and may add a
 * slight downward pull; otherwise it defers to the superclass. The other movement override may add
 * a random upward and sideways push before calling up. Spawn rules only restrict natural and
 * chunk-generation spawns.
 */
package com.dorvanex.protego.plimpy;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.SmoothSwimmingLookControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class PlimpyEntity extends WaterAnimal {
    public PlimpyEntity(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
        this.f_21342_ = new SmoothSwimmingMoveControl(this, 85, 10, 0.08F, 0.18F, true);
        this.f_21365_ = new SmoothSwimmingLookControl(this, 10);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the base mob attribute set and overrides two attributes with 8.0 and 0.9;
        // the bootstrap builds this when attributes are created.
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 8.0D)
            .m_22268_(Attributes.f_22279_, 0.9D);
    }

    public static boolean checkSpawnRules(EntityType<? extends WaterAnimal> type, LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Any reason other than NATURAL or CHUNK_GENERATION returns true at once, so a spawn-egg
        // spawn passes this check anywhere.
        if (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION) {
            return true;
        }
        // Both the spawn block and the block above it must hold fluid in the tag, so a spot with
        // only one such block fails.
        return level.m_6425_(pos).m_205070_(FluidTags.f_13131_)
            && level.m_6425_(pos.m_7494_()).m_205070_(FluidTags.f_13131_);
    }

    @Override
    protected void m_8099_() {
        // The only goal added, at priority 0 with speed 1.0 and interval 24, so no other goal
        // competes with it.
        this.f_21345_.m_25352_(0, new RandomSwimmingGoal(this, 1.0D, 24));
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        return new WaterBoundPathNavigation(this, level);
    }

    @Override
    public void m_7023_(Vec3 input) {
        if (this.m_21515_() && this.m_20069_()) {
            this.m_19920_(0.01F, input);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            // Multiplying by 0.9 on each call decays velocity apart from new input; for example
            // 0.2 becomes 0.18, then 0.162.
            this.m_20256_(this.m_20184_().m_82490_(0.9D));
            if (this.m_5448_() == null) {
                // Added only when m_5448_ returns null, giving a pull of 0.003 downward per call.
                this.m_20256_(this.m_20184_().m_82520_(0.0D, -0.003D, 0.0D));
            }
        } else {
            super.m_7023_(input);
        }
    }

    @Override
    public void m_8107_() {
        // The push happens only when all three conditions hold; otherwise the method just calls
        // up.
        if (!this.m_20069_() && this.m_20096_() && this.f_19863_) {
            // A random float r maps to (r*2-1)*0.08 on x and z, so r of 0.75 gives 0.04 and r of 0
            // gives -0.08; the vertical part is a fixed 0.32.
            this.m_20256_(this.m_20184_().m_82520_(
                (this.f_19796_.m_188501_() * 2.0F - 1.0F) * 0.08F,
                0.32D,
                (this.f_19796_.m_188501_() * 2.0F - 1.0F) * 0.08F
            ));
            // The angle is r*360, so r of 0.5 gives 180.
            this.m_146922_(this.f_19796_.m_188501_() * 360.0F);
            this.f_19812_ = true;
        }
        super.m_8107_();
    }

    @Override
    protected SoundEvent m_7515_() {
        // Returning null leaves this sound slot empty.
        return null;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_11761_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11759_;
    }
}
