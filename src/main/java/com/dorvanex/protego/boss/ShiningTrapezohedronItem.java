/*
 * When used on a BossBootstrap.RITUAL_PLINTH block while level.m_46462_() holds, summons a linked
 * EzkidrisEntity and HaunterEntity pair, unless either type already exists within 96 blocks.
 * Ezkidris is placed 4.5 blocks along +X, and the Haunter starts 10 blocks above and 7.5 blocks
 * along -Z. Each stores the other's UUID before the Haunter starts landing at the mirrored spot
 * 4.5 blocks along -X. Particles and a sound mark the summon, and one item is used up unless the
 * player's f_35937_ flag is set.
 */
package com.dorvanex.protego.boss;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ShiningTrapezohedronItem extends Item {
    public ShiningTrapezohedronItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        if (!level.m_8055_(pos).m_60713_(BossBootstrap.RITUAL_PLINTH.get())) return InteractionResult.PASS;
        // When level.f_46443_ is set, the method returns SUCCESS without spawning anything, so the
        // checks and spawning below run only when it is false.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!level.m_46462_()) {
            if (context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237113_("The Shining Trapezohedron answers only at night."), true);
            }
            return InteractionResult.FAIL;
        }

        // Only one boss pair may exist near the plinth
        AABB nearby = new AABB(pos).m_82400_(96.0D);
        // A one-block box inflated by 96 on every side spans 193 blocks per axis, centred on the
        // plinth.
        if (!level.m_45976_(EzkidrisEntity.class, nearby).isEmpty() || !level.m_45976_(HaunterEntity.class, nearby).isEmpty()) {
            return InteractionResult.FAIL;
        }

        EzkidrisEntity ezkidris = BossBootstrap.EZKIDRIS.get().m_20615_(level);
        HaunterEntity haunter = BossBootstrap.HAUNTER.get().m_20615_(level);
        // If either creation yields null, nothing is spawned and the item is kept.
        if (ezkidris == null || haunter == null) return InteractionResult.FAIL;

        // The landing point is 4.5 blocks along -X from the plinth, one block up and centred on Z,
        // mirroring Ezkidris at +4.5 X.
        double landX = pos.m_123341_() - 4.5D;
        double landY = pos.m_123342_() + 1.0D;
        double landZ = pos.m_123343_() + 0.5D;
        ezkidris.m_7678_(pos.m_123341_() + 4.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D, 180.0F, 0.0F);
        // The Haunter starts 10 blocks above the plinth and 8 blocks short of the landing Z (−7.5
        // versus +0.5), then travels there through beginRitualLanding.
        haunter.m_7678_(landX, pos.m_123342_() + 10.0D, pos.m_123343_() - 7.5D, 0.0F, 0.0F);
        // The UUIDs are linked before either entity is added to the level.
        ezkidris.setHaunter(haunter.m_20148_());
        haunter.setEzkidris(ezkidris.m_20148_());
        haunter.beginRitualLanding(landX, landY, landZ);
        ezkidris.m_21530_();
        haunter.m_21530_();
        level.m_7967_(haunter);
        level.m_7967_(ezkidris);

        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123745_, pos.m_123341_() + 0.5D, pos.m_123342_() + 1.2D, pos.m_123343_() + 0.5D, 80, 2.0D, 0.8D, 2.0D, 0.05D);
            sl.m_8767_(ParticleTypes.f_123760_, pos.m_123341_() + 0.5D, pos.m_123342_() + 2.0D, pos.m_123343_() + 0.5D, 120, 3.0D, 2.0D, 3.0D, 0.25D);
        }
        level.m_5594_(null, pos, SoundEvents.f_11860_, SoundSource.HOSTILE, 1.6F, 0.65F);
        // The stack shrinks by one only when a player is present and f_35937_ is unset, so a null
        // player leaves it unchanged.
        if (context.m_43723_() != null && !context.m_43723_().m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
