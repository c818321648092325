// Stand-in for Minecraft's MoveControl: walks the mob straight toward the wanted position, one tick at a time.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    public boolean m_24995_() {
        return f_24981_ == Operation.MOVE_TO;
    }

    public void m_6849_(double x, double y, double z, double speed) {
        this.f_24975_ = x;
        this.f_24976_ = y;
        this.f_24977_ = z;
        this.f_24978_ = speed;
        this.f_24981_ = Operation.MOVE_TO;
    }

    // Turns from one yaw toward another by at most the given step, keeping the result within 0 to 360 degrees.
    protected float m_24991_(float from, float to, float maxStep) {
        float yaw = from + Mth.m_14036_(Mth.m_14177_(to - from), -maxStep, maxStep);
        return yaw < 0.0F ? yaw + 360.0F : yaw >= 360.0F ? yaw - 360.0F : yaw;
    }

    public void m_8126_() {
        if (f_24981_ != Operation.MOVE_TO) {
            return;
        }
        f_24981_ = Operation.WAIT;
        double dx = f_24975_ - f_24974_.m_20185_();
        double dz = f_24977_ - f_24974_.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 1.0E-4D) {
            return;
        }
        double speed = Math.min(distance, f_24978_ * f_24974_.m_21133_(Attributes.f_22279_));
        // Velocity is set straight toward the target and the yaw snaps, whereas Minecraft turns at
        // most 90 degrees a tick and drives the mob through its speed.
        f_24974_.m_20334_(dx / distance * speed, f_24974_.m_20184_().f_82480_, dz / distance * speed);
        f_24974_.m_146922_((float) (Mth.m_14136_(dz, dx) * 180.0D / Math.PI) - 90.0F);
    }

    /**
     * Minecraft also has STRAFE and JUMPING operations.
     */
    public enum Operation {
        WAIT, MOVE_TO
    }
}
