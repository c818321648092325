// Stand-in for Minecraft's BreedGoal: an animal in love goes to a partner that may mate with it, and after a while they breed.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

public class BreedGoal extends Goal {
    private final Animal animal;
    private final Class<? extends Animal> partnerClass;
    private final double speedModifier;
    private Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier, Class<? extends Animal> partnerClass) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        this.partnerClass = partnerClass;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!animal.m_27593_()) {
            return false;
        }
        partner = animal.m_9236_().m_6443_(partnerClass, animal.m_20191_().m_82400_(8.0D), other -> other != animal && animal.m_7848_(other)).stream()
                .min(Comparator.comparingDouble(animal::m_20280_)).orElse(null);
        return partner != null;
    }

    @Override
    public boolean m_8045_() {
        return partner.m_6084_() && partner.m_27593_() && loveTime < 60;
    }

    @Override
    public void m_8041_() {
        partner = null;
        loveTime = 0;
    }

    @Override
    public void m_8037_() {
        animal.m_21563_().m_24960_(partner, 10.0F, 10.0F);
        animal.m_21573_().m_5624_(partner, speedModifier);
        // Minecraft waits adjustedTickDelay(60), which is 30 of this goal's every-other-tick
        // updates; this stub counts 60 calls.
        if (++loveTime >= 60 && animal.m_20280_(partner) < 9.0D) {
            animal.m_27563_((ServerLevel) animal.m_9236_(), partner);
        }
    }
}
