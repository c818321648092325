// Stand-in for Minecraft's TamableAnimal: an animal with an owner that can be told to sit.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private boolean tame;
    private boolean orderedToSit;
    private boolean inSittingPose;
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean m_21824_() {
        return tame;
    }

    public void m_7105_(boolean tame) {
        this.tame = tame;
    }

    public UUID m_21805_() {
        return ownerUUID;
    }

    public void m_21816_(UUID uuid) {
        this.ownerUUID = uuid;
    }

    public void m_21828_(Player player) {
        m_7105_(true);
        m_21816_(player.m_20148_());
    }

    public LivingEntity m_269323_() {
        return ownerUUID == null ? null : m_9236_().m_46003_(ownerUUID);
    }

    public boolean m_21830_(LivingEntity entity) {
        return entity == m_269323_();
    }

    public boolean m_21827_() {
        return orderedToSit;
    }

    public void m_21839_(boolean sit) {
        this.orderedToSit = sit;
    }

    // Event 7 shows a tame's hearts, 6 a failed try's smoke.
    @Override
    public void m_7822_(byte event) {
        // Unlike Minecraft, which passes other events to its parent and scatters the particles at
        // random, this stub ignores other events and starts all seven at one point.
        if (event == 7 || event == 6) {
            for (int i = 0; i < 7; i++) {
                m_9236_().m_7106_(event == 7 ? ParticleTypes.f_123750_ : ParticleTypes.f_123762_, m_20185_(), m_20186_() + m_20206_(), m_20189_(), 0.0D, 0.02D, 0.0D);
            }
        }
    }

    public boolean m_21825_() {
        return inSittingPose;
    }

    public void m_21837_(boolean sitting) {
        this.inSittingPose = sitting;
    }

    @Override
    public boolean m_7307_(Entity other) {
        if (tame && other instanceof LivingEntity living && (m_21830_(living) || other instanceof TamableAnimal pet && ownerUUID != null && ownerUUID.equals(pet.m_21805_()))) {
            return true;
        }
        return super.m_7307_(other);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            tame = true;
        }
        // Minecraft also sets the sitting pose from this flag on load; this stub leaves it
        // unchanged.
        orderedToSit = tag.m_128471_("Sitting");
    }
}
