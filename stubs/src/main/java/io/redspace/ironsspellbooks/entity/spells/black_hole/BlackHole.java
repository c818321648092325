// Stand-in for Iron's BlackHole: a spell entity with a pulling radius.
package io.redspace.ironsspellbooks.entity.spells.black_hole;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class BlackHole extends Projectile {
    private float radius = 6.0F;

    public BlackHole(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void m_8097_() {
    }
}
