// Stand-in for Minecraft's Horse: a horse that breeds with its kind and is born with random strength, speed and jump.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.level.Level;

public class Horse extends AbstractHorse {
    public Horse(EntityType<? extends Horse> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(2, new BreedGoal(this, 1.0D, AbstractHorse.class));
    }

    @Override
    protected void m_214179_(RandomSource random) {
        m_21051_(Attributes.f_22276_).m_22100_(15.0D + random.m_188503_(16));
        m_21051_(Attributes.f_22279_).m_22100_(0.1D + random.m_188500_() * 0.2D);
        m_21051_(Attributes.f_22288_).m_22100_(0.4D + random.m_188500_() * 0.6D);
        m_21153_(m_21233_());
    }

    // The stand-in has no horse type of its own to give birth to.
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        return null;
    }
}
