// Stand-in for Iron's SpellSummonEvent: posted before a summoned creature joins the level.
package io.redspace.ironsspellbooks.api.events;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class SpellSummonEvent<T extends LivingEntity> extends Event {
    private final LivingEntity caster;
    private final T creature;

    public SpellSummonEvent(LivingEntity caster, T creature) {
        this.caster = caster;
        this.creature = creature;
    }

    public LivingEntity getCaster() {
        return caster;
    }

    public T getCreature() {
        return creature;
    }
}
