// Stand-in for Minecraft's FlyingMoveControl: flies the mob straight toward the wanted position.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class FlyingMoveControl extends MoveControl {
    private final boolean hoversInPlace;

    /**
     * maxTurn is ignored and the yaw jumps straight to the heading, whereas Minecraft turns
     * gradually and moves the mob through its speed instead.
     */
    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void m_8126_() {
        if (f_24981_ != Operation.MOVE_TO) {
            f_24974_.m_20242_(hoversInPlace);
            return;
        }
        f_24981_ = Operation.WAIT;
        f_24974_.m_20242_(true);
        Vec3 offset = new Vec3(f_24975_, f_24976_, f_24977_).m_82546_(f_24974_.m_20182_());
        double distance = offset.m_82553_();
        if (distance < 1.0E-4D) {
            return;
        }
        double attribute = f_24974_.m_21051_(Attributes.f_22280_) != null ? f_24974_.m_21133_(Attributes.f_22280_) : f_24974_.m_21133_(Attributes.f_22279_);
        f_24974_.m_20256_(offset.m_82490_(Math.min(distance, f_24978_ * attribute) / distance));
        f_24974_.m_146922_((float) (Mth.m_14136_(offset.f_82481_, offset.f_82479_) * 180.0D / Math.PI) - 90.0F);
    }
}
