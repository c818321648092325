/*
 * Decides alliances through SummonManager owners: isFriendlyTarget accepts any AragogEntity, the
 * summon's own owner, or a target with the same owner, and leaves the last check to shareSummoner.
 */
package com.dorvanex.protego;

import com.dorvanex.protego.entity.AragogEntity;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class DORVANEXSummonAllies {
    private DORVANEXSummonAllies() {
    }

    public static boolean shareSummoner(Entity first, Entity second) {
        if (first == null || second == null || first == second) {
            // With a missing or identical entity, only the same entity counts as sharing a summoner.
            return first == second;
        }
        Entity firstOwner = SummonManager.getOwner(first);
        Entity secondOwner = SummonManager.getOwner(second);
        // Owners match by equal m_20148_() values, not object identity. An entity with no owner
        // never shares a summoner.
        return firstOwner != null && secondOwner != null && firstOwner.m_20148_().equals(secondOwner.m_20148_());
    }

    public static boolean isFriendlyTarget(Entity summon, LivingEntity target) {
        if (summon == null || target == null) {
            return false;
        }
        if (target instanceof AragogEntity) {
            // Aragog is always treated as friendly to summons.
            return true;
        }
        Entity owner = SummonManager.getOwner(summon);
        // A summon counts its own owner as friendly.
        if (owner != null && owner.m_20148_().equals(target.m_20148_())) {
            return true;
        }
        return shareSummoner(summon, target);
    }
}
