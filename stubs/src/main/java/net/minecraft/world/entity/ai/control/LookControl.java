// Stand-in for Minecraft's LookControl: turns the mob's head toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private double wantedX;
    private double wantedY;
    private double wantedZ;
    private boolean looking;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24960_(Entity entity, float yMax, float xMax) {
        m_24950_(entity.m_20185_(), entity.m_146892_().f_82480_, entity.m_20189_(), yMax, xMax);
    }

    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.looking = true;
    }

    public void m_8128_() {
        if (looking) {
            looking = false;
            // Head yaw snaps at once and pitch is left alone, whereas Minecraft turns both
            // gradually, capped by yMax and xMax.
            mob.f_20885_ = (float) (Mth.m_14136_(wantedZ - mob.m_20189_(), wantedX - mob.m_20185_()) * 180.0D / Math.PI) - 90.0F;
        }
    }
}
