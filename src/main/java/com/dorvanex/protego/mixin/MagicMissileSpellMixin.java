/*
 * Overrides Magic Missile's damage and tooltip with level-scaled values. Both first clamp
 * spellLevel to 1..10 and use the same damage formula, so the tooltip matches the damage that is
 * returned.
 */
package com.dorvanex.protego.mixin;

import io.redspace.ironsspellbooks.spells.ender.MagicMissileSpell;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MagicMissileSpell.class, remap = false)
public abstract class MagicMissileSpellMixin {

    @Inject(method = "getDamage", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$stupefyDamage(int spellLevel, LivingEntity caster, CallbackInfoReturnable<Float> cir) {
        // Levels below 1 count as 1 and levels above 10 count as 10; level 5 gives 1 + 0.5 × 4 =
        // 3.0 damage.
        int level = Math.max(1, Math.min(10, spellLevel));
        cir.setReturnValue(1.0F + 0.5F * (level - 1));
    }

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$stupefyTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        int level = Math.max(1, Math.min(10, spellLevel));
        float damage = 1.0F + 0.5F * (level - 1);
        // The stun and knockback figures are computed only for display in this class; at level 5,
        // stun is 53 ticks, or 2.65s, and knockback is 1.10.
        float stunSeconds = (18 + 7 * level) / 20.0F;
        double knockback = 0.55D + 0.11D * level;

        cir.setReturnValue(List.of(
                Component.m_237113_(String.format("Direct damage: %.1f", damage)),
                Component.m_237113_(String.format("Stun: %.2fs", stunSeconds)),
                Component.m_237113_(String.format("Knockback: %.2f", knockback))
        ));
    }
}
