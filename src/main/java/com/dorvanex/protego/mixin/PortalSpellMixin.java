/*
 * Reworks the Portal spell into one that turns a dropped item into a portkey. Cast type becomes
 * instant, recasts drop to zero and the tooltip is replaced. Both the pre-cast check and onCast
 * call findTargetItem separately, with no state kept between them. So the check only gates the
 * cast, and onCast looks the item up again. The chosen stack gives one item to
 * PortkeyEvents.makePortkey, which is passed the caster.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.event.PortkeyEvents;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.spells.ender.PortalSpell;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PortalSpell.class, remap = false)
public abstract class PortalSpellMixin {
    private static final double RANGE = 8.0;

    @Inject(method = "getCastType", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$portusInstant(CallbackInfoReturnable<CastType> cir) {
        cir.setReturnValue(CastType.INSTANT);
    }

    @Inject(method = "getRecastCount", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$portusNoPortalRecast(int spellLevel, LivingEntity caster, CallbackInfoReturnable<Integer> cir) {
        // With zero recasts, the library's two-step portal placement cannot continue into a second
        // cast.
        cir.setReturnValue(0);
    }

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$portusTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        cir.setReturnValue(List.of(
                Component.m_237113_("Target: Dropped item within " + (int) RANGE + " blocks"),
                Component.m_237113_("Binds one item to your current location"),
                Component.m_237113_("Portkey: Right-click to return there")
        ));
    }

    @Inject(method = "checkPreCastConditions", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$portusNeedsItem(Level level, int spellLevel, LivingEntity caster, MagicData magicData, CallbackInfoReturnable<Boolean> cir) {
        // The cast is allowed only while an item entity lies on the look line within range;
        // otherwise the check returns false.
        cir.setReturnValue(findTargetItem(level, caster) != null);
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$portus(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        // Re-resolved here because nothing from the pre-cast check is stored, and the item may
        // have changed since.
        ItemEntity target = findTargetItem(level, caster);
        if (level.f_46443_ || !(level instanceof ServerLevel server) || target == null) {
            ci.cancel();
            return;
        }

        ItemStack source = target.m_32055_();
        if (source.m_41619_()) {
            ci.cancel();
            return;
        }

        // The portkey is built from the stack before its count is touched.
        ItemStack portkey = PortkeyEvents.makePortkey(source, caster);
        // A lone item is swapped in place for the portkey. For a larger stack, m_41774_(1) is
        // applied to the source, which is set back on the original entity, and the portkey is
        // dropped as a new ItemEntity 0.15 above it with an upward velocity of 0.12.
        if (source.m_41613_() <= 1) {
            target.m_32045_(portkey);
        } else {
            source.m_41774_(1);
            target.m_32045_(source);
            ItemEntity portkeyEntity = new ItemEntity(server, target.m_20185_(), target.m_20186_() + 0.15, target.m_20189_(), portkey);
            portkeyEntity.m_20334_(0.0, 0.12, 0.0);
            portkeyEntity.m_32010_(8);
            server.m_7967_(portkeyEntity);
        }

        server.m_8767_(ParticleTypes.f_123760_, target.m_20185_(), target.m_20186_() + 0.3, target.m_20189_(), 55, 0.35, 0.35, 0.35, 0.18);
        server.m_8767_(ParticleTypes.f_123809_, target.m_20185_(), target.m_20186_() + 0.3, target.m_20189_(), 35, 0.4, 0.3, 0.4, 0.35);
        server.m_5594_(null, target.m_20183_(), SoundEvents.f_11859_, SoundSource.PLAYERS, 1.0F, 1.15F);
        // Every path, including the early returns, cancels, so the original portal logic never
        // runs.
        ci.cancel();
    }

    /**
     * Finds the dropped item closest along the caster's line of sight within RANGE, or returns
     * null if there is none.
     */
    private static ItemEntity findTargetItem(Level level, LivingEntity caster) {
        Vec3 start = caster.m_146892_();
        Vec3 look = caster.m_20154_().m_82541_();
        Vec3 fullEnd = start.m_82549_(look.m_82490_(RANGE));
        HitResult blockHit = RaycastBuilder.begin(level, caster)
                .range((float) RANGE)
                .checkForBlocks(true)
                .build();
        // A block in the way shortens the test segment to the block hit point, so items behind a
        // wall are not chosen. With no block hit, the segment runs the full 8 blocks.
        Vec3 end = blockHit.m_6662_() == HitResult.Type.MISS ? fullEnd : blockHit.m_82450_();
        // This broad box only narrows the candidates; the real test is the segment clip below.
        AABB search = caster.m_20191_().m_82369_(look.m_82490_(RANGE)).m_82400_(0.8);
        // Each candidate's box, grown by 0.3, is clipped against the start-to-end segment. Only
        // items the segment actually crosses are kept, and the one whose crossing point is nearest
        // start wins. For example, items crossed at 3 and 6 blocks resolve to the one at 3.
        return level.m_6443_(ItemEntity.class, search, Entity::m_6084_).stream()
                .map(entity -> Map.entry(entity, entity.m_20191_().m_82400_(0.3).m_82371_(start, end)))
                .filter(hit -> hit.getValue().isPresent())
                .min(Comparator.comparingDouble(hit -> start.m_82557_(hit.getValue().get())))
                .map(Map.Entry::getKey)
                .orElse(null);
    }
}
