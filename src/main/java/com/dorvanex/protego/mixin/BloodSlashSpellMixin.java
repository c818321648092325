/*
 * Turns a blood spell into a single-target effect whose damage is handed to SectumsempraManager.
 * The tooltip reads per-cut damage and the cut count from that manager. The cast does a 30-block
 * raycast with 0.3 hitbox inflation and, on the server only, starts the manager for the first
 * living entity hit other than the caster. The spell's own cast code is always cancelled.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.event.SectumsempraManager;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.spells.blood.BloodSlashSpell;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BloodSlashSpell.class, remap = false)
public abstract class BloodSlashSpellMixin {

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$sectumsempraTooltip(int spellLevel, LivingEntity caster,
                                            CallbackInfoReturnable<List<MutableComponent>> cir) {
        // Total is per-cut damage times CUTS at two health points per heart; with 1.5 per cut and
        // 10 cuts the tooltip shows 15.0 (7.5 hearts).
        float perCut = SectumsempraManager.damagePerCut(spellLevel);
        float total = perCut * SectumsempraManager.CUTS;
        // The cut count and interval lines are fixed text and are not read from the manager.
        cir.setReturnValue(List.of(
                Component.m_237113_("Cuts: 10"),
                Component.m_237113_(String.format("Damage per cut: %.2f", perCut)),
                Component.m_237113_(String.format("Total raw damage: %.1f (%.1f hearts)", total, total / 2.0F)),
                Component.m_237113_(String.format("Cut interval: %.2fs", 0.15F))
        ));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$sectumsempra(Level level, int spellLevel,
                                     LivingEntity caster,
                                     CastSource castSource,
                                     MagicData magicData, CallbackInfo ci) {
        HitResult hit = RaycastBuilder.begin(level, caster)
                .range(30.0F)
                .checkForBlocks(true)
                .bbInflation(0.3F)
                .build();
        if (!level.f_46443_
                && hit instanceof EntityHitResult entityHit
                && entityHit.m_82443_() instanceof LivingEntity target
                && target != caster) {
            // Damage timing is left to the manager; this only starts it with target, caster and
            // spell level.
            SectumsempraManager.start(target, caster, spellLevel);
            if (level instanceof ServerLevel server) {
                // Burst of 72 blood particles centred at 55% of the target's height, spread scaled
                // to its size.
                server.m_8767_(ParticleHelper.BLOOD,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55, target.m_20189_(),
                        72,
                        target.m_20205_() * 0.55,
                        target.m_20206_() * 0.42,
                        target.m_20205_() * 0.55,
                        0.11);
            }
        }
        // Runs even when nothing was hit, so a miss produces no effect here.
        ci.cancel();
    }
}
