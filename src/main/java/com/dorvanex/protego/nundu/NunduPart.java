/*
 * Hitbox sub-entity owned by a NunduEntity. It has a fixed size and empty data hooks, and it
 * forwards damage and the pick result to its parent, so hitting any part hurts the main entity. It
 * reports itself as pickable but not pushable, and it answers false to its final boolean hook.
 */
package com.dorvanex.protego.nundu;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.entity.PartEntity;

public final class NunduPart extends PartEntity<NunduEntity> {
    private final EntityDimensions dimensions;

    public NunduPart(NunduEntity parent, float width, float height) {
        super(parent);
        // Set once and returned for every pose; it must be assigned before the call that follows.
        this.dimensions = EntityDimensions.m_20395_(width, height);
        this.m_6210_();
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

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Checked on the part itself, so a rejected source never reaches the parent.
        if (this.m_6673_(source)) {
            return false;
        }
        NunduEntity parent = (NunduEntity) this.getParent();
        boolean hurt = parent.m_6469_(source, amount);
        // The attacker's m_21335_ receives the parent, not this part, and only after a hit that
        // succeeded and came from a living entity.
        if (hurt && source.m_7639_() instanceof LivingEntity attacker) {
            attacker.m_21335_(parent);
        }
        return hurt;
    }

    @Override
    public boolean m_7306_(Entity entity) {
        // Comparisons treat a part and its owner as the same entity.
        return this == entity || this.getParent() == entity;
    }

    @Override
    public ItemStack m_142340_() {
        return ((NunduEntity) this.getParent()).m_142340_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return this.dimensions;
    }

    @Override
    public boolean m_142391_() {
        return false;
    }
}
