// Stand-in for Iron's WallOfFireEntity: a wall made of part entities, with its caster.
package io.redspace.ironsspellbooks.entity.spells.wall_of_fire;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.entity.PartEntity;

public class WallOfFireEntity extends Entity {
    private PartEntity<?>[] parts = new PartEntity<?>[0];
    private Entity owner;

    public WallOfFireEntity(EntityType<? extends WallOfFireEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Empty here and owner null; the mod's wall has parts and keeps its caster.
     */
    public PartEntity<?>[] getParts() {
        return parts;
    }

    public Entity getOwner() {
        return owner;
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
