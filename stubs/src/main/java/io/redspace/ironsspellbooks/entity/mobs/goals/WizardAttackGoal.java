// Stand-in for Iron's WizardAttackGoal: while its mob has a target, it casts a spell from its pools every so often.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class WizardAttackGoal extends Goal {
    protected final PathfinderMob mob;
    protected final ArrayList<AbstractSpell> attackSpells = new ArrayList<>();
    protected final ArrayList<AbstractSpell> defenseSpells = new ArrayList<>();
    protected final ArrayList<AbstractSpell> movementSpells = new ArrayList<>();
    protected final ArrayList<AbstractSpell> supportSpells = new ArrayList<>();
    private final AbstractSpellCastingMob caster;
    private final int attackIntervalMin;
    private final int attackIntervalMax;
    private AbstractSpell singleUseSpell;
    private int singleUseLevel;
    private int singleUseDelay;
    private int attackTime;

    public WizardAttackGoal(AbstractSpellCastingMob caster, int attackIntervalMin, int attackIntervalMax) {
        this.mob = caster;
        this.caster = caster;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = attackIntervalMax;
    }

    public WizardAttackGoal setSpells(List<AbstractSpell> attack, List<AbstractSpell> defense, List<AbstractSpell> movement, List<AbstractSpell> support) {
        attackSpells.addAll(attack);
        defenseSpells.addAll(defense);
        movementSpells.addAll(movement);
        supportSpells.addAll(support);
        return this;
    }

    // One spell cast once, after a delay, at a level within the given range.
    public WizardAttackGoal setSingleUseSpell(AbstractSpell spell, int minDelay, int maxDelay, int minLevel, int maxLevel) {
        this.singleUseSpell = spell;
        this.singleUseDelay = minDelay + mob.m_217043_().m_188503_(maxDelay - minDelay + 1);
        this.singleUseLevel = minLevel + mob.m_217043_().m_188503_(maxLevel - minLevel + 1);
        return this;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8037_() {
        if (singleUseSpell != null && --singleUseDelay <= 0) {
            caster.initiateCastSpell(singleUseSpell, singleUseLevel);
            singleUseSpell = null;
        } else if (--attackTime <= 0) {
            // Unlike Iron's goal, this stub never moves its mob or checks sight of the target, and
            // every cast from the pools comes at level 1.
            caster.initiateCastSpell(getNextSpellType(), 1);
            attackTime = attackIntervalMin + mob.m_217043_().m_188503_(attackIntervalMax - attackIntervalMin + 1);
        }
    }

    // A pool at random among those that hold spells, then a spell at random from it.
    protected AbstractSpell getNextSpellType() {
        List<ArrayList<AbstractSpell>> pools = new ArrayList<>();
        for (ArrayList<AbstractSpell> pool : List.of(attackSpells, defenseSpells, movementSpells, supportSpells)) {
            if (!pool.isEmpty()) {
                pools.add(pool);
            }
        }
        if (pools.isEmpty()) {
            return SpellRegistry.none();
        }
        List<AbstractSpell> pool = pools.get(mob.m_217043_().m_188503_(pools.size()));
        return pool.get(mob.m_217043_().m_188503_(pool.size()));
    }
}
