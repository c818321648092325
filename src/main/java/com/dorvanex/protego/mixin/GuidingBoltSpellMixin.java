/*
 * Overrides Guiding Bolt's tooltip, cast sounds and cast so that the spell disarms and pushes back
 * its target. Each injection supplies its own result or cancels at the head of the target method.
 * The cast raycasts up to 28 blocks and draws a red dotted bolt to the hit point. If a living
 * entity other than the caster is struck, its main-hand stack is thrown away from the caster as an
 * item entity, the target is knocked back, and red dust bursts around it.
 */
package com.dorvanex.protego.mixin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.spells.holy.GuidingBoltSpell;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Turns the borrowed Guiding Bolt into Expelliarmus / Disarming Charm.
 */
@Mixin(value = GuidingBoltSpell.class, remap = false)
public abstract class GuidingBoltSpellMixin {

    /**
     * Ray length in blocks; the tooltip hard-codes the same 28.
     */
    private static final float RANGE = 28.0F;
    /**
     * Red dust colour as RGB fractions with particle scale 1.0, used for both the bolt line and
     * the impact burst.
     */
    private static final DustParticleOptions DISARM_RED = new DustParticleOptions(new Vector3f(0.95F, 0.08F, 0.05F), 1.0F);

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$expelliarmusTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        // The tooltip is fixed text; neither it nor the cast effect varies with spellLevel.
        cir.setReturnValue(List.of(
                Component.m_237113_("Range: 28 blocks"),
                Component.m_237113_("Disarms main-hand item"),
                Component.m_237113_("Knockback: Moderate")
        ));
    }

    @Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$expelliarmusStart(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundRegistry.EVOCATION_CAST.get()));
    }

    @Inject(method = "getCastFinishSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$expelliarmusFinish(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundRegistry.FORCE_IMPACT.get()));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$expelliarmus(Level level, int spellLevel, LivingEntity caster, CastSource castSource,
                                     MagicData magicData, CallbackInfo ci) {
        // Blocks stop the ray, and entity boxes are inflated by 0.22 so glancing aims still count
        // as hits.
        HitResult hit = RaycastBuilder.begin(level, caster)
                .range(RANGE)
                .checkForBlocks(true)
                .bbInflation(0.22F)
                .build();

        // Drops, knockback and particles happen only on the server.
        if (!level.f_46443_ && level instanceof ServerLevel server) {
            Vec3 start = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(0.35D));
            Vec3 end = hit.m_82450_();
            spawnBolt(server, start, end);

            if (hit instanceof EntityHitResult entityHit
                    && entityHit.m_82443_() instanceof LivingEntity target
                    && target != caster) {
                ItemStack held = target.m_21205_();
                // An empty hand skips the drop, but the knockback below still applies.
                if (!held.m_41619_()) {
                    // The dropped stack is built from the held one before the main hand is set to
                    // the empty stack, so the target ends up holding nothing.
                    ItemStack droppedStack = held.m_41777_();
                    target.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                    // The item spawns at 65% of the target's height.
                    ItemEntity dropped = new ItemEntity(server,
                            target.m_20185_(),
                            target.m_20186_() + target.m_20206_() * 0.65D,
                            target.m_20189_(),
                            droppedStack);
                    // This is the horizontal-plus-vertical unit direction from the caster to the
                    // target.
                    Vec3 away = target.m_20182_().m_82546_(caster.m_20182_()).m_82541_();
                    // The item is flung 0.35 along that direction horizontally and given 0.25
                    // upward speed.
                    dropped.m_20334_(away.f_82479_ * 0.35D, 0.25D, away.f_82481_ * 0.35D);
                    dropped.m_32010_(12);
                    server.m_7967_(dropped);
                }

                // The same caster-to-target direction is recomputed here so the knockback also
                // applies when nothing was dropped.
                Vec3 away = target.m_20182_().m_82546_(caster.m_20182_()).m_82541_();
                // The target is pushed 0.85 per unit of horizontal direction, with a fixed 0.22
                // lift.
                target.m_5997_(away.f_82479_ * 0.85D, 0.22D, away.f_82481_ * 0.85D);
                // Marks the target so its changed velocity is sent to clients; without this, a
                // player target may not see the knockback.
                target.f_19864_ = true;

                server.m_8767_(DISARM_RED,
                        target.m_20185_(),
                        target.m_20186_() + target.m_20206_() * 0.60D,
                        target.m_20189_(),
                        20,
                        target.m_20205_() * 0.35D,
                        target.m_20206_() * 0.25D,
                        target.m_20205_() * 0.35D,
                        0.03D);
            }
        }

        // The cast is always cancelled, so the original Guiding Bolt projectile is never cast.
        ci.cancel();
    }

    /**
     * Same dotted-line drawing as the levitation thread, but with at least 5 steps and 2.8 points
     * per block; a 10-block ray gives 28 steps, or 29 particles.
     */
    private static void spawnBolt(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 delta = end.m_82546_(start);
        double distance = delta.m_82553_();
        // Avoids a divide by zero when the start and end points coincide.
        if (distance < 0.05D) return;
        Vec3 direction = delta.m_82490_(1.0D / distance);
        int steps = Math.max(5, (int) Math.ceil(distance * 2.8D));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = start.m_82549_(direction.m_82490_(distance * i / steps));
            level.m_8767_(DISARM_RED, p.f_82479_, p.f_82480_, p.f_82481_,
                    1, 0.018D, 0.018D, 0.018D, 0.0D);
        }
    }
}
