// Stand-in for Minecraft's SmoothSwimmingMoveControl: in water it swims the mob straight toward the wanted position; out of it the mob only falls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class SmoothSwimmingMoveControl extends MoveControl {
    private final float inWaterSpeedModifier;

    /**
     * maxTurnX, maxTurnY, outsideWaterSpeedModifier and applyGravity are ignored, whereas
     * Minecraft's version also moves the mob on land at outsideWaterSpeedModifier and turns
     * gradually.
     */
    public SmoothSwimmingMoveControl(Mob mob, int maxTurnX, int maxTurnY, float inWaterSpeedModifier, float outsideWaterSpeedModifier, boolean applyGravity) {
        super(mob);
        this.inWaterSpeedModifier = inWaterSpeedModifier;
    }

    @Override
    public void m_8126_() {
        if (f_24981_ != Operation.MOVE_TO || !f_24974_.m_20069_()) {
            f_24981_ = Operation.WAIT;
            return;
        }
        f_24981_ = Operation.WAIT;
        Vec3 offset = new Vec3(f_24975_, f_24976_, f_24977_).m_82546_(f_24974_.m_20182_());
        double distance = offset.m_82553_();
        if (distance < 1.0E-4D) {
            return;
        }
        double speed = Math.min(distance, f_24978_ * f_24974_.m_21133_(Attributes.f_22279_) * inWaterSpeedModifier);
        f_24974_.m_20256_(offset.m_82490_(speed / distance));
        f_24974_.m_146922_((float) (Mth.m_14136_(offset.f_82481_, offset.f_82479_) * 180.0D / Math.PI) - 90.0F);
    }
}
