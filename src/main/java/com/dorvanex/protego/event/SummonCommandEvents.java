/*
 * Sends a player's offensive summons after whatever that player strikes. Two events lead into
 * commandOwnedOffensiveSummons: a melee attack, and a hurt event whose damage comes from the
 * player directly or through a projectile the player owns. That method scans Mobs near the player
 * and gives each eligible one the target and a path to it. Ownership is decided per type: Inferius
 * by its summoner's UUID, Serpensortia by its own check, and every other mob through the spell
 * library's SummonManager. A Patronus is never sent.
 */
package com.dorvanex.protego.event;

import com.dorvanex.protego.entity.InferiusEntity;
import com.dorvanex.protego.entity.PatronusEntity;
import com.dorvanex.protego.entity.SerpensortiaEntity;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SummonCommandEvents {

    private static final double COMMAND_RADIUS = 128.0D;
    private static final double COMMAND_SPEED = 1.15D;

    private SummonCommandEvents() {}

    /**
     * Lowest priority with receiveCanceled false means this runs after other handlers and is
     * skipped once the attack has been canceled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = false)
    public static void onAttackEntity(AttackEntityEvent event) {
        Player owner = event.getEntity();
        if (owner.m_9236_().f_46443_) return;

        // A hit on a PartEntity is redirected to its LivingEntity parent; any other non-living
        // target commands nothing.
        LivingEntity target = resolveLivingTarget(event.getTarget());
        if (target != null) {
            commandOwnedOffensiveSummons(owner, target);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = false)
    public static void onLivingHurt(LivingHurtEvent event) {
        // Hurts of zero or less are ignored, so a hit that deals no damage does not redirect
        // summons.
        if (event.getAmount() <= 0.0F || event.getEntity().m_9236_().f_46443_) return;

        Player owner = findPlayerAttacker(event.getSource());
        if (owner == null) return;

        commandOwnedOffensiveSummons(owner, event.getEntity());
    }

    private static Player findPlayerAttacker(DamageSource source) {
        if (source.m_7639_() instanceof Player player) {
            return player;
        }

        // Lets a projectile fired by a player count as that player's hit.
        if (source.m_7640_() instanceof Projectile projectile && projectile.m_19749_() instanceof Player player) {
            return player;
        }
        return null;
    }

    private static LivingEntity resolveLivingTarget(Entity entity) {
        if (entity instanceof LivingEntity living) {
            return living;
        }
        if (entity instanceof PartEntity<?> part && part.getParent() instanceof LivingEntity living) {
            return living;
        }
        return null;
    }

    private static void commandOwnedOffensiveSummons(Player owner, LivingEntity target) {
        // Rejects targets that fail m_6084_, the owner itself, and targets in a different level
        // from the owner.
        if (!target.m_6084_() || target == owner || target.m_9236_() != owner.m_9236_()) {
            return;
        }

        UUID ownerId = owner.m_20148_();
        // Only Mobs inside this box, derived from the owner and COMMAND_RADIUS 128, that pass
        // m_6084_ are considered, so summons farther away keep their current target.
        AABB searchBox = owner.m_20191_().m_82400_(COMMAND_RADIUS);
        for (Mob summon : owner.m_9236_().m_6443_(Mob.class, searchBox, LivingEntity::m_6084_)) {
            if (!isOwnedOffensiveSummon(summon, owner, ownerId)) {
                continue;
            }
            // Keeps a player's summons from turning on the player's other summons, a Patronus
            // included, when the player hits one of them.
            if (isOwnedSummon(target, owner, ownerId)) {
                continue;
            }
            if (summon == target || summon.m_7307_(target)) {
                continue;
            }

            // m_6779_ has the final say, so a summon that rejects this target is skipped rather
            // than forced onto it.
            if (!summon.m_6779_(target)) {
                continue;
            }
            // Sets the attack target and also starts navigation toward it at COMMAND_SPEED 1.15.
            summon.m_6710_(target);
            summon.m_21573_().m_5624_(target, COMMAND_SPEED);
        }
    }

    /**
     * A Patronus is checked first and never counts as offensive. Any type not handled here falls
     * through to SummonManager, where a null owner yields false.
     */
    private static boolean isOwnedOffensiveSummon(Mob mob, Player owner, UUID ownerId) {
        if (mob instanceof PatronusEntity) {
            return false;
        }

        if (mob instanceof InferiusEntity inferius) {
            LivingEntity summoner = inferius.getSummoner();
            return summoner != null && ownerId.equals(summoner.m_20148_());
        }

        if (mob instanceof SerpensortiaEntity serpent) {
            return serpent.isOwnedBy(ownerId);
        }

        Entity ironOwner = SummonManager.getOwner(mob);
        return ironOwner != null && ownerId.equals(ironOwner.m_20148_());
    }

    /**
     * Differs from isOwnedOffensiveSummon by counting the owner itself and a Patronus owned by
     * ownerId, because here it protects a target rather than choosing attackers.
     */
    private static boolean isOwnedSummon(LivingEntity entity, Player owner, UUID ownerId) {
        if (entity == owner) {
            return true;
        }
        if (entity instanceof InferiusEntity inferius) {
            LivingEntity summoner = inferius.getSummoner();
            return summoner != null && ownerId.equals(summoner.m_20148_());
        }
        if (entity instanceof SerpensortiaEntity serpent) {
            return serpent.isOwnedBy(ownerId);
        }
        if (entity instanceof PatronusEntity patronus) {
            return patronus.isOwnedBy(ownerId);
        }

        Entity ironOwner = SummonManager.getOwner(entity);
        return ironOwner != null && ownerId.equals(ironOwner.m_20148_());
    }
}
