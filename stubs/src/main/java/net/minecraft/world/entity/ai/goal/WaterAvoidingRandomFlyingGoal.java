// Stand-in for Minecraft's WaterAvoidingRandomFlyingGoal: a random stroll that also picks a height.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomFlyingGoal extends WaterAvoidingRandomStrollGoal {
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    protected double heightOffset() {
        return f_25725_.m_217043_().m_188503_(7) - 3;
    }
}
