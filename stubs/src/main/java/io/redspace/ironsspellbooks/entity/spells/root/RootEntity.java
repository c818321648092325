// Stand-in for Iron's RootEntity: roots holding the spell's target as their passenger until they wither or it is gone.
package io.redspace.ironsspellbooks.entity.spells.root;

import io.redspace.ironsspellbooks.registries.EntityRegistry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class RootEntity extends Entity {
    private int duration;

    public RootEntity(EntityType<? extends RootEntity> type, Level level) {
        super(type, level);
    }

    public RootEntity(Level level, int duration) {
        this(EntityRegistry.ROOT.get(), level);
        this.duration = duration;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Entity target = m_146895_();
        if (--duration <= 0 || target == null || !target.m_6084_()) {
            if (target != null) {
                target.m_8127_();
            }
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        duration = tag.m_128451_("Duration");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Duration", duration);
    }
}
