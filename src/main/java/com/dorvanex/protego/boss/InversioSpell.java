/*
 * Defines a long-cast eldritch spell that casts a 30-block ray from entity.m_146892_(). The first
 * living entity the ray hits takes damage and gets the INVERSION effect. castRadial instead sends
 * 16 flat 28-block rays around the caster and hits each target at most once. Both paths pass hits
 * to applyInversioHit and, on a server level, trace every ray with golden dust through drawBeam.
 * Damage and duration grow with spell level by the same formulas getUniqueInfo displays.
 */
package com.dorvanex.protego.boss;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class InversioSpell extends AbstractSpell {
    /**
     * Beams are spaced 2π/16 radians apart, which is every 22.5 degrees.
     */
    private static final int RADIAL_BEAMS = 16;
    private static final float RADIAL_RANGE = 28.0F;

    private final ResourceLocation id = new ResourceLocation("dorvanex", "inversio");
    private final DefaultConfig config = new DefaultConfig()
            .setMinRarity(SpellRarity.LEGENDARY)
            .setSchoolResource(SchoolRegistry.ELDRITCH_RESOURCE)
            .setMaxLevel(3)
            .setCooldownSeconds(12)
            .setAllowCrafting(true)
            .build();

    public InversioSpell() {
        this.baseManaCost = 40;
        this.manaCostPerLevel = 30;
        this.baseSpellPower = 6;
        this.spellPowerPerLevel = 2;
        this.castTime = 15;
    }

    @Override public ResourceLocation getSpellResource() { return id; }
    @Override public DefaultConfig getDefaultConfig() { return config; }
    @Override public CastType getCastType() { return CastType.LONG; }
    @Override public boolean allowLooting() { return false; }
    @Override public boolean requiresLearning() { return true; }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", String.valueOf(4 + 2 * spellLevel)),
                Component.m_237113_("Movement inversion: " + (1 + 2 * spellLevel) + "s")
        );
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // Blocks stop the ray, and entity boxes are inflated by 0.35 so near misses still count.
        HitResult hit = RaycastBuilder.begin(level, entity)
                .range(30.0F)
                .checkForBlocks(true)
                .bbInflation(0.35f)
                .build();
        // Particles spawn only on a server level, while the hit below is applied on whichever side
        // runs onCast.
        if (level instanceof ServerLevel sl) {
            drawBeam(sl, entity.m_146892_(), hit.m_82450_());
        }
        // Only living entities are affected; a block hit or a non-living entity gets just the
        // beam.
        if (hit instanceof EntityHitResult er && er.m_82443_() instanceof LivingEntity living) {
            applyInversioHit(living, entity, spellLevel);
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    // Fires beams evenly around the caster; each target is hit at most once
    public void castRadial(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        Vec3 origin = entity.m_146892_();
        // The set is keyed by UUID so an entity crossed by two adjacent beams, such as a large one
        // near the caster, is hit only once.
        Set<UUID> hit = new HashSet<>();
        for (int i = 0; i < RADIAL_BEAMS; i++) {
            // For i = 4, a = 2π·4/16 = π/2, which gives direction (0, 0, 1), so that beam runs
            // along +Z.
            double a = (Math.PI * 2.0 * i) / RADIAL_BEAMS;
            // The direction's y is 0, so every beam is horizontal at the origin's height and ends
            // 28 blocks out.
            Vec3 end = origin.m_82549_(new Vec3(Math.cos(a), 0.0, Math.sin(a)).m_82490_(RADIAL_RANGE));
            HitResult h = RaycastBuilder.begin(level, entity)
                    .start(origin)
                    .end(end)
                    .checkForBlocks(true)
                    .bbInflation(0.45f)
                    .filter(e -> e != entity && !(e instanceof EzkidrisEntity) && Utils.canHitWithRaycast(e))
                    .build();
            if (level instanceof ServerLevel sl) {
                drawBeam(sl, origin, h.m_82450_());
            }
            // hit.add returns false for a UUID already present, which skips a second application.
            if (h instanceof EntityHitResult er && er.m_82443_() instanceof LivingEntity living && hit.add(living.m_20148_())) {
                applyInversioHit(living, entity, spellLevel);
            }
        }
        // The base onCast runs once after all 16 beams, not once per beam.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    private void applyInversioHit(LivingEntity target, LivingEntity caster, int spellLevel) {
        // At level 1 this deals 6 damage and sets 60 ticks (3 s) of inversion at amplifier 0.
        target.m_6469_(getDamageSource(caster), 4.0F + 2.0F * spellLevel);
        target.m_7292_(new MobEffectInstance(BossBootstrap.INVERSION.get(), 20 * (1 + 2 * spellLevel), 0, false, true, true));
    }

    private void drawBeam(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 delta = end.m_82546_(start);
        // There are three points per block, with a minimum count of 1. A 10-block beam gives count
        // 30 and 31 points including both ends, and a zero-length beam avoids dividing by zero.
        int count = Math.max(1, (int) (delta.m_82553_() * 3.0));
        for (int i = 0; i <= count; i++) {
            Vec3 p = start.m_82549_(delta.m_82490_(i / (double) count));
            // Each point spawns one dust particle with a 0.02 spread and zero speed.
            level.m_8767_(new DustParticleOptions(new Vector3f(1.0F, 0.78F, 0.05F), 1.15F), p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.02, 0.02, 0.02, 0.0);
        }
    }
}
