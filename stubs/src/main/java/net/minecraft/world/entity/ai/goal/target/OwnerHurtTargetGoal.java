// Stand-in for Minecraft's OwnerHurtTargetGoal: a tame animal targets whatever its owner last hurt.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;

public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private LivingEntity ownerLastHurt;
    private int timestamp;

    public OwnerHurtTargetGoal(TamableAnimal tameAnimal) {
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
        ownerLastHurt = owner.m_21214_();
        // Minecraft's goal also asks the tame animal whether it wants to attack this entity; that
        // check is skipped here.
        return ownerLastHurt != null && owner.m_21215_() != timestamp && tameAnimal.m_6779_(ownerLastHurt);
    }

    @Override
    public void m_8056_() {
        tameAnimal.m_6710_(ownerLastHurt);
        timestamp = tameAnimal.m_269323_().m_21215_();
    }
}
