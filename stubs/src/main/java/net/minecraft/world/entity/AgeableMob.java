// Stand-in for Minecraft's AgeableMob: a mob that can have offspring, a baby until its age counts up to 0.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent);

    public int m_146764_() {
        return age;
    }

    public void m_146762_(int age) {
        this.age = age;
    }

    public boolean m_6162_() {
        return age < 0;
    }

    // Grows a baby by the given seconds, no further than grown up.
    public void m_146758_(int seconds) {
        age = Math.min(0, age + seconds * 20);
    }

    // A baby grows, and a parent's wait to breed again runs down.
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (!m_9236_().f_46443_ && age != 0) {
            age += age < 0 ? 1 : -1;
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        age = tag.m_128451_("Age");
    }
}
