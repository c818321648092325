/*
 * A spider mob that only wanders, floats and looks around. Its goal setup replaces the inherited
 * one with four passive goals, and the target and attack overrides discard whatever target they
 * are handed.
 */
package com.dorvanex.protego.aragogden;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AragogBroodEntity extends Spider {
    public AragogBroodEntity(EntityType<? extends Spider> type, Level level) {
        super(type, level);
        f_21364_ = 0;
    }

    @Override
    protected void m_8099_() {
        // The inherited goal setup is not called, so only these four goals are added. Priorities
        // run 0, 4, 6 and 7, and none of them seeks or strikes a target.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
    }

    // The brood is harmless: it never keeps a target and never attacks.
    @Override
    public void m_6710_(LivingEntity target) {
        // Always passing null means a caller that sets a target leaves the brood with none.
        super.m_6710_(null);
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Answers false for every entity, including null.
        return false;
    }

    @Override
    public boolean m_7327_(Entity target) {
        return false;
    }
}
