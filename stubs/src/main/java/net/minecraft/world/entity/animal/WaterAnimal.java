// Stand-in for Minecraft's WaterAnimal: a mob that breathes water, and out of it runs out of air and drowns.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class WaterAnimal extends PathfinderMob {
    private int airSupply = 300;

    protected WaterAnimal(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_6084_() || m_9236_().f_46443_) {
            return;
        }
        if (m_20069_()) {
            airSupply = 300;
        } else if (--airSupply == -20) {
            airSupply = 0;
            m_6469_(m_9236_().m_269111_().drown(), 2.0F);
        }
    }
}
