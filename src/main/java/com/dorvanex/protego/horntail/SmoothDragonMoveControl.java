/*
 * Steers a mob toward its wanted position one tick at a time, turning gradually: yaw by at most 7°
 * and pitch by at most 6° per tick. On each MOVE_TO tick it switches gravity off, sets forward
 * speed from the ground or flying attribute, and drives vertical input by the sign of the height
 * difference. On any other tick it zeros vertical and forward input.
 */
package com.dorvanex.protego.horntail;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;

public class SmoothDragonMoveControl extends MoveControl {
    private final float maxYawTurn;
    private final float maxPitchTurn;

    public SmoothDragonMoveControl(Mob mob, int yawEvery, boolean flatY) {
        super(mob);
        this.maxYawTurn = 7.0F;
        this.maxPitchTurn = 6.0F;
    }

    @Override
    public void m_8126_() {
        if (this.f_24981_ == MoveControl.Operation.MOVE_TO) {
            // The operation is consumed at once, so a fresh target must be set every tick or the
            // next tick stops the mob.
            this.f_24981_ = MoveControl.Operation.WAIT;
            this.f_24974_.m_20242_(true);

            double dx = this.f_24975_ - this.f_24974_.m_20185_();
            double dy = this.f_24976_ - this.f_24974_.m_20186_();
            double dz = this.f_24977_ - this.f_24974_.m_20189_();
            double distanceSq = dx * dx + dy * dy + dz * dz;

            // The threshold is 0.0005 squared, so a target closer than 0.0005 blocks counts as
            // reached.
            if (distanceSq < 2.500000277905201E-7D) {
                this.f_24974_.m_21567_(0.0F);
                this.f_24974_.m_21564_(0.0F);
                return;
            }

            // atan2 in radians is converted to degrees and shifted by -90 so that a target due +Z
            // (atan2 of 90°) gives yaw 0.
            float targetYaw = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875D) - 90.0F;
            float yaw = m_24991_(this.f_24974_.m_146908_(), targetYaw, this.maxYawTurn);
            this.f_24974_.m_146922_(yaw);
            // Body and head yaw trail the new facing, capped at 5° and 8° per tick respectively.
            this.f_24974_.f_20883_ = m_24991_(this.f_24974_.f_20883_, yaw, 5.0F);
            this.f_24974_.f_20885_ = m_24991_(this.f_24974_.f_20885_, yaw, 8.0F);

            // speed is the stored speed modifier times the ground movement attribute when on the
            // ground, or the flying attribute otherwise.
            float speed = this.f_24974_.m_20096_()
                    ? (float) (this.f_24978_ * this.f_24974_.m_21133_(Attributes.f_22279_))
                    : (float) (this.f_24978_ * this.f_24974_.m_21133_(Attributes.f_22280_));
            this.f_24974_.m_7910_(speed);

            double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dy) > 1.0E-5F || Math.abs(horizontalDistance) > 1.0E-5F) {
                // The sign is negated so that a target above the mob gives a negative pitch. The
                // vertical input is ±speed, not scaled by slope.
                float targetPitch = (float) -(Mth.m_14136_(dy, horizontalDistance) * 57.2957763671875D);
                this.f_24974_.m_146926_(m_24991_(this.f_24974_.m_146909_(), targetPitch, this.maxPitchTurn));
                this.f_24974_.m_21567_(dy > 0.0D ? speed : -speed);
            }
        } else {
            this.f_24974_.m_21567_(0.0F);
            this.f_24974_.m_21564_(0.0F);
        }
    }
}
