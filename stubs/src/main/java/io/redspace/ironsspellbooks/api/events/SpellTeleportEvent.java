// Stand-in for Iron's SpellTeleportEvent: posted before a spell teleports an entity; cancelling stops it.
package io.redspace.ironsspellbooks.api.events;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class SpellTeleportEvent extends EntityEvent {
    private final Vec3 target;

    public SpellTeleportEvent(Entity entity, double x, double y, double z) {
        super(entity);
        this.target = new Vec3(x, y, z);
    }

    public Vec3 getTarget() {
        return target;
    }
}
