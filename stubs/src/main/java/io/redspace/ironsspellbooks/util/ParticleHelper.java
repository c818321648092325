// Stand-in for Iron's ParticleHelper: its particle options.
package io.redspace.ironsspellbooks.util;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;

public class ParticleHelper {
    public static final ParticleOptions BLOOD = new SimpleParticleType();
    public static final ParticleOptions WISP = new SimpleParticleType();
}
