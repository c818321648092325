// Stand-in for Minecraft's AreaEffectCloud: a lingering cloud that, after its wait, gives its effects to the living within its radius.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AreaEffectCloud extends Entity {
    private float radius = 3.0F;
    private final List<MobEffectInstance> effects = new ArrayList<>();
    // Each one reached waits this long before the cloud touches it again.
    private final Map<Entity, Integer> victims = new HashMap<>();
    private LivingEntity owner;
    private int waitTime = 20;
    private int duration = 600;
    private float radiusPerTick;
    private float radiusOnUse;
    private ParticleOptions particle;
    private int color;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.f_20476_, level);
        m_6034_(x, y, z);
    }

    public float m_19743_() {
        return radius;
    }

    public void m_19712_(float radius) {
        this.radius = radius;
    }

    public void m_19718_(LivingEntity owner) {
        this.owner = owner;
    }

    public void m_19740_(int waitTime) {
        this.waitTime = waitTime;
    }

    public void m_19734_(int duration) {
        this.duration = duration;
    }

    public void m_19738_(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }

    public void m_19732_(float radiusOnUse) {
        this.radiusOnUse = radiusOnUse;
    }

    public void m_19724_(ParticleOptions particle) {
        this.particle = particle;
    }

    public void m_19714_(int color) {
        this.color = color;
    }

    public void m_19716_(MobEffectInstance effect) {
        effects.add(effect);
    }

    // Every 5 ticks after its wait, each living entity standing in the cloud gets a copy of its effects; the cloud
    // shrinks as it lasts and as it is used, and ends when its time is up or it is too small.
    @Override
    public void m_8119_() {
        super.m_8119_();
        radius += radiusPerTick;
        if (f_19797_ >= waitTime + duration || radius < 0.5F) {
            m_146870_();
            return;
        }
        if (f_19797_ < waitTime || f_19797_ % 5 != 0) {
            return;
        }
        victims.values().removeIf(until -> until <= f_19797_);
        AABB box = new AABB(m_20185_() - radius, m_20186_(), m_20189_() - radius, m_20185_() + radius, m_20186_() + 0.5D, m_20189_() + radius);
        for (LivingEntity living : m_9236_().m_6443_(LivingEntity.class, box, e -> e.m_6084_() && !victims.containsKey(e))) {
            double dx = living.m_20185_() - m_20185_();
            double dz = living.m_20189_() - m_20189_();
            if (dx * dx + dz * dz <= radius * radius) {
                victims.put(living, f_19797_ + 20);
                effects.forEach(effect -> living.m_147207_(new MobEffectInstance(effect), owner));
                radius += radiusOnUse;
                if (radius < 0.5F) {
                    m_146870_();
                    return;
                }
            }
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        radius = tag.m_128457_("Radius");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Radius", radius);
    }
}
