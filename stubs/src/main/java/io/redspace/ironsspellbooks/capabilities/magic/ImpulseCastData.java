// Stand-in for Iron's ImpulseCastData: a push for the caster's client to add to its motion.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.ICastData;

public class ImpulseCastData implements ICastData {
    public final float x;
    public final float y;
    public final float z;
    public final boolean hasImpulse;

    public ImpulseCastData(float x, float y, float z, boolean hasImpulse) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.hasImpulse = hasImpulse;
    }
}
