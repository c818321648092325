// Stand-in for Minecraft's OwnerHurtByTargetGoal: a tame animal targets whatever hurt its owner.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;

public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private LivingEntity ownerLastHurtBy;
    private int timestamp;

    public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal);
        this.tameAnimal = tameAnimal;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity owner = tameAnimal.m_269323_();
        if (!tameAnimal.m_21824_() || tameAnimal.m_21827_() || owner == null) {
            return false;
        }
        ownerLastHurtBy = owner.m_21188_();
        // Minecraft's goal also asks the tame animal whether it wants to attack this entity; that
        // check is skipped here.
        return ownerLastHurtBy != null && owner.m_21213_() != timestamp && tameAnimal.m_6779_(ownerLastHurtBy);
    }

    @Override
    public void m_8056_() {
        tameAnimal.m_6710_(ownerLastHurtBy);
        timestamp = tameAnimal.m_269323_().m_21213_();
    }
}
