/*
 * Turns the Shield spell into a bubble that is toggled on and off. The tooltip derives shield
 * health and bubble radius from the spell level. On the server, the cast computes health as 10
 * plus spell power and hands it to ProtegoEvents.toggleProtego. A non-player caster that already
 * owns a live bubble nearby is stopped before the toggle, so it cannot dismiss its own bubble.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.entity.ProtegoBubbleEntity;
import com.dorvanex.protego.event.ProtegoEvents;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.spells.evocation.ShieldSpell;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ShieldSpell.class, remap = false)
public abstract class ShieldSpellMixin {
    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$protegoTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        ShieldSpell self = (ShieldSpell) (Object) this;
        // Without a caster, the spell level stands in for spell power: level 3 shows 13.0.
        float hp = caster == null ? 10.0F + spellLevel : 10.0F + self.getSpellPower(spellLevel, caster);
        // Display only: level 1 shows 3.0 and level 6 shows 3.5. This value is not passed to the
        // toggle.
        float radius = 3.0F + 0.1F * Math.max(0, spellLevel - 1);
        cir.setReturnValue(List.of(
                Component.m_237113_(String.format("Shield health: %.1f", hp)),
                Component.m_237113_(String.format("Bubble radius: %.1f blocks", radius)),
                Component.m_237113_("Duration: Until broken or recast"),
                Component.m_237113_("Recast while active: Dismiss")
        ));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$protego(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        // Client casts skip straight to the cancel below, so only the server toggles bubbles.
        if (level instanceof ServerLevel server) {
            // Non-player casters keep an existing bubble instead of toggling it off.
            if (!(caster instanceof Player) && dorvanex$hasActiveProtego(server, caster)) {
                ci.cancel();
                return;
            }

            ShieldSpell self = (ShieldSpell) (Object) this;
            // Same formula as the tooltip when a caster is present.
            float hp = 10.0F + self.getSpellPower(spellLevel, caster);
            ProtegoEvents.toggleProtego(server, caster, spellLevel, hp);
            self.playSound(self.getCastFinishSound(), caster);
        }
        ci.cancel();
    }

    private static boolean dorvanex$hasActiveProtego(ServerLevel level, LivingEntity caster) {
        // Only finds live bubbles owned by the caster's UUID within 12 blocks of its box. A
        // farther bubble is not found, so the toggle still runs.
        return !level.m_6443_(
                ProtegoBubbleEntity.class,
                caster.m_20191_().m_82400_(12.0D),
                bubble -> bubble.m_6084_() && bubble.isOwnedBy(caster.m_20148_())
        ).isEmpty();
    }
}
