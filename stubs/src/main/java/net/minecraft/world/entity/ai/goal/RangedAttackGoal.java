// Stand-in for Minecraft's RangedAttackGoal: closes in on the target until in range and in sight, then attacks it at each interval.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob attacker;
    private final double speedModifier;
    private final int interval;
    private final float radius;
    private int attackTime;

    public RangedAttackGoal(RangedAttackMob attacker, double speedModifier, int interval, float radius) {
        this.mob = (Mob) attacker;
        this.attacker = attacker;
        this.speedModifier = speedModifier;
        this.interval = interval;
        this.radius = radius;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8056_() {
        attackTime = interval;
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        double distance = Math.sqrt(mob.m_20280_(target));
        boolean inReach = distance <= radius && mob.m_142582_(target);
        if (inReach) {
            mob.m_21573_().m_26573_();
        } else {
            mob.m_21573_().m_5624_(target, speedModifier);
        }
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (--attackTime <= 0 && inReach) {
            // The distance ratio is passed unclamped, so with radius 10 a target 1 block away gets
            // 0.1 and a closer one less, whereas Minecraft clamps it to 0.1 to 1.
            attacker.m_6504_(target, (float) (distance / radius));
            attackTime = interval;
        }
    }
}
