// Stand-in for Minecraft's RandomSwimmingGoal: now and then swims to a random spot of water nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class RandomSwimmingGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final int interval;
    private BlockPos wanted;

    public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(interval) != 0) {
            return false;
        }
        // Any fluid, lava included, within 10 blocks across and 3 up or down counts, whereas
        // Minecraft picks a swimmable spot up to 7 blocks up or down.
        wanted = mob.m_20183_().m_121955_(new BlockPos(mob.m_217043_().m_188503_(21) - 10, mob.m_217043_().m_188503_(7) - 3, mob.m_217043_().m_188503_(21) - 10));
        return !mob.m_9236_().m_6425_(wanted).m_76178_();
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26519_(wanted.m_123341_() + 0.5D, wanted.m_123342_(), wanted.m_123343_() + 0.5D, speedModifier);
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
