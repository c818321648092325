/*
 * Counts down the incubation of a placed phoenix egg on the server and hatches it. serverTick
 * decrements hatchTicks on each call and emits a small particle puff at every multiple of 1200.
 * Once the counter has reached zero, it creates a PhoenixEntity, positions it at the block, calls
 * m_7471_ on the block position, adds the entity and a feather item entity, and plays effects. The
 * counter is saved and loaded under HatchTicks, so incubation resumes where it stopped.
 */
package com.dorvanex.protego.phoenix;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PhoenixEggBlockEntity extends BlockEntity {
    /**
     * 72,000 ticks is one hour at 20 ticks per second; a new egg and an egg loaded without a saved
     * value both start here.
     */
    public static final int HATCH_TIME_TICKS = 72_000;

    private int hatchTicks = HATCH_TIME_TICKS;

    public PhoenixEggBlockEntity(BlockPos pos, BlockState state) {
        super(PhoenixBootstrap.PHOENIX_EGG_BLOCK_ENTITY, pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PhoenixEggBlockEntity egg) {
        // Client-side levels return at once, so the counter only ever changes on the server.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        if (egg.hatchTicks > 0) {
            egg.hatchTicks--;
            egg.m_6596_();
            // The puff fires when the decremented value is a multiple of 1200, which includes the
            // call that brings it to 0; the hatch itself happens on the following call.
            if (egg.hatchTicks % 1200 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123744_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.7, pos.m_123343_() + 0.5, 4, 0.18, 0.22, 0.18, 0.01);
            }
            return;
        }

        PhoenixEntity phoenix = PhoenixBootstrap.PHOENIX.m_20615_(serverLevel);
        if (phoenix == null) {
            // If m_20615_ yields no entity, the counter restarts at 20, so creation is retried 20
            // calls later and not on every call.
            egg.hatchTicks = 20;
            return;
        }

        phoenix.m_7678_(
            pos.m_123341_() + 0.5,
            pos.m_123342_() + 0.15,
            pos.m_123343_() + 0.5,
            serverLevel.f_46441_.m_188501_() * 360.0F,
            0.0F
        );
        serverLevel.m_7471_(pos, false);
        serverLevel.m_7967_(phoenix);
        ItemEntity feather = new ItemEntity(serverLevel, pos.m_123341_() + 0.5, pos.m_123342_() + 0.65, pos.m_123343_() + 0.5, new ItemStack(PhoenixBootstrap.PHOENIX_FEATHER));
        feather.m_32060_();
        serverLevel.m_7967_(feather);
        serverLevel.m_8767_(ParticleTypes.f_123744_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.65, pos.m_123343_() + 0.5, 70, 0.5, 0.65, 0.5, 0.05);
        serverLevel.m_8767_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.65, pos.m_123343_() + 0.5, 35, 0.4, 0.55, 0.4, 0.025);
        serverLevel.m_5594_(null, pos, SoundEvents.f_12513_, SoundSource.NEUTRAL, 1.4F, 1.22F);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("HatchTicks", hatchTicks);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        hatchTicks = tag.m_128441_("HatchTicks") ? tag.m_128451_("HatchTicks") : HATCH_TIME_TICKS;
    }
}
