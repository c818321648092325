// Stand-in for Iron's TeleportSpell: moves the caster along its look to the last free spot before a block, or to its range.
package io.redspace.ironsspellbooks.spells.ender;

import io.redspace.ironsspellbooks.api.events.SpellTeleportEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.spells.PlainSpell;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

public class TeleportSpell extends PlainSpell {
    public TeleportSpell() {
        super("teleport", CastType.INSTANT, 0);
    }

    // The range is 12 blocks at the first level and 4 more each level. A cancelled SpellTeleportEvent leaves the caster
    // where it was; the cast still counts.
    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        Vec3 start = entity.m_146892_();
        Vec3 look = entity.m_20154_();
        float range = 8.0F + 4.0F * spellLevel;
        BlockHitResult hit = level.m_45547_(new ClipContext(start, start.m_82549_(look.m_82490_(range)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        // With a block in the way, the caster stops a block short of where its look meets it.
        double distance = hit.m_6662_() == HitResult.Type.MISS ? range : Math.max(0.0D, hit.m_82450_().m_82546_(start).m_82553_() - 1.0D);
        Vec3 destination = entity.m_20182_().m_82549_(look.m_82490_(distance));
        if (!MinecraftForge.EVENT_BUS.post(new SpellTeleportEvent(entity, destination.f_82479_, destination.f_82480_, destination.f_82481_))) {
            entity.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
