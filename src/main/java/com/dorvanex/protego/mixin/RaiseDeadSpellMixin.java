/*
 * Replaces Raise Dead's cast so that it summons InferiusEntity instances instead of the library's
 * undead. On a server, a first cast places count summons on a circle around the caster and
 * registers each with SummonManager under one shared castData. It then records a RecastInstance
 * carrying that castData and plays the finish sound. Each summon's position comes from
 * dorvanex$findSafeStand, which relies on dorvanex$isStandable. When a recast for this spell is
 * already active, the cast does nothing beyond cancelling the original.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.entity.InferiusEntity;
import com.dorvanex.protego.registry.DORVANEXEntities;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.spells.blood.RaiseDeadSpell;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RaiseDeadSpell.class, remap = false)
public abstract class RaiseDeadSpellMixin {
    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$raiseInferi(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        if (!(level instanceof ServerLevel server)) {
            ci.cancel();
            return;
        }

        RaiseDeadSpell spell = (RaiseDeadSpell) (Object) this;
        PlayerRecasts recasts = magicData.getPlayerRecasts();
        // A second cast while a recast is pending spawns nothing; only the cancel below runs.
        if (!recasts.hasRecastForSpell(spell)) {
            SummonedEntitiesCastData castData = new SummonedEntitiesCastData();
            // The same 12000 is given to every summon and to the recast instance.
            int duration = 12000;
            int count = spell.getSummonCount(spellLevel, caster);
            // The circle widens with the number of summons. For example, 4 summons give 1.5 + 0.74
            // = 2.24 blocks.
            float radius = 1.5F + 0.185F * count;
            for (int i = 0; i < count; i++) {
                InferiusEntity inferius = DORVANEXEntities.INFERIUS.get().m_20615_(server);
                // A failed creation is skipped without re-spacing the others, leaving a gap in the
                // circle.
                if (inferius == null) {
                    continue;
                }
                // Spread the summons evenly on a circle, rotated to the caster's facing
                float angle = (float) ((Math.PI * 2.0) / count * i) + caster.m_146908_() * 0.017453292F;
                // With 4 summons and a facing term of 0, i = 1 gives an angle of π/2, which places
                // the target 2.24 blocks along +z from the caster.
                Vec3 desired = caster.m_20182_().m_82520_(radius * Math.cos(angle), 0.0, radius * Math.sin(angle));
                Vec3 stand = dorvanex$findSafeStand(server, desired, caster);
                inferius.m_7678_(stand.f_82479_, stand.f_82480_, stand.f_82481_, caster.m_146908_(), 0.0F);
                // Summoner and rise are set before m_7967_ adds the entity, and
                // SummonManager.initSummon runs after it, filling the shared castData.
                inferius.m_6518_(server, server.m_6436_(inferius.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                inferius.setSummoner(caster);
                inferius.beginRise();
                server.m_7967_(inferius);
                SummonManager.initSummon(caster, inferius, duration, castData);
            }

            // Built from the castData the loop filled, so the recast refers to this cast's
            // summons.
            RecastInstance recast = new RecastInstance(spell.getSpellId(), spellLevel, spell.getRecastCount(spellLevel, caster), duration, castSource, castData);
            recasts.addRecast(recast, magicData);
            level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), SoundRegistry.RAISE_DEAD_FINISH.get(), caster.m_5720_(), 2.0F, 0.9F + Utils.random.m_188501_() * 0.2F);
        }
        ci.cancel();
    }

    /**
     * Searches near the desired point for a floor block with two clear blocks above it, and
     * returns a spot 1.02 above that floor's top. If none is found, it falls back to the library
     * ground search.
     */
    private static Vec3 dorvanex$findSafeStand(ServerLevel level, Vec3 desired, LivingEntity caster) {
        int baseY = (int) Math.floor(caster.m_20186_());
        int cx = (int) Math.floor(desired.f_82479_);
        int cz = (int) Math.floor(desired.f_82481_);
        // Floor heights are tried nearest first, alternating below and above the caster's feet and
        // starting one below. For example, a caster at y 64.3 gives baseY 64, and floor 63 is
        // tried first, yielding y 64.02.
        int[] floorOffsets = new int[]{-1, 0, -2, 1, -3, 2, -4};
        for (int floorOffset : floorOffsets) {
            int floorY = baseY + floorOffset;
            // Radii 0, 1 and 2 cover 1 + 8 + 16 = 25 columns per height, so at most 175 positions
            // are checked before the fallback.
            for (int radius = 0; radius <= 2; radius++) {
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        // Only check the outer ring of each search square
                        if (radius > 0 && Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                            continue;
                        }
                        BlockPos floor = new BlockPos(cx + dx, floorY, cz + dz);
                        if (dorvanex$isStandable(level, floor)) {
                            return new Vec3(floor.m_123341_() + 0.5, floor.m_123342_() + 1.02, floor.m_123343_() + 0.5);
                        }
                    }
                }
            }
        }

        // Reached only when no checked position is standable. The result is lifted 0.04 above the
        // ground point.
        Vec3 ground = Utils.moveToRelativeGroundLevel(level, desired, 10);
        return new Vec3(ground.f_82479_, ground.f_82480_ + 0.04, ground.f_82481_);
    }

    /**
     * A position is standable when the floor fails the m_83281_ test on its m_60812_ shape, while
     * the feet and head blocks above it both pass that test.
     */
    private static boolean dorvanex$isStandable(ServerLevel level, BlockPos floor) {
        if (level.m_8055_(floor).m_60812_(level, floor).m_83281_()) {
            return false;
        }
        BlockPos feet = floor.m_7494_();
        BlockPos head = feet.m_7494_();
        return level.m_8055_(feet).m_60812_(level, feet).m_83281_() && level.m_8055_(head).m_60812_(level, head).m_83281_();
    }
}
