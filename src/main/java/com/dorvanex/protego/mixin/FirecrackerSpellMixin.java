/*
 * Replaces the firecracker spell with one explosion where the caster's look ray first hits a block
 * or entity. The ray range scales with spell power, but the explosion power is fixed. The tooltip
 * shows numbers derived from that same fixed power.
 */
package com.dorvanex.protego.mixin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.spells.evocation.FirecrackerSpell;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FirecrackerSpell.class, remap = false)
public abstract class FirecrackerSpellMixin {

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$bombardaTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        // This power must match the 4.0F passed to the explosion in onCast; it gives radius 8.0
        // and max raw damage 14*4 + 1 = 57.0, shown as 28.5 hearts.
        float power = 4.0F;
        float radius = power * 2.0F;
        float maxRawDamage = 14.0F * power + 1.0F;
        cir.setReturnValue(List.of(
                Component.m_237113_(String.format("Explosion power: %.1f", power)),
                Component.m_237113_(String.format("Blast radius: %.1f blocks", radius)),
                Component.m_237113_(String.format("Max raw damage: %.1f (%.1f hearts)", maxRawDamage, maxRawDamage / 2.0F))
        ));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$bombarda(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        FirecrackerSpell self = (FirecrackerSpell) (Object) this;
        // Spell power 5 gives 15 + 10 = 25 blocks; the int cast drops any fraction, so power 5.4
        // gives 15 + 10 = 25 as well.
        int range = 15 + (int) (self.getSpellPower(spellLevel, caster) * 2.0F);
        Vec3 look = caster.m_20154_().m_82541_();

        HitResult hit = RaycastBuilder.begin(level, caster)
                .range(range)
                .checkForBlocks(true)
                .build();
        // The impact point is pulled 0.25 blocks back along the look direction, so the explosion
        // sits just in front of the surface that was hit.
        Vec3 impact = hit.m_82450_().m_82546_(look.m_82490_(0.25D));

        if (!level.f_46443_) {
            // The explosion is created only when the level is not client side, with the caster as
            // its source, no fire and TNT-style block interaction.
            level.m_255391_(caster, impact.f_82479_, impact.f_82480_, impact.f_82481_, 4.0F, false, Level.ExplosionInteraction.TNT);
        }

        // Cancelling here stops firecracker's own onCast from running.
        ci.cancel();
    }
}
