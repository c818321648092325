// Stand-in for Iron's AoeEntity: a spell field with a radius.
package io.redspace.ironsspellbooks.entity.spells;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/**
 * Radius only; unlike Iron's field, nothing here affects entities.
 */
public abstract class AoeEntity extends Projectile {
    private float radius = 1.0F;

    protected AoeEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
