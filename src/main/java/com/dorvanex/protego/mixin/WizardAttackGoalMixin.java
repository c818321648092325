/*
 * Rewrites the spell choices of wizard mob AI goals. When setSpells is called, it fills the four
 * shadowed pools with spells remapped by DORVANEXNpcSpellRoster for the goal's mob, and it remaps
 * the single-use spell as it is passed in. After the goal picks its next spell, a shield pick is
 * swapped for another pooled spell while the mob already owns a live ProtegoBubbleEntity nearby.
 * The pools are final, so they are changed in place, never reassigned.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.DORVANEXNpcSpellRoster;
import com.dorvanex.protego.entity.ProtegoBubbleEntity;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardAttackGoal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = WizardAttackGoal.class, remap = false)
public abstract class WizardAttackGoalMixin {
    @Shadow
    @Final
    protected PathfinderMob mob;

    @Shadow
    @Final
    protected ArrayList<AbstractSpell> attackSpells;

    @Shadow
    @Final
    protected ArrayList<AbstractSpell> defenseSpells;

    @Shadow
    @Final
    protected ArrayList<AbstractSpell> movementSpells;

    @Shadow
    @Final
    protected ArrayList<AbstractSpell> supportSpells;

    @Inject(method = "setSpells", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$replaceWizardSpellPools(List<AbstractSpell> attack, List<AbstractSpell> defense, List<AbstractSpell> movement, List<AbstractSpell> support, CallbackInfoReturnable<WizardAttackGoal> cir) {
        // The pools are cleared first, so repeated setSpells calls replace their contents instead
        // of appending.
        this.attackSpells.clear();
        this.defenseSpells.clear();
        this.movementSpells.clear();
        this.supportSpells.clear();
        this.attackSpells.addAll(DORVANEXNpcSpellRoster.remapList(this.mob, attack));
        this.defenseSpells.addAll(DORVANEXNpcSpellRoster.remapList(this.mob, defense));
        this.movementSpells.addAll(DORVANEXNpcSpellRoster.remapList(this.mob, movement));
        this.supportSpells.addAll(DORVANEXNpcSpellRoster.remapList(this.mob, support));
        // Returning this lets chained calls keep working while the original setSpells body is
        // skipped.
        cir.setReturnValue((WizardAttackGoal) (Object) this);
    }

    /**
     * Rewrites the first AbstractSpell argument at entry, so the original method only ever sees
     * the remapped spell.
     */
    @ModifyVariable(method = "setSingleUseSpell", at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private AbstractSpell dorvanex$replaceSingleUseSpell(AbstractSpell spell) {
        return DORVANEXNpcSpellRoster.remap(this.mob, spell);
    }

    @Inject(method = "getNextSpellType", at = @At("RETURN"), cancellable = true, remap = false)
    private void dorvanex$dontRecastProtego(CallbackInfoReturnable<AbstractSpell> cir) {
        AbstractSpell selected = cir.getReturnValue();
        // Only a shield pick while a bubble is active is changed. Any other pick, or null, passes
        // through.
        if (selected == null || selected != SpellRegistry.SHIELD_SPELL.get() || !this.dorvanex$hasActiveProtego()) {
            return;
        }

        // All four pools are pooled together. A spell listed in several pools is added once per
        // pool, so it is more likely to be drawn.
        ArrayList<AbstractSpell> alternatives = new ArrayList<>();
        dorvanex$addNonProtego(alternatives, this.attackSpells);
        dorvanex$addNonProtego(alternatives, this.movementSpells);
        dorvanex$addNonProtego(alternatives, this.supportSpells);
        dorvanex$addNonProtego(alternatives, this.defenseSpells);
        // If no alternative exists, the shield pick is kept.
        if (!alternatives.isEmpty()) {
            // The choice is uniform over the list, using the mob's own m_217043_ random source.
            cir.setReturnValue(alternatives.get(this.mob.m_217043_().m_188503_(alternatives.size())));
        }
    }

    private static void dorvanex$addNonProtego(List<AbstractSpell> out, List<AbstractSpell> source) {
        for (AbstractSpell spell : source) {
            // Skips null, the shield spell and SpellRegistry.none(), so the replacement is never
            // empty or another shield.
            if (spell != null
                    && spell != SpellRegistry.SHIELD_SPELL.get()
                    && spell != SpellRegistry.none()) {
                out.add(spell);
            }
        }
    }

    private boolean dorvanex$hasActiveProtego() {
        // Looks for a live bubble owned by this mob within a box grown 12 blocks around it.
        // Outside a ServerLevel the answer is false, so the shield pick stands.
        if (this.mob.m_9236_() instanceof ServerLevel server) {
            return !server.m_6443_(ProtegoBubbleEntity.class,
                    this.mob.m_20191_().m_82400_(12.0D),
                    bubble -> bubble.m_6084_() && bubble.isOwnedBy(this.mob.m_20148_())
            ).isEmpty();
        }
        return false;
    }

}
