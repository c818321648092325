// Stand-in for Minecraft's LightningBolt: strikes nearby entities once unless it is only visual.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    public ServerPlayer m_147158_() {
        return cause;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ == 1 && !visualOnly && !m_9236_().f_46443_) {
            for (Entity entity : m_9236_().m_6249_(this, m_20191_().m_82400_(3.0D), Entity::m_6084_)) {
                // Only 5 damage once here; Minecraft's bolt also starts fires and runs each
                // entity's own lightning reaction.
                entity.m_6469_(m_9236_().m_269111_().lightningBolt(this), 5.0F);
            }
        }
        if (f_19797_ >= 2) {
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
